// Stand-in for emoji2's metadata loader: loads and reports to the callback.
package androidx.emoji2.text;

import com.bumptech.glide.c_2;

public interface i_2 {
    void a(c_2 callback);
}
