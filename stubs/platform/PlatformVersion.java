// Stand-in for Play services' platform version check: whether this Android limits background starts (8.0 on).
package platform;

import android.os.Build;

public final class PlatformVersion {
    public static boolean isSupportedVersion() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
