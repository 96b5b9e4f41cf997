/*
 * Dispatches a view tap on its stored mode, casting target to the type that mode expects.
 */
package app.download;

import android.view.View;

import dalderel.com.question.activities.ViewActivity;

/** Mode 7: ViewActivity's register button, which opens the purchase screen. */
public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ButtonClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Only mode 7 acts; any other mode ignores the tap. For mode 7, target must be a
        // ViewActivity or the cast throws.
        switch (mode) {
            case 7:
                ((ViewActivity) target).getCommonMethods().startPurchase();
                break;
        }
    }
}
