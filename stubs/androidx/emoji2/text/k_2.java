// Stand-in for emoji2's executor-owning callback: passes the result on, then shuts the executor down.
package androidx.emoji2.text;

import android.graphics.Typeface;

import com.bumptech.glide.c_2;

import java.util.concurrent.ThreadPoolExecutor;

public final class k_2 extends c_2 {
    private final c_2 callback;
    private final ThreadPoolExecutor executor;

    public k_2(c_2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void w(Throwable th) {
        try {
            callback.w(th);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onLoaded(Typeface font) {
        try {
            callback.onLoaded(font);
        } finally {
            executor.shutdown();
        }
    }
}
