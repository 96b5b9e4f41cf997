// Stand-in for Firebase's intent-handling service base: each started intent is handled on a
// background thread (BackgroundJob kind 0), and the service stops once the last one is finished
// (ActionDispatcher.launch).
package app.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import executors.InlineExecutor;
import tasks.TaskCompletionSource;

public abstract class IntentHandlerService extends Service {
    private final ExecutorService executor = Executors.newSingleThreadExecutor(job -> {
        Thread thread = new Thread(job, "intent-handler");
        thread.setDaemon(true);
        return thread;
    });
    private int running;
    private int lastStartId;

    public abstract void handleIntent(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (this) {
            lastStartId = startId;
            running++;
        }
        TaskCompletionSource completion = new TaskCompletionSource();
        executor.execute(new BackgroundJob(this, intent, completion, 0));
        completion.getTask().addOnCompleteListener(new InlineExecutor(), new ActionDispatcher(this, 0, intent));
        return START_REDELIVER_INTENT;
    }

    public void finishIntent(Intent intent) {
        synchronized (this) {
            if (--running == 0) {
                stopSelfResult(lastStartId);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gives null in this stub, unlike Firebase's intent-handling service, which
        // returns a binder for in-app delivery.
        return null;
    }
}
