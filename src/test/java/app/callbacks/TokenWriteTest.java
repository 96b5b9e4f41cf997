/*
 * Tests the push-token path. TaskHandler code 0, continued with a new token, writes the token to
 * the messaging store and starts the NEW_TOKEN service only when it differs from the stored one.
 * StartupTask 17 copies the token into the purchase preferences. getToken shares one pending task
 * per package until it completes, and TokenBroadcaster sends again after a refused service start.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import app.sync.StartupTask;
import app.sync.StoredToken;
import app.sync.TokenBroadcaster;
import dalderel.com.question.activities.Await;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tasks.Task;

/** The token continuation: the token is written under its key, and announced only when it changed. */
@RunWith(RobolectricTestRunner.class)
public class TokenWriteTest {
    @Test
    public void tokenIsWrittenAndBroadcastOnlyOnChange() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseMessaging messaging = FirebaseMessaging.getInstance(app);
        // This is the store key under which the handler writes the token for scope "scope".
        String key = "|T|scope|*";

        // With no stored token, any token counts as new: it is written and announced.
        assertEquals("t1", new TaskHandler(messaging, "scope", null, 0).then("t1").getResult());
        assertEquals("t1", StoredToken.parse(FirebaseMessaging.getStore(app).prefs.getString(key, null)).token);
        // Robolectric records started services, so the announcement can be read back here.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("com.google.firebase.messaging.NEW_TOKEN", sent.getAction());
        assertEquals("t1", sent.getStringExtra("token"));

        StoredToken stored = StoredToken.parse(FirebaseMessaging.getStore(app).prefs.getString(key, null));
        // The stored token equals the new one, so nothing is started.
        new TaskHandler(messaging, "scope", stored, 0).then("t1");
        assertNull(shadowOf(app).getNextStartedService());

        // A different token replaces the stored one and starts the service again.
        new TaskHandler(messaging, "scope", stored, 0).then("t2");
        assertEquals("t2", shadowOf(app).getNextStartedService().getStringExtra("token"));
        assertEquals("t2", StoredToken.parse(FirebaseMessaging.getStore(app).prefs.getString(key, null)).token);
    }

    @Test
    public void startupTaskKeepsThePushTokenAsFcmToken() {
        // The activity is only created, which is enough to reach its shared preferences.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new StartupTask(17, activity).run();
        // The token arrives asynchronously, so the test waits until the preference appears.
        Await.until(() -> activity.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE).contains("fcm_token"));
        String token = activity.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE).getString("fcm_token", "");
        assertTrue(token.length() > 0);
        // the next start answers the same, stored token
        new StartupTask(17, activity).run();
        assertEquals(token, activity.getSharedPreferences("buy_shared_pref", Context.MODE_PRIVATE).getString("fcm_token", ""));
    }

    @Test
    public void pendingTokenRequestIsSharedAndARefusedStartIsDispatchedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseMessaging messaging = FirebaseMessaging.getInstance(app);
        Task first;
        // Holding the store's monitor keeps the request pending, so both getToken calls and the
        // requests map can be checked against one unfinished task.
        synchronized (FirebaseMessaging.getStore(app)) { // the token continuation waits for the store
            first = messaging.getToken();
            assertSame(first, messaging.getToken());
            assertSame(first, messaging.requests.entries.get(app.getPackageName()));
        }
        Await.until(first::isSuccessful);
        // The entry is removed from the map once the task finishes.
        assertTrue(messaging.requests.entries.isEmpty());

        // A one-element array lets the anonymous context count its calls.
        int[] starts = {0};
        Context refusingFirst = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                // Only the first start is refused, the way a background start can be refused.
                if (starts[0]++ == 0) throw new IllegalStateException("no background start");
                return super.startService(service);
            }
        };
        Task sent = new TokenBroadcaster(refusingFirst).send(new Intent("com.google.firebase.messaging.NEW_TOKEN"));
        // The result is -1 and two starts are counted, so the refused start was followed by
        // exactly one more attempt.
        assertEquals(-1, sent.getResult());
        assertEquals(2, starts[0]);
    }
}
