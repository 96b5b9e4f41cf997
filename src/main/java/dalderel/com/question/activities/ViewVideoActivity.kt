/*
 * Plays a video by embedding the "url" extra as an iframe in a WebView page. onCreate fills the
 * header from the title, teacher and duration extras, gives the WebView a
 * FullscreenWebChromeClient built from the two layouts and a loading view, plus a
 * UrlOverrideClient, and then loads the page. Only user type 0 gets an ad, requested through
 * ViewActivity.loadAd into this screen's ads_image.
 */
package dalderel.com.question.activities

import app.callbacks.FullscreenWebChromeClient
import app.common.CommonMethods
import app.model.UserModel
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import app.buy.UrlOverrideClient
import dalderel.com.question.R

class ViewVideoActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var userModel: UserModel

    /**
     * Back closes an open drawer first, otherwise leaves with the show/hide animation.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        when {
            drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawers()
            else -> {
                super.onBackPressed()
                overridePendingTransition(R.anim.show, R.anim.hide)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any missing extra is null, and the string templates below then print "null".
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        val teacher = intent.getStringExtra("teacher")
        val duration = intent.getStringExtra("duration")

        setContentView(R.layout.activity_video_view)

        CommonMethods(this).setupDrawer(false, true)
        userModel = UserModel(this)

        findViewById<TextView>(R.id.headers_title).text = title
        val userTeacher = findViewById<TextView>(R.id.header_teacher)
        val videoDuration = findViewById<TextView>(R.id.header_duration)
        userTeacher.text = "${getString(R.string.TEACHER)}: $teacher"
        videoDuration.text = "${getString(R.string.DURATION)}: $duration"

        webView = findViewById(R.id.video_view)
        // Inside this block, bare settings such as javaScriptEnabled belong to WebSettings, while
        // WebView calls name webView explicitly.
        with(webView.settings) {
            val loadingView =
                layoutInflater.inflate(R.layout.progress_view, null)
            val nonVideoLayout = findViewById<ConstraintLayout>(R.id.nonVideoLayout)
            val videoLayout = findViewById<ConstraintLayout>(R.id.videoLayout)
            val nonJson =
                FullscreenWebChromeClient(nonVideoLayout, videoLayout, loadingView, LinearLayout.LayoutParams(-1, -1))
            webView.webChromeClient = nonJson

            javaScriptEnabled = true
            loadWithOverviewMode = true
            webView.setWebViewClient(UrlOverrideClient())

            //language=HTML
            val bodyHtml =
                "<html><head><meta charset='UTF-8' /><style> .h_iframe-aparat_embed_frame{position:relative;} .h_iframe-aparat_embed_frame .ratio{display:block;width:100%;height:auto;} .h_iframe-aparat_embed_frame iframe{position:absolute;top:0;left:0;width:100%;height:100%;} </style></head><body><div class=\"h_iframe-aparat_embed_frame\"><span style=\"display: block;padding-top: 57%\"></span><iframe src=\"$url\" allowFullScreen=\"true\" webkitallowfullscreen=\"true\" mozallowfullscreen=\"true\"></iframe></div></body></html>"

            // The page height comes from the span's 57% top padding, e.g. 400px wide gives 228px,
            // and the absolutely positioned iframe fills that box.
            webView.loadDataWithBaseURL(
                "file:///android_asset/",
                bodyHtml, "text/html", "UTF-8", ""
            )
        }

        // The new ViewActivity only issues the request; the ad view is looked up in this
        // activity's layout.
        if (userModel.userType() == 0) ViewActivity().loadAd(this, "video")
    }
}
