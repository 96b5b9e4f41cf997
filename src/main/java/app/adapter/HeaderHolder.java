/*
 * Holder for the video list's header row. It keeps the base no-op bind.
 */
package app.adapter;

import android.view.View;

public final class HeaderHolder extends BaseItemHolder {

    public HeaderHolder(View view) {
        super(view);
    }
}
