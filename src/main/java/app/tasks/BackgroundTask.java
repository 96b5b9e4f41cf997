/*
 * A Runnable dispatched on kind whose work goes through the downloader's shared configuration
 * singleton.
 */
package app.tasks;

import downloader.DownloaderConfig;

/**
 * Work run on the downloader's background executor. Kind 2 drops the partial files and records
 * of downloads left unfinished for longer than the download database keeps them.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;

    public BackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kinds other than 2 return without doing anything; kind 2 needs DownloaderConfig.instance
        // to be set up already.
        switch (kind) {
            case 2:
                DownloaderConfig.instance.database.removeStaleDownloads();
                return;
        }
    }
}
