/*
 * Shows a download prompt and, when its button is pressed, starts a single-file download through
 * the shared downloader queue. onCreate must run first: it binds the views, fills in the shared
 * DownloaderConfig and touches the queue and executor singletons. onClick checks connectivity and
 * picks the URL. It refuses to start while the previously stored request is running. Otherwise it
 * builds a DownloadRequest whose id is a hash of its URL and target path, registers it in the
 * queue and submits it to the download executor. downloadId carries the last request id from one
 * click to the next.
 */
package app.download

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.common.CommonMethods
import app.model.UserModel
import app.tasks.BackgroundTask
import dalderel.com.question.R
import downloader.DownloadRequestQueue
import downloader.DownloadRunnable
import downloader.DownloaderConfig
import downloader.core.Core
import downloader.database.DatabaseHelper
import downloader.httpclient.DefaultHttpClient
import downloader.request.DownloadRequest
import java.io.File
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class DownloadDialog(context: Context) : Dialog(context), View.OnClickListener {
    var dialogListener: UserModel? = null
    /**
     * activity and settings are lateinit, so they must be assigned before the dialog is shown;
     * onCreate and onClick both read them.
     */
    lateinit var activity: Activity
    lateinit var settings: CommonMethods
    var url: String? = null
    /**
     * When non-empty, customUrl replaces the built server URL and switches the prompt to the
     * custom-url message.
     */
    var customUrl: String? = null
    /**
     * Id of the last request submitted by onClick, used on the next click to look up its status in
     * the queue; it starts at 0.
     */
    var downloadId: Int = 0
    var dbVersion: Int = 0
    lateinit var dialogText: TextView
    lateinit var pgrDownloader: ProgressBar
    lateinit var txtPercent: TextView
    var retryCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_download)
        val downloadButton = findViewById<View>(R.id.btn_download) as Button
        downloadButton.setOnClickListener(this)
        dialogText = findViewById<View>(R.id.dialog_text) as TextView
        if (null != customUrl && customUrl!!.isNotEmpty()) {
            dialogText.text = "${activity.getString(R.string.download_custom_url_message)}\n$url"
        } else {
            val phrase = activity.getString(R.string.download_plugin_message)
            dialogText.text = phrase
        }
        pgrDownloader = findViewById<ProgressBar>(R.id.pgr_downloader)
        txtPercent = findViewById<TextView>(R.id.txt_percent)
        val application = activity.applicationContext
        val httpClient = DefaultHttpClient()
        // DownloaderConfig.instance is shared, so these values outlive the dialog, and onClick
        // reads readTimeout from it again.
        val config = DownloaderConfig.instance
        config.readTimeout = 20000
        config.connectTimeout = 20000
        config.userAgent = "PRDownloader"
        config.httpClient = httpClient
        config.database = DatabaseHelper(application, 24)
        Core.getInstance().executorProvider.backgroundTasks.execute(BackgroundTask(2))
        DownloadRequestQueue.getInstance()
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btn_download) {
            // Without a connection a long toast is shown and no request is created.
            if (!settings.isConnected()) {
                Toast.makeText(
                    this.activity,
                    "\u0628\u0631\u0627\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u0646\u06cc\u0627\u0632 \u0627\u0633\u062a \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0628\u0627\u0634\u06cc\u062f!",
                    Toast.LENGTH_LONG
                ).show()
                return
            }
            pgrDownloader.visibility = View.VISIBLE
            txtPercent.visibility = View.VISIBLE
            val storeName = settings.getStoreName()
            // The base URL is stored encoded and decoded here; the path segment, fixed version,
            // store name and SDK level are appended next.
            val server = String(Base64.decode("aHR0cHM6Ly9hcGkuaXdlYnByby5pci9hcGkvc2hhZ2VyZGF2YWxoYS9kYXRhYmFzZS9kb3dubG9hZC8", Base64.DEFAULT), Charsets.UTF_8)
            // appVersion holds the device's SDK_INT and is sent as the android query parameter.
            val appVersion = android.os.Build.VERSION.SDK_INT
            val server68 = "${server}68?v=4&store=${storeName}&android=${appVersion}"
            var downloadUrl = server68
            // customUrl wins only when it is non-null and non-empty; an empty string keeps the
            // built server URL.
            if (null != customUrl) {
                if (customUrl!!.isNotEmpty()) {
                    downloadUrl = customUrl!!
                }
            }
            // status of the previous request; 7 when it is no longer queued
            val current = DownloadRequestQueue.getInstance().requests[downloadId]
            val status = when (current?.status ?: 7) {
                1 -> "QUEUED"
                2 -> "RUNNING"
                3 -> "PAUSED"
                4 -> "COMPLETED"
                5 -> "CANCELLED"
                6 -> "FAILED"
                7 -> "UNKNOWN"
                else -> throw NullPointerException()
            }
            // Only a RUNNING previous request stops this click, with a short toast; queued,
            // paused, finished, failed or unknown ones let a new request be built.
            if ("RUNNING" == status) {
                Toast.makeText(
                    activity,
                    "\u062a\u0627 \u0627\u062a\u0645\u0627\u0645 \u062f\u0627\u0646\u0644\u0648\u062f \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f ..",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            val context = activity
            // The target is the files folder under the app's data directory, with a fixed file
            // name, so every download writes to the same path.
            val directory = "${context.applicationInfo?.dataDir}/files"
            val request = DownloadRequest()
            request.url = downloadUrl
            request.dirPath = directory
            request.fileName = "icon_fonts.ttf"
            val config = DownloaderConfig.instance
            // readTimeout is filled in only while it is still zero, and the check is repeated
            // inside the class lock so concurrent callers set it once; onCreate already sets it to
            // 20000.
            if (config.readTimeout == 0) {
                synchronized(DownloaderConfig::class.java) {
                    if (config.readTimeout == 0) {
                        config.readTimeout = 20000
                    }
                }
            }
            request.readTimeout = config.readTimeout
            request.connectTimeout = DownloadRequest.defaultConnectTimeout()
            request.userAgent = null
            request.onStartOrResumeListener = SaveResponseListener(0, this)
            request.onPauseListener = SaveResponseListener(0, this)
            request.onCancelListener = SaveResponseListener(0, this)
            request.onProgressListener = Core(4, this)
            // request id is derived from the MD5 of url, directory and file name
            val separator = File.separator
            // The key joins the URL, directory and file name with the path separator, so the same
            // URL and target always give the same id.
            val key = "${request.url}$separator$directory$separator" + "icon_fonts.ttf"
            val digest = try {
                MessageDigest.getInstance("MD5").digest(key.toByteArray(Charsets.UTF_8))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException("NoSuchAlgorithmException", e)
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("UnsupportedEncodingException", e)
            }
            // Each MD5 byte becomes two lowercase hex digits, and values below 16 get a leading
            // zero: byte 10 gives 0a and byte -1 gives ff, for 32 characters in all.
            val hex = StringBuilder(digest.size * 2)
            for (b in digest) {
                val value = b.toInt() and 0xff
                if (value < 16) {
                    hex.append("0")
                }
                hex.append(Integer.toHexString(value))
            }
            // The id is the String hashCode of the hex text, so it may be negative; a repeat of
            // the same URL and path reuses the id and replaces the earlier queue entry.
            request.downloadId = hex.toString().hashCode()
            val queue = DownloadRequestQueue.getInstance()
            queue.requests[request.downloadId] = request
            // Status 1 is the QUEUED code from the mapping above, and the sequence number comes
            // from the queue's shared counter.
            request.status = 1
            request.sequenceNumber = queue.sequence.incrementAndGet()
            Core.getInstance().executorProvider.downloadTasks.submit(DownloadRunnable(request))
            // This is stored after submission, so the next click checks this request's status.
            downloadId = request.downloadId
            return
        }
    }

}
