// Stand-in for PRDownloader's DownloadRequest, under the name the app uses: what to fetch, where to, its status and its listeners.
package downloader.request;

import downloader.DownloaderConfig;

public final class DownloadRequest {
    public String url;
    public String dirPath;
    public String fileName;
    public int readTimeout;
    public int connectTimeout;
    public String userAgent;
    public int downloadId;
    /** 1 queued, 2 running, 3 paused, 4 completed, 5 cancelled, 6 failed. */
    public volatile int status;
    public int sequenceNumber;
    public OnStartOrResumeListener onStartOrResumeListener;
    public OnPauseListener onPauseListener;
    public OnCancelListener onCancelListener;
    public OnProgressListener onProgressListener;

    public static int defaultConnectTimeout() {
        return DownloaderConfig.instance.connectTimeout;
    }

    public interface OnStartOrResumeListener {
        void onStartOrResume();
    }

    public interface OnPauseListener {
        void onPause();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /** Bytes written so far of the total; a total of -1 is unknown until the end. */
    public interface OnProgressListener {
        void onProgress(long currentBytes, long totalBytes);
    }
}
