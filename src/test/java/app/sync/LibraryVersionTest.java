/*
 * Checks that ActionDispatcher.provide returns a LibraryVersion named after the dispatcher's first
 * argument, with a version read from the Robolectric application context that the container hands
 * back. The RetryPolicy argument decides what is read: with 0 it is the target SDK, and with 2 it
 * is a device-type string that stays empty until the package manager reports the watch feature.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import handlers.RetryPolicy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import versions.LibraryVersion;

/** ActionDispatcher.provide: a library version entry whose value the policy kind picks from the context. */
@RunWith(RobolectricTestRunner.class)
public class LibraryVersionTest {
    @Test
    public void providesTheTargetSdkAndTheDeviceType() {
        Context context = RuntimeEnvironment.getApplication();
        // The lambda returns the same context whatever type is asked for, so provide only ever
        // sees the test application.
        ComponentContainer container = type -> context;
        LibraryVersion target = (LibraryVersion) new ActionDispatcher("android-target-sdk", 2, new RetryPolicy(0)).provide(container);
        assertEquals("android-target-sdk", target.name);
        // The expected value follows the target SDK that Robolectric gives the test application.
        assertEquals("34", target.version);

        ActionDispatcher deviceType = new ActionDispatcher("android-platform", 2, new RetryPolicy(2));
        assertEquals("", ((LibraryVersion) deviceType.provide(container)).version);
        // The same dispatcher is reused, so the second provide must read the feature again at call
        // time.
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", ((LibraryVersion) deviceType.provide(container)).version);
    }
}
