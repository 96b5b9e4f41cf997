// Stand-in for Firebase Messaging's token side: getToken answers the stored token while the app
// version is unchanged, else issues a new one on this machine (no registration server here), on a
// background thread, and hands it to the token continuation (TaskHandler.then), which stores and
// announces it. While that request runs it is kept in requests under its scope, and a second
// getToken gets the same request; ActionDispatcher.intercept drops it once it completes.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.callbacks.TaskHandler;
import app.sync.ActionDispatcher;
import app.sync.CacheManager;
import app.sync.StoredToken;
import core.AppInstance;
import core.TaskResults;
import executors.InlineExecutor;
import prefs.TokenStore;
import tasks.Task;
import tasks.TaskCompletionSource;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final AppInstance firebaseApp;
    public final Context context;
    public final AppMetadata metadata;
    private final TokenStore store;
    public final CacheManager requests = new CacheManager();
    private final Executor executor = Executors.newSingleThreadExecutor(job -> {
        Thread thread = new Thread(job, "token-request");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseMessaging(Context context) {
        this.context = context.getApplicationContext();
        firebaseApp = new AppInstance("[DEFAULT]");
        metadata = new AppMetadata(this.context);
        store = new TokenStore(this.context);
    }

    /** The instance of the context's application. */
    public static synchronized FirebaseMessaging getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseMessaging(context);
        }
        return instance;
    }

    /** The token store of the context's application. */
    public static TokenStore getStore(Context context) {
        return getInstance(context).store;
    }

    public Task getToken() {
        String scope = context.getPackageName();
        StoredToken stored = getStore(context).read("", scope);
        // Only the app version decides here. Firebase Messaging also renews a stored token once it
        // is older than its refresh period, so the stored timestamp is never read in this stub.
        if (stored != null && stored.appVersion.equals(metadata.getAppVersion())) {
            return TaskResults.completed(stored.token);
        }
        synchronized (requests) {
            Task pending = requests.entries.get(scope);
            if (pending != null) {
                return pending;
            }
            TaskCompletionSource issued = new TaskCompletionSource();
            Task request = issued.getTask().continueWithTask(new InlineExecutor(), new ActionDispatcher(requests, 0, scope));
            requests.entries.put(scope, request);
            executor.execute(() -> issued.setResult(new TaskHandler(this, scope, stored, 0).then(UUID.randomUUID().toString()).getResult()));
            return request;
        }
    }

    /** The app's own details. */
    public static final class AppMetadata {
        private final Context context;

        AppMetadata(Context context) {
            this.context = context;
        }

        public String getAppVersion() {
            try {
                return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}
