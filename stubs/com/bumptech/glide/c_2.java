// Stand-in for emoji2's metadata loader callback, under the name the code gives it (w: failed).
package com.bumptech.glide;

import android.graphics.Typeface;

public abstract class c_2 {
    public abstract void w(Throwable th);

    public abstract void onLoaded(Typeface font);
}
