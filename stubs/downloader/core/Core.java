// Stand-in for PRDownloader's Core and its executors, under the name the app uses. Kind 4 is the app's
// progress listener for a DownloadDialog: the bar and percent text, and on completion the new content database.
package downloader.core;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.download.DownloadDialog;

import downloader.request.DownloadRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Core implements DownloadRequest.OnProgressListener {
    private static Core instance;

    public final int kind;
    public final DownloadDialog dialog;
    public final ExecutorProvider executorProvider;

    public Core(int kind, DownloadDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
        this.executorProvider = null;
    }

    private Core() {
        this.kind = 0;
        this.dialog = null;
        this.executorProvider = new ExecutorProvider();
    }

    public static synchronized Core getInstance() {
        if (instance == null) {
            instance = new Core();
        }
        return instance;
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
        switch (kind) {
            case 4:
                int percent = totalBytes > 0 ? (int) (currentBytes * 100 / totalBytes) : 0;
                dialog.pgrDownloader.setProgress(percent);
                dialog.txtPercent.setText(percent + "%");
                // The whole file is in place: the app moves to the new database's version and restarts on it.
                if (currentBytes == totalBytes) {
                    SharedPreferences.Editor editor = dialog.getDialogListener().settings.edit();
                    editor.putInt("db_version", dialog.getDbVersion());
                    editor.apply();
                    dialog.dismiss();
                    dialog.settings.restartApp();
                }
                return;
        }
    }

    public static final class ExecutorProvider {
        private static final ThreadFactory DAEMON = runnable -> {
            Thread thread = new Thread(runnable, "downloader");
            thread.setDaemon(true);
            return thread;
        };
        public final ExecutorService downloadTasks = Executors.newFixedThreadPool(2, DAEMON);
        public final Executor backgroundTasks = Executors.newSingleThreadExecutor(DAEMON);
        /** Listeners run on the main thread. */
        public final Executor mainThread = runnable -> new Handler(Looper.getMainLooper()).post(runnable);
    }
}
