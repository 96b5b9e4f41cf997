/*
 * Wraps a context so it can reach the notification service and build the two channel objects. The
 * create methods only construct channels; registering them through manager is up to the caller.
 */
package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper

/** Makes the two channels that push notifications are posted to. */
class NotificationHelper(val context: Context) : ContextWrapper(context) {
    /**
     * Fetches the service again on every read instead of caching it.
     */
    val manager: NotificationManager
        get() = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Both channels use default importance, so they differ only in id and visible name.
     */
    fun createPrimaryChannel(): NotificationChannel =
        NotificationChannel("bmr.dalderel.com.gambegam.notification.marketing", "Marketing", NotificationManager.IMPORTANCE_DEFAULT)

    fun createSecondaryChannel(): NotificationChannel =
        NotificationChannel("bmr.dalderel.com.gambegam.notification.suggest", "Suggest", NotificationManager.IMPORTANCE_DEFAULT)
}
