/*
 * Asks Firebase Messaging for the current token and registers a completion listener on the given
 * executor; run itself returns before the token arrives.
 */
package app.sync;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import executors.InlineExecutor;

/**
 * Started by MainActivity on its own thread: obtains the push token and keeps it as fcm_token in
 * buy_shared_pref, where the launch and the purchase requests read it.
 */
public final class StartupTask implements Runnable {
    public final int kind;
    public final Activity activity;

    public StartupTask(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        FirebaseMessaging.getInstance(activity).getToken().addOnCompleteListener(new InlineExecutor(), task -> {
            // A failed task writes nothing, so an fcm_token kept from an earlier run stays in
            // place; MODE_PRIVATE matches the mode UserModel opens this file with.
            if (task.isSuccessful()) {
                activity.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE).edit()
                        .putString("fcm_token", (String) task.getResult()).apply();
            }
        });
    }
}
