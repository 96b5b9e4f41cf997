// Stand-in for PRDownloader's DownloadRunnable, under the name the app uses: fetches a request's URL into
// <dir>/<file>.temp, then moves it over <dir>/<file>; listeners are called on the main thread.
package downloader;

import downloader.core.Core;
import downloader.request.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

public final class DownloadRunnable implements Runnable {
    public final DownloadRequest request;

    public DownloadRunnable(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        DownloadRequest r = request;
        Executor main = Core.getInstance().executorProvider.mainThread;
        DownloaderConfig config = DownloaderConfig.instance;
        r.status = 2;
        if (r.onStartOrResumeListener != null) {
            main.execute(r.onStartOrResumeListener::onStartOrResume);
        }
        File temp = new File(r.dirPath, r.fileName + ".temp");
        config.database.save(r.downloadId, temp.getPath());
        HttpURLConnection connection = null;
        try {
            connection = config.httpClient.connect(r);
            long total = connection.getContentLengthLong();
            long written = 0;
            temp.getParentFile().mkdirs();
            // Each attempt rewrites the partial file from its start and asks for no byte range,
            // and the loop never checks for pause or cancel, unlike PRDownloader, which resumes
            // partial files and stops on pause or cancel.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (r.onProgressListener != null && written < total) {
                        long current = written;
                        main.execute(() -> r.onProgressListener.onProgress(current, total));
                    }
                }
            }
            Files.move(temp.toPath(), new File(r.dirPath, r.fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            r.status = 4;
            // The last progress, whole, is sent only once the file is in place.
            long done = written;
            if (r.onProgressListener != null) {
                main.execute(() -> r.onProgressListener.onProgress(done, done));
            }
        } catch (Exception e) {
            r.status = 6;
            temp.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            config.database.remove(r.downloadId);
            DownloadRequestQueue.getInstance().requests.remove(r.downloadId, r);
        }
    }
}
