/*
 * Intercepts only the back key for the dialog it is attached to and acts through the purchase
 * activity held in BaseBuy.
 */
package callbacks;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.callbacks.BaseBuy;

/**
 * Back in the registration dialog closes it and leaves the purchase screen.
 */
public final class RegisterKeyListener implements DialogInterface.OnKeyListener {
    public final BaseBuy baseBuy;

    public RegisterKeyListener(BaseBuy baseBuy) {
        this.baseBuy = baseBuy;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false and keep their normal handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back is consumed on both down and up, but only the up event acts, so one press closes
        // the dialog and calls onBackPressed once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            baseBuy.activity.onBackPressed();
        }
        return true;
    }
}
