/*
 * until advances the main looper's clock while real time also passes, so both delayed UI messages
 * and background threads, such as requests to the ApiServer, can finish. offline clears the active
 * network for the rest of the test, so code that checks connectivity finds none.
 */
package dalderel.com.question.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the main-looper wait and the offline switch. */
public final class Await {
    private Await() {
    }

    /** Runs the main looper, 20 ms of its clock a step, until done holds or 10 s have passed. */
    public static void until(BooleanSupplier done) {
        // The 10 s limit is wall time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each step advances the looper clock by 20 ms and sleeps 10 ms of real time.
            // Main-thread messages delayed by up to the elapsed amount come due, and background
            // threads get time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a condition that becomes true in
        // the last step still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The device has no network from now on. */
    public static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // With a null active network info, getActiveNetworkInfo returns null afterwards.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
