package dalderel.com.question.activities

import account.UserModel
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
import common.CommonMethods
import d.k_2
import app.sync.ActionDispatcher
import app.callbacks.ChapterDatabase
import java.net.URLEncoder
import app.buy.VideoListConfirmListener
import app.buy.VideoListScrollListener
import p0.j_2
import dalderel.com.question.R
import dalderel.com.question.models.Video
import w0.e

class VideoListActivity : k_2(), j_2 {
    private val startPage: Int = 1
    private var pageSize: Int = 10
    private var currentPage = 1
    @JvmField
    var videos: ArrayList<Video>? = null
    lateinit var commonMethods: CommonMethods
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
        val chapterTitle = chapter.title + " "
        title.text = chapterTitle

        recyclerView = findViewById(R.id.videos)
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout!!.setOnRefreshListener(this)

        recyclerView.setHasFixedSize(true)
        val recyclerLayoutManager = LinearLayoutManager(1)
        recyclerView.layoutManager = recyclerLayoutManager
        adapter = VideoListAdapter(this, videos as ArrayList<Video>, commonMethods)
        recyclerView.adapter = adapter
        adapter.activity = this

        progressBar = findViewById(R.id.progressbar)
        progressBar!!.visibility = View.VISIBLE

        recyclerView.j(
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
        device_name = URLEncoder.encode(device_name, "utf-8")
        val store = commonMethods.getStore()

        val applicationContext = commonMethods.activity.applicationContext
        var userType = 0

        userType = UserModel(applicationContext).status

        val url1 = String(Base64.decode("aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9zaGFnZXJkYXZhbGhhL3ZpZGVvcw", Base64.DEFAULT), Charsets.UTF_8) +
                "/" + 68 + "/" + chapterId + "/" +
                "?page=" + currentPage +
                "&version=" + 4 +
                "&device_name=" + device_name +
                "&store=" + store +
                "&android=" + Build.VERSION.SDK_INT +
                "&real_store=google" +
                "&is_buyer=" + userType

        val responseListener = ActionDispatcher(this, 10, videoIds)
        val responseErrorListener = VideoListConfirmListener(this)
        val videoRequest =
            e(0, url1, null, responseListener, responseErrorListener)
        commonMethods.addRequest(videoRequest, false)
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer)
        if (drawer.o()) {
            drawer.d()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.open_main, R.anim.close_next)
        }
    }
}
