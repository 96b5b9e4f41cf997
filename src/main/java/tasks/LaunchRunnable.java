/*
 * Starts the stored intent from the stored activity and then finishes that activity.
 */
package tasks;

import android.app.Activity;
import android.content.Intent;

/**
 * Runs on the UI thread once the splash's background work is done. Mode 10 starts the given
 * intent and ends the splash.
 */
public final class LaunchRunnable implements Runnable {
    public final Activity activity;
    public final int mode;
    public final Intent intent;

    public LaunchRunnable(Activity activity, int mode, Intent intent) {
        this.activity = activity;
        this.mode = mode;
        this.intent = intent;
    }

    @Override
    public void run() {
        activity.startActivity(intent);
        // finish runs after startActivity, so the splash closes only once the next screen has been
        // requested and back does not return to it.
        activity.finish();
    }
}
