package app.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import l0.Z_2;

/**
 * Base for VideoListAdapter rows; rows with nothing to show keep the empty bind.
 */
public abstract class BaseItemHolder extends Z_2 {

    public BaseItemHolder(View view) {
        super(view);
        Intrinsics.checkNotNull(view);
    }

    public void bind(int position) {
    }
}
