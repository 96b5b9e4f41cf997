// Stand-in for PRDownloader's DefaultHttpClient, under the name the app uses: opens a request's URL with HttpURLConnection (so the JVM proxy settings apply).
package downloader.httpclient;

import downloader.DownloaderConfig;
import downloader.request.DownloadRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultHttpClient {
    public HttpURLConnection connect(DownloadRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setReadTimeout(request.readTimeout);
        connection.setConnectTimeout(request.connectTimeout);
        String userAgent = request.userAgent != null ? request.userAgent : DownloaderConfig.instance.userAgent;
        if (userAgent != null) {
            connection.addRequestProperty("User-Agent", userAgent);
        }
        // No Range header is sent here; PRDownloader asks for the bytes after those already saved.
        connection.connect();
        int code = connection.getResponseCode();
        if (code >= 400) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + request.url);
        }
        return connection;
    }
}
