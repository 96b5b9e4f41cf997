/*
 * Drives MainActivity through the preferences it reads when it starts: pending app and content
 * updates, the ad banner, buy status, uid and site. start builds the activity through setup with
 * the given intent. next idles the main looper before taking the started intent, so each check
 * sees what a click started. Update dialogs empty their preference files so each shows only once.
 * The course action needs either a network or buy_status 1, and the drawer and back button are
 * driven through their views.
 */
package dalderel.com.question.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import dalderel.com.question.R;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private Intent next(MainActivity activity) {
        // Idling first lets work posted by a click run; the intent is then consumed, so each call
        // returns the next started intent or null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void updateDialogsShowOnceAndOpenTheirTargets() {
        // With both update files set, the first start shows only the app update, titled with its
        // message.
        app.getSharedPreferences("update_app", 0).edit().putString("link", "https://example.com/app")
                .putString("message", "new version").putBoolean("force", true).apply();
        app.getSharedPreferences("db_update_app", 0).edit().putString("link", "http://h/db")
                .putInt("version", 5).putString("change_message", "more books").apply();
        MainActivity activity = start(new Intent());
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("new version", alert.getTitleText());
        // update_app is emptied as soon as the dialog shows, so the next start moves on to the
        // content update.
        assertTrue(app.getSharedPreferences("update_app", 0).getAll().isEmpty());
        alert.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent view = next(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/app", view.getDataString());

        // the next visit shows the content update, which opens DownloadActivity
        activity = start(new Intent());
        alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Intent download = next(activity);
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        // The content update passes its link, version and change message to DownloadActivity as
        // extras.
        assertEquals("http://h/db", download.getStringExtra("update_link"));
        assertEquals(5, download.getIntExtra("db_version", 0));
        assertEquals("more books", download.getStringExtra("change_message"));
        // The looper is advanced 1 s before checking that db_update_app is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(app.getSharedPreferences("db_update_app", 0).getAll().isEmpty());
    }

    @Test
    public void firstVisitShowsNoUpdateDialog() {
        app.getSharedPreferences("update_app", 0).edit().putString("link", "https://example.com/app").apply();
        // The reset clears earlier dialogs, so a null latest dialog means this start showed none.
        ShadowDialog.reset();
        // once_visit 1 suppresses the update dialog and leaves update_app untouched.
        start(new Intent().putExtra("once_visit", 1));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("https://example.com/app", app.getSharedPreferences("update_app", 0).getString("link", ""));
    }

    @Test
    public void adBannerOpensItsUrlAndBuyerSeesNoBuyItems() {
        // ad_label and ad_url fill the banner, and buy_status 1 hides the buy and affiliate
        // layouts.
        app.getSharedPreferences("buy_shared_pref", 0).edit().putString("ad_label", "Ask a teacher")
                .putString("ad_url", "https://example.com/ad").putInt("buy_status", 1).apply();
        MainActivity activity = start(new Intent());
        assertEquals("Ask a teacher", ((TextView) activity.findViewById(R.id.ad_label)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.buy_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.affiliate_layout).getVisibility());
        activity.findViewById(R.id.ad_layout).performClick();
        assertEquals("https://example.com/ad", next(activity).getDataString());
    }

    @Test
    public void courseSyncsFreeUseOnlineAndWarnsOffline() throws Exception {
        ApiServer server = ApiServer.start(0);
        server.setAsProxy();
        // try/finally stops the server even when an assertion fails, before the offline part runs.
        try {
            app.getSharedPreferences("user_id_shared_pref", 0).edit().putString("uid", "dev42").apply();
            MainActivity activity = start(new Intent());
            // Online, the course action starts BookActivity and sends free_sync with the stored
            // uid as device_id.
            activity.onClickCourse(null);
            assertEquals(BookActivity.class.getName(), next(activity).getComponent().getClassName());
            Await.until(() -> !server.received("free_sync").isEmpty());
            assertEquals("dev42", server.received("free_sync").get(0).get("device_id"));
        } finally {
            server.stop();
        }

        Await.offline();
        MainActivity activity = start(new Intent());
        activity.onClickCourse(null);
        // Offline, a user without buy_status starts nothing.
        assertNull(next(activity));

        app.getSharedPreferences("buy_shared_pref", 0).edit().putInt("buy_status", 1).apply();
        // The same activity now starts BookActivity, so buy_status is read on each click.
        activity.onClickCourse(null);
        assertEquals(BookActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void channelsDialogOpensLinksAndCloses() {
        MainActivity activity = start(new Intent());
        // onClickChannel shows the channels dialog; a link in it starts an ACTION_VIEW intent, and
        // the close view dismisses it.
        activity.onClickChannel(activity.findViewById(R.id.coordinator));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.telegram).performClick();
        assertEquals(Intent.ACTION_VIEW, next(activity).getAction());
        dialog.findViewById(R.id.ic_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        MainActivity activity = start(new Intent());
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        // Passing false skips the animation, so the drawer state changes at once. With the drawer
        // open, back closes it without a dialog.
        drawer.openDrawer(GravityCompat.START, false);
        ShadowDialog.reset();
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        drawer.closeDrawer(GravityCompat.START, false);
        // With the drawer closed, back shows an AlertDialog, and its positive button finishes the
        // activity.
        activity.onBackPressed();
        android.app.AlertDialog exit = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private View drawerItem(MainActivity activity, String title) {
        // The item views sit under the navigation view's first child's first child. The first view
        // whose text equals title exactly is returned; if none matches, the test fails with that
        // title.
        ViewGroup items = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void drawerItemsRunTheirActions() {
        // The uid and site feed the drawer actions: the site item opens the site and the copy item
        // puts a clip starting with the uid on the clipboard.
        app.getSharedPreferences("user_id_shared_pref", 0).edit().putString("uid", "dev42").apply();
        app.getSharedPreferences("buy_shared_pref", 0).edit().putString("site", "https://example.com/").apply();
        MainActivity activity = start(new Intent());
        drawerItem(activity, "صفحه اصلی").performClick();
        // The home item starts MainActivity again.
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        drawerItem(activity, "سایت").performClick();
        assertEquals("https://example.com/", next(activity).getDataString());
        drawerItem(activity, "کپی اطلاعات دستگاه").performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("dev42question9google\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        drawerItem(activity, "درباره ما").performClick();
        assertEquals(AboutUsActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
