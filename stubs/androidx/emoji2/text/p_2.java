// Stand-in for emoji2's font-request loader: fetches the font from the provider on its executor (s,
// set under the lock q) and reports the typeface, or the failure (a served file that gives no
// typeface is one).
package androidx.emoji2.text;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import com.bumptech.glide.c_2;

import java.util.concurrent.Executor;

public final class p_2 implements i_2 {
    public final Object q = new Object();
    public Executor s;
    private final Context context;
    private final FontRequest request;

    public p_2(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void a(c_2 callback) {
        Executor executor;
        synchronized (q) {
            executor = s;
        }
        executor.execute(() -> {
            try {
                FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
                FontsContractCompat.FontInfo[] fonts = result.getFonts();
                if (result.getStatusCode() != 0 || fonts.length == 0 || fonts[0].getResultCode() != 0) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                Typeface typeface = FontsContractCompat.buildTypeface(context, null, fonts);
                if (typeface == null) {
                    throw new RuntimeException("the provider's file is no font");
                }
                callback.onLoaded(typeface);
            } catch (Throwable th) {
                callback.w(th);
            }
        });
    }
}
