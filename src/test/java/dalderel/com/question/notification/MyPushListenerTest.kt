/*
 * Robolectric tests of MyPushListener, the service that turns a data message's fields into an
 * action chosen by its key field. deliver starts the service once with the fields as extras. It
 * waits until the service stops itself, then returns the next activity the application started, or
 * null. Keys 1, 2, 5 and 6 open the link with ACTION_VIEW, some aimed at an app package. Key 3
 * opens DialogActivity, key 4 opens ImageShowActivity, and key 7 posts a notification that depends
 * on type and channel_name, or with type update_app_store only stores page.
 */
package dalderel.com.question.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import dalderel.com.question.R
import dalderel.com.question.activities.Await
import dalderel.com.question.activities.BuyActivity
import dalderel.com.question.activities.SplashActivity
import notifications.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MyPushListenerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** Delivers a data message to the service the way the messaging service gets one, and waits till it is handled. */
    private fun deliver(vararg fields: Pair<String, String>): Intent? {
        // "from" is set on every intent; the other fields are added as string extras, which is how
        // the service reads the message payload.
        val intent = Intent(app, MyPushListener::class.java).putExtra("from", "sender")
        fields.forEach { intent.putExtra(it.first, it.second) }
        // startCommand(0, 1) runs one start with flags 0 and start id 1.
        val service = Robolectric.buildService(MyPushListener::class.java, intent).create().startCommand(0, 1).get()
        // The started activity is read only after the service has stopped itself, so the check
        // does not run before handling has finished.
        Await.until { shadowOf(service).isStoppedBySelf }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun intentsAreHandledInTheBackgroundThenTheServiceStopsWithTheLastStartId() {
        val link = Intent(app, MyPushListener::class.java).putExtra("key", "1").putExtra("link", "https://a.example/1")
        val controller = Robolectric.buildService(MyPushListener::class.java, link).create()
        controller.startCommand(0, 1)
        // A second, empty intent with start id 2 is sent. The service must stop only after both
        // intents are handled, and must pass the last start id, 2; the first intent's link is
        // still opened.
        controller.withIntent(Intent(app, MyPushListener::class.java)).startCommand(0, 2)
        Await.until { shadowOf(controller.get()).stopSelfResultId == 2 }
        assertView(shadowOf(app).nextStartedActivity, "https://a.example/1", null)
    }

    /**
     * This registers a package in the shadow package manager so the listener finds that app
     * installed.
     */
    private fun install(name: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })

    private fun assertView(started: Intent?, link: String, pkg: String?) {
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals(Uri.parse(link), started.data)
        assertEquals(pkg, started.`package`)
        // The links are started outside an activity, so every opened link must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun linkKeysOpenTheLinkInTheirApp() {
        // Key 1 opens the link with no package set. Key 2 aims at org.telegram.messenger only once
        // it is installed. Key 5 always aims at com.instagram.android. Key 6 opens nothing until
        // mobi.mmdt.ott is installed.
        assertView(deliver("key" to "1", "link" to "https://a.example/1"), "https://a.example/1", null)
        assertView(deliver("key" to "2", "link" to "https://t.me/x"), "https://t.me/x", null)
        install("org.telegram.messenger")
        assertView(deliver("key" to "2", "link" to "https://t.me/x"), "https://t.me/x", "org.telegram.messenger")
        assertView(deliver("key" to "5", "link" to "https://i.example/p"), "https://i.example/p", "com.instagram.android")
        assertNull(deliver("key" to "6", "link" to "https://s.example/c"))
        install("mobi.mmdt.ott")
        assertView(deliver("key" to "6", "link" to "https://s.example/c"), "https://s.example/c", "mobi.mmdt.ott")
    }

    @Test
    fun unknownKeyOrMissingFieldDoesNothingAndLogs() {
        // None of these three start anything: unknown key 9, key 1 without link, and key 7 without
        // page. Exactly two of them log "Exception in parsing json" under tag fcmpro, and none
        // posts a notification.
        assertNull(deliver("key" to "9", "link" to "https://a.example"))
        assertNull(deliver("key" to "1"))
        assertNull(deliver("key" to "7", "title" to "t", "message" to "m", "type" to "buy"))
        assertEquals(2, ShadowLog.getLogsForTag("fcmpro").count { it.msg == "Exception in parsing json" })
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun dialogKeyShowsDialogWhoseButtonOpensLink() {
        val started = deliver("key" to "3", "link" to "https://d.example", "text" to "Body",
            "button_name" to "Open", "title" to "Title")
        // Key 3 starts DialogActivity. The test builds that activity from the same intent, checks
        // that title, text and button_name arrive as its views' texts, and checks that the button
        // opens the link.
        assertEquals(DialogActivity::class.java.name, started!!.component!!.className)
        val activity = Robolectric.buildActivity(DialogActivity::class.java, started).setup().get()
        assertEquals("Title", activity.findViewById<TextView>(R.id.dialog_title).text.toString())
        assertEquals("Body", activity.findViewById<TextView>(R.id.dialog_text).text.toString())
        val button = activity.findViewById<Button>(R.id.dialog_button)
        assertEquals("Open", button.text.toString())
        button.performClick()
        assertView(shadowOf(app).nextStartedActivity, "https://d.example", null)
    }

    @Test
    fun imageKeyShowsImageWhoseTapOpensLinkAndFinishes() {
        // img_link is a resource URI in the app's own package. The wait on image.drawable covers
        // the asynchronous image load; a tap then opens link and finishes the activity.
        val started = deliver("key" to "4", "img_link" to "android.resource://dalderel.com.question/2131623936",
            "link" to "https://m.example")
        assertEquals(ImageShowActivity::class.java.name, started!!.component!!.className)
        val activity = Robolectric.buildActivity(ImageShowActivity::class.java, started).setup().get()
        val image = activity.findViewById<ImageView>(R.id.imageView)
        Await.until { image.drawable != null }
        image.performClick()
        assertView(shadowOf(app).nextStartedActivity, "https://m.example", null)
        assertTrue(activity.isFinishing)
    }

    /**
     * Each message has key 7, title, message and page, and channel_name is added only when channel
     * is non-null. single() needs exactly one posted notification, so the three calls in the test
     * below rely on each post replacing the previous one.
     */
    private fun notify(type: String, channel: String?): Notification {
        val fields = mutableListOf("key" to "7", "title" to "Title", "message" to "Long message", "type" to type,
            "page" to "https://p.example")
        channel?.let { fields.add("channel_name" to it) }
        deliver(*fields.toTypedArray())
        return shadowOf(manager).allNotifications.single()
    }

    @Test
    fun notificationKeyPostsOnItsChannelWithContentIntentPerType() {
        val helper = NotificationHelper(app)
        // Both channels are created before any post, and the same create methods give the ids the
        // asserts compare against.
        helper.manager.createNotificationChannel(helper.createPrimaryChannel())
        helper.manager.createNotificationChannel(helper.createSecondaryChannel())

        // Type link with channel_name "suggest" goes on the secondary channel and auto-cancels.
        // The whole message is the big text, and the content intent views page.
        val link = notify("link", "suggest")
        assertEquals(helper.createSecondaryChannel().id, link.channelId)
        assertTrue(link.flags and Notification.FLAG_AUTO_CANCEL != 0)
        assertEquals(2131623936, link.smallIcon.resId)
        assertEquals("Title", link.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Long message", link.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        val opened = shadowOf(link.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://p.example"), opened.data)

        // Type buy with no channel uses the primary channel and opens BuyActivity. Type news uses
        // the primary channel and opens SplashActivity even with channel "marketing", so "suggest"
        // is the only channel here that selects the secondary one.
        val buy = notify("buy", null)
        assertEquals(helper.createPrimaryChannel().id, buy.channelId)
        assertEquals(BuyActivity::class.java.name, shadowOf(buy.contentIntent).savedIntent.component!!.className)
        val other = notify("news", "marketing")
        assertEquals(helper.createPrimaryChannel().id, other.channelId)
        assertEquals(SplashActivity::class.java.name, shadowOf(other.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun updateAppStoreTypeOnlyStoresActiveStore() {
        // For type update_app_store, page holds a store name. Nothing is posted, and the name is
        // saved as active_store in buy_shared_pref.
        deliver("key" to "7", "title" to "t", "message" to "m", "type" to "update_app_store", "page" to "bazaar")
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        assertEquals("bazaar", app.getSharedPreferences("buy_shared_pref", 0).getString("active_store", ""))
    }
}
