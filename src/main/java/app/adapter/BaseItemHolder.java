/*
 * Base row holder for the video list: VideoListAdapter calls bind on every row, and this default
 * bind does nothing.
 */
package app.adapter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemHolder extends RecyclerView.ViewHolder {

    public BaseItemHolder(View view) {
        super(view);
        Intrinsics.checkNotNull(view);
    }

    public void bind(int position) {
    }
}
