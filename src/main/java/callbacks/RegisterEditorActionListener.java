/*
 * Delegates the editor action to its own RegisterClickListener built from the same arguments, so
 * the checks and the send are defined only in that class.
 */
package callbacks;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.callbacks.BaseBuy;

/**
 * The keyboard's action in the registration dialog: the same check and send as its button.
 */
public final class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    public final RegisterClickListener send;

    public RegisterEditorActionListener(BaseBuy baseBuy, EditText firstInput, TextView errorView, Dialog dialog,
                                        CoordinatorLayout coordinatorLayout, EditText secondInput) {
        this.send = new RegisterClickListener(baseBuy, firstInput, errorView, dialog, coordinatorLayout, secondInput);
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Every action id triggers the send, not only one particular keyboard action.
        send.onClick(view);
        // Returning true marks the action as handled, so the keyboard's default handling does not
        // run as well.
        return true;
    }
}
