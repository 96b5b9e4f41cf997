/*
 * Shows one practice item, read by id from the local chapter database, inside a WebView. onCreate
 * loads the row into a PracticeItem, prefers newContent over content, reverses and decodes it with
 * TextCodec, and wraps it either as ready HTML or as an image inside a fixed styled page. The user
 * type and the "allow_screen" flag then decide screen capture blocking and which ad is shown, and
 * the first visit to each id is recorded. For user type 0 it also updates the free-practice and
 * free-chapter lists in preferences, may report them to the server and may open the free-exercises
 * dialog; ViewVideoActivity also calls loadAd.
 */
package dalderel.com.question.activities

import app.common.CommonMethods
import codec.TextCodec
import dalderel.com.question.models.PracticeItem
import app.model.UserModel
import android.app.Dialog
import android.content.res.AssetManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.buy.BalanceClickListener
import app.buy.ResponseHandler
import app.callbacks.ChapterDatabase
import app.callbacks.DismissDialogClickListener
import app.callbacks.SupportMenuClickListener
import app.callbacks.TaskHandler
import app.download.ButtonClickListener
import cn.pedant.SweetAlert.SweetAlertDialog
import com.android.volley.toolbox.JsonObjectRequest
import com.bumptech.glide.Glide
import dalderel.com.question.R

class ViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    /**
     * Filled only in onCreate; if no row matches the id, it keeps the PracticeItem defaults.
     */
    private lateinit var practice: PracticeItem

    /**
     * Public so loadAd can set it on an instance whose onCreate never ran.
     */
    lateinit var commonMethods: CommonMethods
    lateinit var userModel: UserModel

    @JvmField var progressDialog: SweetAlertDialog? = null

    /**
     * Serves assets from the Resources' AssetManager rather than the default lookup.
     */
    override fun getAssets(): AssetManager {
        return resources.assets
    }

    /**
     * A back press first closes an open start-edge drawer; only a second press leaves the screen,
     * with the show/hide animation.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "id" extra becomes 0, and that value also keys the seen flag and the free
        // lists below.
        val id = intent.getIntExtra("id", 0)
        setContentView(R.layout.activity_view)

        commonMethods = CommonMethods(this)
        commonMethods.setupDrawer(true, false)

        userModel = UserModel(this)

        // FLAG_SECURE blocks screenshots and screen recording, here only for user type 1 whose
        // "allow_screen" is false or unset.
        val isStudent = userModel.userType() == 1
        val isAllowScreen = userModel.prefs.getBoolean("allow_screen", false)
        if (isStudent && !isAllowScreen) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        val databaseDriver = ChapterDatabase(this)
        val readableDatabase = databaseDriver.openReadOnlyDatabase()

        val query = "SELECT * FROM practices WHERE id='$id'"
        val cursor = readableDatabase.rawQuery(query, null)

        practice = PracticeItem()
        // Only the first matching row is read; with no row, chapterId stays at its default for the
        // chapter lookup at findChapterById.
        if (cursor.moveToFirst()) {
            practice.id = cursor.getInt(
                cursor.getColumnIndex(
                    "id"
                )
            )

            // A null or empty column both become "", so later code only needs isEmpty checks; e.g.
            // new_content NULL gives newContent "", and content is then shown.
            if (cursor.getString(cursor.getColumnIndex("content"))
                    ?.isEmpty() == false
            ) practice.content =
                cursor.getString(cursor.getColumnIndex("content"))
            else practice.content = ""

            if (cursor.getString(cursor.getColumnIndex("new_content"))
                    ?.isEmpty() == false
            ) practice.newContent =
                cursor.getString(cursor.getColumnIndex("new_content"))
            else practice.newContent = ""

            practice.chapterId = cursor.getInt(
                cursor.getColumnIndex(
                    "chapter_id"
                )
            )
            practice.pageNumber =
                cursor.getInt(cursor.getColumnIndex("page_number"))
            practice.name =
                cursor.getString(cursor.getColumnIndex("name"))
        }
        // Closed before any other query runs on the same database.
        cursor.close()

        val chapterItem = databaseDriver.findChapterById(practice.chapterId)
        findViewById<TextView>(R.id.headers_title).text = "سوالات درس " + chapterItem.name
        webView = findViewById(R.id.view_web)

        // Stored content is reversed and encoded
        val reversedBody = when {
            // newContent wins whenever it is non-empty, even if content is also set.
            practice.newContent.isEmpty() -> practice.content.reversed()
            else -> practice.newContent.reversed()
        }

        val body = TextCodec.decode(reversedBody)

        // Old-style content is an image, new-style content is ready HTML
        val htmlImgTag: String = when {
            practice.newContent.isNotEmpty() -> body
            // A body already holding a data URI is used as the src unchanged; any other image body
            // is treated as bare base64 and given the JPEG data-URI prefix in the else branch.
            body.indexOf("data:image") >= 0 -> "<div id='img-container'><img src='$body' /></div>"
            else -> "<div id='img-container'><img src='data:image/jpeg;base64,$body' /></div>"
        }

        //language=HTML
        val bodyHtml =
            "<html><head><meta charset='UTF-8' /><style>img{ max-width:100%; margin:auto; display: block; }@font-face { font-family: 'myface'; src: url('file:///android_asset/font/sans.ttf'); }body { font-family: 'myface', serif; font-size:15px; direction: rtl; padding:0 10px 0 10px; color: #303030; line-height: 27px; } #img-container { text-align: center; }  p { text-align: justify; } #cover { background: none;position: fixed;bottom: 0;top: 0;left: 0;right: 0; }  table { border-collapse: collapse; margin:auto; border: 1px solid black; width: 100%; font-size: 14px; } table tr:nth-child(odd){background-color: #b1dcff; }  table td, table th { padding: 5px; vertical-align: middle; } ul{ padding-right: 20px; } u, ins { text-decoration: none; border-bottom: solid 1px #0fd3ff; }</style></head><body onselectstart='return false' onmousedown='return false'><div id='cover'></div>$htmlImgTag</body></html>"

        with(webView) {
            settings.apply {
                builtInZoomControls = true
                displayZoomControls = false
                javaScriptEnabled = true
                domStorageEnabled = true
                useWideViewPort = false
                loadWithOverviewMode = true
                cacheMode = WebSettings.LOAD_NO_CACHE
            }

            // The asset base URL lets the @font-face url and any relative paths in the content
            // load from the app's assets.
            loadDataWithBaseURL(
                "file:///android_asset/",
                bodyHtml,
                "text/html",
                "UTF-8",
                ""
            )

            cancelLongPress()
        }

        findViewById<Button>(R.id.view_register_btn).setOnClickListener(ButtonClickListener(7, this))

        // Type 1 users with "allow_screen" get the bundled ads.jpg; everyone else gets a network
        // ad, but only in portrait, so landscape shows none.
        val configurationOrientation = resources.configuration.orientation
        when {
            userModel.userType() == 1 && userModel.prefs.getBoolean(
                "allow_screen",
                false
            ) -> {
                findViewById<ImageView>(R.id.ads_image).apply {
                    visibility = View.VISIBLE
                    Glide.with(this@ViewActivity).load("file:///android_asset/ads.jpg").into(this)
                }
            }

            configurationOrientation == Configuration.ORIENTATION_PORTRAIT -> loadAd(
                this, "view"
            )
        }

        // The "seen_<id>" flag makes the toast appear only on the first visit to each id.
        val seen = userModel.seenPrefs.getString("seen_$id", "0")
        if (seen != "1") {
            val seenEditor = userModel.seenPrefs.edit()
            seenEditor.putString("seen_$id", "1")
            seenEditor.apply()

            Toast.makeText(
                this,
                "برای راحتی بیشتر صفحه خود را افقی کنید",
                Toast.LENGTH_SHORT
            ).show()
        }

        if (userModel.userType() == 0) {
            // Read before this visit is added to the free lists, so it reflects the status this
            // practice had on arrival; visit_count grows only for practices not yet free.
            val isPracticeFree = userModel.isPracticeFree(id.toString())
            if (!isPracticeFree) {
                val sharedPreferences = userModel.prefs
                val visitCount = sharedPreferences.getInt("visit_count", 0)
                val editor = sharedPreferences.edit()
                editor.putInt("visit_count", visitCount + 1)
                editor.apply()
            }

            // Also read before the lists change; with a value of 2 or more the dialog opens on
            // every visit.
            val freeUsed = userModel.freeUsed()
            if (freeUsed >= 2) {
                showFreeExercisesDialog(this)
            }

            val practiceId = id.toString()
            val freePractice = userModel.prefs.getString("free_practice", "")
                .toString()

            // An id is appended only when not already listed, so repeat visits leave the string
            // unchanged; an empty string starts fresh with this id's entry.
            val updatedFreePractice: String = when {
                freePractice.isEmpty() -> UserModel.idEntry(practiceId)
                !userModel.isPracticeFree(practiceId) -> freePractice + UserModel.idEntry(
                    practiceId
                )
                else -> freePractice
            }

            val freePracticeEditor = userModel.prefs.edit()
            freePracticeEditor.putString("free_practice", updatedFreePractice)
            freePracticeEditor.apply()

            val chapterId = practice.chapterId.toString()
            val freeChapter = userModel.prefs.getString("free_chapter", "")
                .toString()

            // Same rule as the practice list, keyed by the chapter of the loaded row.
            val updatedFreeChapter: String = when {
                freeChapter.isEmpty() -> UserModel.idEntry(chapterId)
                !userModel.isChapterFree(chapterId) -> freeChapter + UserModel.idEntry(
                    chapterId
                )
                else -> freeChapter
            }

            val freeChapterEditor = userModel.prefs.edit()
            freeChapterEditor.putString("free_chapter", updatedFreeChapter)
            freeChapterEditor.apply()

            when {
                // The report goes out only for a newly opened practice, with a network connection,
                // when the count read earlier is even, e.g. 0, 2 or 4 but not 1 or 3; the URL
                // calls freeUsed() again, after the lists were updated.
                !isPracticeFree && commonMethods.isConnected() && freeUsed % 2 == 0 -> {
                    val url = commonMethods.buildRequestUrl(
                        userModel.userId().toString(),
                        userModel.freeUsed().toString(),
                        userModel.prefs.getString("free_chapter", "").toString(),
                        userModel.prefs.getString("free_practice", "").toString()
                    )
                    // Method 0 is a Volley GET, with no request body.
                    val request = JsonObjectRequest(
                        0, url,
                        null, ResponseHandler(4), ResponseHandler(5)
                    )
                    commonMethods.addRequest(request, false)
                }
            }
        }
    }

    /**
     * Builds a GET ad request from the package name, user id, user type, the placement string and
     * freeUsed, and hands the response to TaskHandler along with the ad view and this instance.
     */
    fun loadAd(activity: AppCompatActivity, type: String) {
        val applicationContext = activity.applicationContext
        val userModel = UserModel(applicationContext)

        // This instance may be created only to load an ad, without onCreate having run; the ad's
        // click reads the field, so the CommonMethods made here is kept there
        val commonMethods =
            if (this::commonMethods.isInitialized) this.commonMethods else CommonMethods(activity)
        this.commonMethods = commonMethods

        // Looked up in the activity argument, not this instance, so the caller's layout must
        // contain ads_image.
        val adsView: ImageView = activity.findViewById(R.id.ads_image)
        val packageName = applicationContext.packageName
        val adsUrl = commonMethods.buildAdUrl(
            packageName,
            userModel.userId().toString(),
            userModel.userType(),
            type,
            userModel.freeUsed()
        )

        val request = JsonObjectRequest(
            0, adsUrl, null,
            TaskHandler(adsView, applicationContext, this),
            ResponseHandler(3)
        )
        commonMethods.addRequest(request, false)
    }

    /**
     * Builds its own CommonMethods and UserModel from the given activity, so it does not depend on
     * onCreate having set the fields.
     */
    fun showFreeExercisesDialog(activity: AppCompatActivity) {
        val commonMethods = CommonMethods(activity)
        val userModel = UserModel(activity)

        val dialog = Dialog(activity, R.style.DialogWindow)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val metrics = activity.resources.displayMetrics
        // Sized from the screen, e.g. 1080 by 1920 pixels gives a 972 by 1440 dialog.
        val dialogWidth = metrics.widthPixels * .90
        val dialogHeight = metrics.heightPixels * .75

        dialog.window?.setLayout(dialogWidth.toInt(), dialogHeight.toInt())
        dialog.setContentView(R.layout.dialog_free_exercises)

        val freeLimit = userModel.freeLimit()
        val freeUsed = userModel.freeUsed()
        val remaining = freeLimit - freeUsed

        // Every "%" in the string is replaced by the free limit.
        dialog.findViewById<TextView>(R.id.free_ex_content).text =
            activity.resources.getString(R.string.FREE_DIALOG_CONTENT).replace(
                "%",
                userModel.freeLimit().toString()
            )

        dialog.findViewById<TextView>(R.id.free_exercise_title).text =
            activity.resources.getString(R.string.FREE_EXERCISES_TITLE)

        val notice = dialog.findViewById<TextView>(R.id.free_ex_notice)
        when {
            // Covers a used count above the limit too, e.g. limit 5 and used 6 gives -1 and the
            // no-remaining text.
            remaining <= 0 -> notice.text = "هیچ تمرین رایگانی باقی نمانده !"
            else -> notice.text =
                "$remaining تمرین رایگان از ${userModel.freeLimit()} تمرین رایگان باقیمانده"
        }

        dialog.findViewById<ImageView>(R.id.free_ex_close).setImageResource(R.drawable.ap_failed1)
        dialog.findViewById<Button>(R.id.free_ex_update_btn)
            .setOnClickListener(SupportMenuClickListener(commonMethods, 15))

        dialog.findViewById<ImageView>(R.id.free_ex_cancel)
            .setOnClickListener(DismissDialogClickListener(dialog, 3))

        // Gets this instance and the activity argument separately.
        dialog.findViewById<TextView>(R.id.headers_register)
            .setOnClickListener(BalanceClickListener(userModel, this, commonMethods, activity))

        dialog.show()
    }
}
