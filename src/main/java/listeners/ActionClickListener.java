/*
 * Each click builds a fresh CommonMethods for the stored activity and a SupportMenuClickListener
 * for the stored action code, then passes the clicked view on. No helper object survives from one
 * click to the next.
 */
package listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.SupportMenuClickListener;
import app.common.CommonMethods;

/**
 * A button that runs the support action of its code (6: the opinion dialog) for its screen.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final AppCompatActivity activity;

    public ActionClickListener(int action, AppCompatActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new SupportMenuClickListener(new CommonMethods(activity), action).onClick(view);
    }
}
