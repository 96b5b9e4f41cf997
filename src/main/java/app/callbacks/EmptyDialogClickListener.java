/*
 * Dialog button listener whose click does nothing for any type, so a button such as the neutral
 * answer in the support menu's rating dialog only closes the dialog.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public EmptyDialogClickListener(int i) {
        this.type = i;
    }

    private final void ignoreClick(DialogInterface dialogInterface, int i) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }
}
