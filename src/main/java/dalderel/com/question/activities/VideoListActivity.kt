/*
 * Shows one chapter's videos as a paged list fetched from a web API. onCreate reads chapter_id
 * from the intent, titles the page through ChapterDatabase, and wires an empty videos list into
 * VideoListAdapter. It then attaches VideoListScrollListener and calls loadVideos for the current
 * page. loadVideos builds the request URL, hands the JSON response to ActionDispatcher and sends
 * errors to VideoListConfirmListener. The paging state (currentPage, isLoading, hasMore) sits in
 * public @JvmField fields so the listeners given this activity can read and change it, and
 * onRefresh resets it to page one.
 */
package dalderel.com.question.activities

import app.model.UserModel
import app.adapter.VideoListAdapter
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.CommonMethods
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import app.sync.ActionDispatcher
import app.callbacks.ChapterDatabase
import java.net.URLEncoder
import app.buy.VideoListConfirmListener
import app.buy.VideoListScrollListener
import dalderel.com.question.R
import dalderel.com.question.models.Video
import com.android.volley.toolbox.JsonObjectRequest

class VideoListActivity : AppCompatActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Page numbers start at 1, and onRefresh resets currentPage to this value.
     */
    @JvmField
    val startPage: Int = 1
    @JvmField
    var pageSize: Int = 10
    @JvmField
    var currentPage = 1
    @JvmField
    var videos: ArrayList<Video>? = null
    lateinit var commonMethods: CommonMethods
    /**
     * Defaults to 0 when the intent lacks chapter_id; it feeds both the title lookup and every
     * request URL.
     */
    private var chapterId = 0
    @JvmField
    var userType: Int = 0
    //    layout
    @JvmField
    var refreshLayout: SwipeRefreshLayout? = null
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: VideoListAdapter
    @JvmField
    var progressBar: ProgressBar? = null
    //    event
    @JvmField
    var isLoading: Boolean = false
    @JvmField
    var hasMore: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = this.intent
        chapterId = bundle.getIntExtra("chapter_id", 0)

        setContentView(R.layout.activity_video_list)

        commonMethods = CommonMethods(this)
        commonMethods.initLayout(false, true)

        val baseContext = baseContext
        userType = UserModel(baseContext).status


        val dataBase = ChapterDatabase(this)

        videos = ArrayList()

        val title = findViewById<TextView>(R.id.page_title)
        val chapter = dataBase.findChapterById(chapterId)
        val chapterTitle = chapter.name + " "
        title.text = chapterTitle

        recyclerView = findViewById(R.id.videos)
        refreshLayout = findViewById(R.id.refresh_layout)
        // The activity implements OnRefreshListener itself, so a swipe calls onRefresh.
        refreshLayout!!.setOnRefreshListener(this)

        // Tells RecyclerView that item changes never change its own size, so it can skip relayout
        // of itself.
        recyclerView.setHasFixedSize(true)
        val recyclerLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = recyclerLayoutManager
        adapter = VideoListAdapter(this, videos as ArrayList<Video>, commonMethods)
        recyclerView.adapter = adapter
        adapter.activity = this

        progressBar = findViewById(R.id.progressbar)
        // Shown before the first request is queued.
        progressBar!!.visibility = View.VISIBLE

        recyclerView.addOnScrollListener(
            VideoListScrollListener(
                recyclerLayoutManager, this
            )
        )

        loadVideos()

        //        send log
        if (commonMethods.isConnected()) {
            commonMethods.sendLog("list", null)
        }
    }

    fun loadVideos() {

        val videoIds: MutableList<Int?> = ArrayList()

        var device_name = CommonMethods.getDeviceName()
        // URL-encoded with UTF-8 because it is a query value: a name like "Pixel 5" becomes
        // "Pixel+5".
        device_name = URLEncoder.encode(device_name, "utf-8")
        val store = commonMethods.getStore()

        val applicationContext = commonMethods.activity.applicationContext
        var userType = 0

        // Buyer status is re-read on every call, so a change since onCreate shows up in the next
        // page request.
        userType = UserModel(applicationContext).status

        // Assembled as the decoded base plus "/68/" + chapterId + "/?page=" + currentPage,
        // followed by fixed and device query fields. For chapterId 7 on page 2, the path ends
        // "/68/7/?page=2&version=4&…", and is_buyer carries the status.
        val url1 = String(Base64.decode("aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9zaGFnZXJkYXZhbGhhL3ZpZGVvcw", Base64.DEFAULT), Charsets.UTF_8) +
                "/" + 68 + "/" + chapterId + "/" +
                "?page=" + currentPage +
                "&version=" + 4 +
                "&device_name=" + device_name +
                "&store=" + store +
                "&android=" + Build.VERSION.SDK_INT +
                "&real_store=google" +
                "&is_buyer=" + userType

        // videoIds starts empty and is passed with this activity to ActionDispatcher, which
        // receives the response.
        val responseListener = ActionDispatcher(this, 10, videoIds)
        val responseErrorListener = VideoListConfirmListener(this)
        val videoRequest =
            JsonObjectRequest(0, url1, null, responseListener, responseErrorListener)
        commonMethods.addRequest(videoRequest, false)
    }

    // Pull to refresh starts the list over from the first page.
    override fun onRefresh() {
        currentPage = startPage
        isLoading = false
        // hasMore is set to true so paging can continue once page one arrives.
        hasMore = true
        // The loading footer is hidden, and the list is cleared and redrawn before the new request
        // so stale rows disappear while page one loads.
        adapter.showFooter = false
        videos!!.clear()
        adapter.notifyDataSetChanged()
        loadVideos()
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.open_main, R.anim.close_next)
        }
    }
}
