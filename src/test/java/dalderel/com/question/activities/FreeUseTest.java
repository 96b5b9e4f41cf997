/*
 * Runs ViewActivity's free-use flow for a user without buy_status, with the local ApiServer as
 * proxy and uid dev-7. Opening a practice counts a visit once per practice, records the practice
 * in free_practice, syncs to the server and shows the free-exercises dialog. The balance view in
 * that dialog either opens BuyActivity or asks the server to grant practices. Values are written
 * with BrowseTest.prefs and read back through the prefs field, which points at the same file.
 */
package dalderel.com.question.activities;

import static dalderel.com.question.activities.BrowseTest.open;
import static dalderel.com.question.activities.BrowseTest.prefs;
import static dalderel.com.question.activities.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dalderel.com.question.R;
import server.ApiServer;

/** A non-buyer's practice visits, the free-exercises dialog and its balance action, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FreeUseTest {
    ApiServer server;
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("buy_shared_pref", 0);

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
        server.setAsProxy();
        RuntimeEnvironment.getApplication().getSharedPreferences("user_id_shared_pref", 0).edit().putString("uid", "dev-7").commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void visitIsCountedOnceListedSyncedAndOffersTheFreeDialog() throws Exception {
        // Starting from visit_count 1, the first opening of practice 3 raises it to 2 and sets
        // free_chapter to ",4,".
        prefs("visit_count", 1);
        open(ViewActivity.class, new Intent().putExtra("id", 3));
        assertEquals(2, prefs.getInt("visit_count", 0));
        assertEquals(",4,", prefs.getString("free_chapter", ""));
        // Both a free_sync and an ads request must arrive; free_sync sends free_practice ",3,",
        // with the id enclosed in commas.
        Await.until(() -> !server.received("free_sync").isEmpty() && !server.received("ads").isEmpty());
        assertEquals(",3,", server.received("free_sync").get(0).get("free_practice"));
        // The notice expects 1 remaining of 3, matching visit_count 2.
        assertEquals("1 تمرین رایگان از 3 تمرین رایگان باقیمانده", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.free_ex_notice));

        // Reopening the same practice is not counted again, and free_practice keeps ",3," once.
        open(ViewActivity.class, new Intent().putExtra("id", 3));
        assertEquals(2, prefs.getInt("visit_count", 0));
        assertEquals(",3,", prefs.getString("free_practice", ""));
    }

    @Test
    public void balanceActionBuysBelow2000ElseGrantsPracticesOrShowsTheError() throws Exception {
        // With ref_price 1000 and ref_count "1", the balance view opens BuyActivity with
        // show_affiliate true; with ref_count "2" it sends the grant request.
        prefs("visit_count", 2);
        prefs("ref_price", 1000);
        prefs("ref_count", "1");
        ViewActivity view = open(ViewActivity.class, new Intent().putExtra("id", 1));
        View balance = ShadowDialog.getLatestDialog().findViewById(R.id.headers_register);
        balance.performClick();
        // The start happens within the click, so no wait is needed.
        Intent buy = shadowOf(view).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getBooleanExtra("show_affiliate", false));

        prefs("ref_count", "2");
        // The server is also given ref count 2 for dev-7. The progress dialog shows while the
        // request runs, and on success BookActivity starts with test_count 8 and main_price 49000
        // stored from the answer.
        server.setRefCount("dev-7", 2);
        balance.performClick();
        assertTrue(view.progressDialog.isShowing());
        Await.until(() -> shadowOf(view).peekNextStartedActivity() != null);
        assertEquals(BookActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertEquals(8, prefs.getInt("test_count", 0));
        assertEquals(49000, prefs.getInt("main_price", 0));

        server.stop();
        // With the server stopped, the same click ends in the error toast and a hidden progress
        // dialog.
        balance.performClick();
        Await.until(() -> "خطایی رخ داد!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(view.progressDialog.isShowing());
    }
}
