/*
 * Drives the home screen: onCreate registers notification channels on API 26 and up and builds the
 * shared CommonMethods and UserModel. It then shapes the layout from stored preferences and the
 * user's status. Unless the launching intent carries once_visit=1, it shows at most one pending
 * update dialog, and an app update takes precedence over a content update. The click handlers
 * reach purchase, affiliate, sharing and support through CommonMethods, open the book and video
 * screens, or show the channel dialog. commonMethods and userModel are set in onCreate and must
 * exist before any click handler runs.
 */
package dalderel.com.question.activities

import app.model.UserModel
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationChannel
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import cn.pedant.SweetAlert.SweetAlertDialog
import app.common.CommonMethods
import app.sync.ActionDispatcher
import app.sync.StartupTask
import app.callbacks.ClickHandler
import app.callbacks.DismissDialogClickListener
import app.callbacks.EmptyDialogClickListener
import app.buy.MainDialogListener
import app.buy.MainMenuClickListener
import app.buy.ResponseHandler
import notifications.NotificationHelper
import app.download.SaveResponseListener
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.material.snackbar.Snackbar
import dalderel.com.question.R

class MainActivity : AppCompatActivity() {
    lateinit var commonMethods: CommonMethods
    lateinit var userModel: UserModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val notificationHelper = NotificationHelper(this)
        // Notification channels exist only from Android 8.0 (API 26); re-creating a channel with
        // the same id does not duplicate it, so this can run on every launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val primaryChannel: NotificationChannel = notificationHelper.createPrimaryChannel()
            notificationHelper.manager.createNotificationChannel(primaryChannel)
            val secondaryChannel: NotificationChannel = notificationHelper.createSecondaryChannel()
            notificationHelper.manager.createNotificationChannel(secondaryChannel)
        }
        commonMethods = CommonMethods(this)
        commonMethods.initLayout(false, false)
        userModel = UserModel(this)
        val appPreferences = userModel.appPreferences as SharedPreferences

        // A missing key falls back to the empty default, which keeps the ad banner hidden.
        val adLabel = appPreferences.getString("ad_label", "").toString()
        val adUrl = appPreferences.getString("ad_url", "").toString()
        if (adLabel != "") {
            val adLabelView = findViewById<TextView>(R.id.ad_label)
            adLabelView.text = adLabel
            val adParentView = findViewById<ConstraintLayout>(R.id.ad_layout)
            adParentView.visibility = View.VISIBLE
            // The banner becomes visible whenever a label is stored, and its click passes the
            // stored ad URL to ClickHandler whether or not that URL is set.
            adParentView.setOnClickListener(ClickHandler(adUrl, 5, this))
        }

        // Status 1 hides the buy and affiliate entries; any other status leaves them as laid out.
        if (userModel.status==1) {
            findViewById<ConstraintLayout>(R.id.affiliate_layout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.buy_layout).visibility = View.GONE
        }

        val navigationView = findViewById<View>(R.id.navigation) as ConstraintLayout
        // An intent with once_visit set to 1 skips both update prompts; a missing extra reads as
        // 0, so ordinary launches check for pending updates.
        if (intent.getIntExtra("once_visit", 0) != 1) {

            // The app-update record wins; the content-update record is consulted only when this
            // one has no link.
            if ((userModel.updatePreferences as SharedPreferences).getString("link", "") != "") {

                val prefs = userModel.updatePreferences as SharedPreferences
                val link = prefs.getString("link", "").toString()
                // force=true makes the dialog non-cancelable, so back press and outside taps
                // cannot close it; a missing force flag leaves it cancelable.
                val isCancelable = !prefs.getBoolean("force", false)
                val message = prefs.getString("message", "").toString()

                val alert = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                alert.setTitleText(message)
                alert.showCancelButton(false)
                alert.setConfirmText("بروز رسانی")
                alert.setConfirmClickListener(ActionDispatcher(link, 8, this))
                alert.setCancelable(isCancelable)
                alert.show()

                // This record can be cleared right after show because link, message and force were
                // already copied into locals, so the prompt appears once per stored record.
                val editor = (userModel.updatePreferences as SharedPreferences).edit()
                editor.clear()
                editor.apply()
            } else if ((userModel.dbUpdatePreferences as SharedPreferences).getString("link", "") != "") {

                val alert = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)

                val prefs = userModel.dbUpdatePreferences as SharedPreferences
                alert.setTitleText(prefs.getString("message", "").toString())
                alert.showCancelButton(false)
                alert.setConfirmText("بروز رسانی محتوای برنامه")
                alert.setConfirmClickListener(ActionDispatcher(this, 7, prefs))
                alert.setCancelable(!prefs.getBoolean("force", false))
                alert.show()

                // Cleared once the dialog is gone: its update button reads the file first.
                alert.setOnDismissListener {
                    val editor = (userModel.dbUpdatePreferences as SharedPreferences).edit()
                    editor.clear()
                    editor.apply()
                }
            }

        }

        // Free users (status 0) get a long toast every time this screen is created, including
        // after rotation.
        if (userModel.status==0) {
            Toast.makeText(this, R.string.short_free_message, Toast.LENGTH_LONG).show()
        }

        //        send log
        if (commonMethods.isConnected()) {
            // Sent only when a connection exists, tagged "home" together with the header image
            // view.
            commonMethods.sendLog("home", findViewById<ImageView>(R.id.header_image))
        }
        // StartupTask runs on a plain background thread started on every onCreate; nothing here
        // joins or cancels it, so its work must not touch views directly.
        val log = Thread(StartupTask(17, this))
        log.start()

        if (userModel.status==0) {
            if (commonMethods.isConnected()) {
                commonMethods
            }
        }
    }

    override fun onBackPressed() {
        // An open drawer is closed first. Only a back press with the drawer shut shows the exit
        // dialog, and super is never called, so back alone does not finish the activity.
        val drawer = findViewById<DrawerLayout>(R.id.drawer)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers()
        } else {
            val title = TextView(this)
            title.text = "خروج"
            title.textSize = 19f
            title.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            title.setPadding(0, 0, 15, 0)
            // The same font is applied to the custom title and, after show, to the message body.
            val fontTitle = ResourcesCompat.getFont(applicationContext, R.font.font_title)
            title.typeface = fontTitle
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.exit_confirm_dialog)
            builder.setCustomTitle(title)
            builder.setPositiveButton("خروج", MainDialogListener(this, 0))
            builder.setNegativeButton("انصراف", EmptyDialogClickListener(1))
            builder.setNeutralButton("معرفی برنامه به دوستان", MainDialogListener(this, 1))

            val dialog = builder.create()
            dialog.show()

//        set message font
            val alert = dialog.window
            // The message view is looked up only after show(), once the dialog content exists; the
            // null check covers a layout without that id.
            val message = alert!!.findViewById<TextView>(android.R.id.message)
            if (message != null) {
                message.typeface = fontTitle
                message.textSize = 18f
            }
        }
    }

    /**
     * Takes a View parameter as a layout onClick attribute requires, and delegates to
     * CommonMethods.
     */
    fun onClickBuy(view: View?) {
        commonMethods.startPurchase()
    }

    fun onClickAffiliate(view: View?) {
        commonMethods.openAffiliate()
    }

    fun onClickCourse(view: View?) {
        // A free user (status 0) with token 0 who is online has a request to the free-content URL
        // queued with SaveResponseListener. The book screen then opens at once without waiting for
        // the reply.
        if (userModel.status==0) {
            if (commonMethods.isConnected()) {
                if (userModel.token==0) {
                    val url = commonMethods.getFreeContentUrl(
                        userModel.username.toString(), userModel.token
                            .toString(), (userModel.appPreferences as SharedPreferences).getString("free_chapter", "")
                            .toString(),
                        (userModel.appPreferences as SharedPreferences).getString("free_practice", "").toString()
                    )
                    // Method 0 is Volley's GET, and the null body sends no JSON; failures go to
                    // ResponseHandler(0).
                    val saveRequest: JsonObjectRequest = JsonObjectRequest(
                        0,
                        url,
                        null,
                        SaveResponseListener(16, userModel),
                        ResponseHandler(0)
                    )
                    commonMethods.addRequest(saveRequest, false)
                }
            }
        }

        // Trace: status 0, token 0 and offline shows the snackbar and returns, so BookActivity
        // stays closed. A nonzero token, or any other status, opens the book regardless of
        // connectivity.
        if (userModel.status==0) {
            if (!commonMethods.isConnected() && userModel.token==0) {
                val coordinator = findViewById<CoordinatorLayout>(R.id.coordinator)
                // A duration of 0 equals Snackbar.LENGTH_LONG.
                Snackbar.make(
                    coordinator, coordinator.resources.getText(R.string
                        .free_course_after_update_warning), 
                    0
                ).show()
                return
            }
        }

        val intent = Intent(this, BookActivity::class.java)
        startActivity(intent)
        // Called right after startActivity so the custom slide applies to this transition.
        overridePendingTransition(R.anim.open_next, R.anim.close_main)
    }

    fun onClickVideo(view: View?) {
        val intent = Intent(this, VideoChaptersActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.open_next, R.anim.close_main)
    }

    fun onClickShare(view: View?) {
        commonMethods.shareApp(false)
    }

    fun onClickSupport(view: View?) {
        commonMethods.openSupport()
    }

    fun onClickChannel(v: View) {
        val channelDialog = Dialog(this@MainActivity, R.style.FullScreenDialogStyle)
        channelDialog.setCancelable(true)
        channelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // getDialogSize(0.5) returns a width and height pair, which is applied to the window
        // before the content view is set.
        val size = commonMethods.getDialogSize(0.5)
        val width = size.first
        val height = size.second
        val window = channelDialog.window
        window?.setLayout(width, height)

        channelDialog.setContentView(R.layout.channel_dialog)

        val dialogClose = channelDialog.findViewById<View>(R.id.ic_close) as ImageView
        val whatsapp = channelDialog.findViewById<View>(R.id.whatsapp) as ConstraintLayout
        val instagram = channelDialog.findViewById<View>(R.id.instagram) as ConstraintLayout
        val aparat = channelDialog.findViewById<View>(R.id.aparat) as ConstraintLayout
        val telegram = channelDialog.findViewById<View>(R.id.telegram) as ConstraintLayout
        // The aparat row is made visible in code, whatever its default in the layout.
        aparat.visibility = View.VISIBLE

        // Each row gets MainMenuClickListener with its own index (telegram 0, aparat 1, whatsapp
        // 2, instagram 3); the close icon dismisses the dialog through DismissDialogClickListener.
        aparat.setOnClickListener(MainMenuClickListener(this, 1))
        whatsapp.setOnClickListener(MainMenuClickListener(this, 2))
        instagram.setOnClickListener(MainMenuClickListener(this, 3))
        telegram.setOnClickListener(MainMenuClickListener(this, 0))
        dialogClose.setOnClickListener(DismissDialogClickListener(channelDialog, 2))

        channelDialog.show()
    }
}
