/*
 * Runs the app under Robolectric with native graphics as a start command, not as an assertion. It
 * starts SplashActivity, then idles the main looper until a deadline; whenever the current
 * activity has started another, it builds that activity from the intent and follows it instead. At
 * the end it draws the last activity's decor view into a PNG. If it started a local ApiServer
 * itself, it prints the routes that server received and stops it.
 */
package dalderel.com.question;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dalderel.com.question.activities.SplashActivity;
import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test of the suite: launches the app as Android does, from the
 * launcher activity, follows each activity it starts for a while, and writes the screen reached to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The API server stand-in, in-process, unless -Dhttp.proxyHost names another server
        ApiServer server = null;
        // A local ApiServer starts on a free port (0) and becomes the proxy only when no
        // http.proxyHost property is set; otherwise requests go to the host that property names.
        if (System.getProperty("http.proxyHost") == null) {
            server = ApiServer.start(0);
            server.setAsProxy();
            System.out.println("server stand-in on 127.0.0.1:" + server.port());
        }
        System.out.println("started " + SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The deadline is wall-clock time from the start.seconds property, 8 by default; for
        // example, -Dstart.seconds=3 stops following after 3000 ms.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 8) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent, so each start is followed once, and only
            // the newest activity is kept as the one to draw.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started " + next.getComponent().getClassName());
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            // The real-time sleep lets background threads make progress between looper idles.
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least 1 px, because createBitmap rejects a zero size, which
        // a view that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + activity.getClass().getSimpleName() + ": " + png.getAbsolutePath());
        // server is non-null only when this run started it, so an external server given by the
        // property is never stopped.
        if (server != null) {
            System.out.println("the stand-in received: " + server.received().stream().map(request -> request.get("route")).toList());
            server.stop();
        }
    }
}
