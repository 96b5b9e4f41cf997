/*
 * Robolectric tests of the splash screen, run against an ApiServer that is started and set as
 * proxy before each test and stopped after it. The launch helper builds SplashActivity, then pumps
 * the main looper until the splash has started another activity and the test's own condition also
 * holds. It needs both because a side effect the test checks may land after the first activity
 * start. The first test checks a full launch against the server: font file, stored user id, the
 * fields sent with init, buy labels, update link and database version. The second stops the server
 * first, and checks that the splash still opens MainActivity and logs the failure.
 */
package dalderel.com.question.activities;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        server.setAsProxy();
        app = RuntimeEnvironment.getApplication();
        // The android_id set here, "dev42", is what the first test expects back as the stored uid
        // and as the device_id sent with init.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "dev42");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches the splash and returns the activity it starts once cond holds. */
    private Intent launch(BooleanSupplier cond) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent started = null;
        // The loop is bounded at 400 rounds of 25 ms, about 10 seconds. It ends early once an
        // activity has started and cond is true; if nothing starts in that time, started stays
        // null.
        for (int i = 0; i < 400 && (started == null || !cond.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the first started activity is kept, because getNextStartedActivity consumes it
            // and would give null on later rounds.
            if (started == null) {
                started = shadowOf(splash).getNextStartedActivity();
            }
            Thread.sleep(25);
        }
        assertTrue(splash.isFinishing());
        return started;
    }

    @Test
    public void freshLaunchInstallsContentAppliesConfigAndOpensMain() throws Exception {
        server.init.put("have_update", true);
        server.init.put("update_link", "https://example.com/new-app");
        server.init.put("db_have_update", true);
        SharedPreferences buy = app.getSharedPreferences("buy_shared_pref", 0);
        // This waits until price_label is stored, not just until MainActivity starts, so the
        // asserts below see the config after it was applied.
        Intent main = launch(() -> buy.contains("price_label"));

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("once_visit", 0));
        assertTrue(new File(app.getApplicationInfo().dataDir, "files/icon_fonts.ttf").exists());
        assertEquals("dev42", app.getSharedPreferences("user_id_shared_pref", 0).getString("uid", ""));
        // received("init").get(0) holds the fields of the first init request the server got.
        assertEquals("google", server.received("init").get(0).get("store"));
        assertEquals("dev42", server.received("init").get(0).get("device_id"));
        assertEquals(server.init.get("price_label"), buy.getString("price_label", ""));
        assertEquals(server.init.get("ad_label"), buy.getString("ad_label", ""));
        assertEquals("https://example.com/new-app", app.getSharedPreferences("update_app", 0).getString("link", ""));
        assertEquals(4, app.getSharedPreferences("db_update_app", 0).getInt("version", 0));
    }

    @Test
    public void launchWithoutServerStillOpensMainAndLogsTheError() throws Exception {
        // With the server stopped before launch, init fails; the wait is for the SplashActivity
        // log starting with "init onError", and then the price label must be absent.
        server.stop();
        Intent main = launch(() -> ShadowLog.getLogsForTag("SplashActivity").stream()
                .anyMatch(log -> log.msg.startsWith("init onError")));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(!app.getSharedPreferences("buy_shared_pref", 0).contains("price_label"));
    }
}
