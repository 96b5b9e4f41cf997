/*
 * Lists the video chapters. onCreate loads chapters from ChapterDatabase into the chapters field
 * and hands that list, with the shared CommonMethods, to a VideoChapterAdapter on a vertical
 * RecyclerView. The adapter also receives this activity through its activity property. Back closes
 * an open drawer first; otherwise it finishes with the reverse slide animation.
 */
package dalderel.com.question.activities

import app.model.UserModel
import app.adapter.VideoChapterAdapter
import android.os.Bundle
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.CommonMethods
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import app.callbacks.ChapterDatabase
import dalderel.com.question.R
import dalderel.com.question.models.Chapter

class VideoChaptersActivity : AppCompatActivity() {
    @JvmField
    var chapters: ArrayList<Chapter>? = null
    lateinit var commonMethods: CommonMethods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_chapters)

        commonMethods = CommonMethods(this)
        commonMethods.initLayout(false, true)

        val baseContext = baseContext
        var userType = 0

        userType = UserModel(baseContext).status

        val dataBase = ChapterDatabase(this)

        // The result of loadChapters(0) is copied into a new ArrayList, so the field is mutable
        // whatever collection the database returns.
        chapters = ArrayList(dataBase.loadChapters(0))

        val title = findViewById<TextView>(R.id.page_title)
        title.text = "ویدئو های "

        val chaptersView = findViewById<RecyclerView>(R.id.list)
        chaptersView.layoutManager = LinearLayoutManager(this)

        val listAdapter = VideoChapterAdapter(this, chapters as ArrayList<Chapter>, commonMethods)
        listAdapter.activity = this
        chaptersView.adapter = listAdapter


        //        send log
        if (commonMethods.isConnected()) {
            // Logged under "list" with no view, only when connected.
            commonMethods.sendLog("list", null)
        }
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers()
        } else {
            super.onBackPressed()
            // Set after super.onBackPressed so the exit pairs open_main with close_next, the
            // reverse of the pair used when this screen was opened.
            overridePendingTransition(R.anim.open_main, R.anim.close_next)
        }
    }
}
