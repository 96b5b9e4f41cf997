// Stand-in for PRDownloader's shared configuration, under the name the app uses: timeouts, user agent, HTTP client and download database.
package downloader;

import downloader.database.DatabaseHelper;
import downloader.httpclient.DefaultHttpClient;

public final class DownloaderConfig {
    public static final DownloaderConfig instance = new DownloaderConfig();

    public int readTimeout;
    public int connectTimeout;
    public String userAgent;
    public DefaultHttpClient httpClient;
    public DatabaseHelper database;
}
