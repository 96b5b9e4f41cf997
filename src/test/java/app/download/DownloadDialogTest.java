/*
 * Drives DownloadActivity against a local ApiServer that serves a prepared SQLite file, and checks
 * the download dialog and the report dialog. The before method builds the served database, starts
 * the server, routes the app's requests through it and stores a device id. openDownload starts the
 * activity with an update link on that server and advances the main looper until the dialog is
 * shown. The download test holds the server's monitor to keep the transfer running, then checks
 * the replaced content file, the saved version, the reloaded chapters and the restart. The other
 * tests check the offline refusal and how reports are sent.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import app.callbacks.ChapterDatabase;
import app.common.CommonMethods;
import app.model.UserModel;

import dalderel.com.question.R;
import dalderel.com.question.activities.Await;
import dalderel.com.question.activities.DownloadActivity;
import dalderel.com.question.activities.SplashActivity;
import dalderel.com.question.models.Chapter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import downloader.DownloadRequestQueue;
import downloader.request.DownloadRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content database download from DownloadActivity, and the report dialog's send button. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private File served;

    @Before
    public void startServer() throws Exception {
        // The database the server hands out: one chapter the shipped one lacks.
        served = File.createTempFile("served", ".db");
        // The temporary file is deleted first so that openOrCreateDatabase creates a fresh
        // database instead of opening an empty non-database file.
        served.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(served, null);
        db.execSQL("CREATE TABLE chapters (id INTEGER, name TEXT, nic_name TEXT, free INTEGER, book_id INTEGER)");
        db.execSQL("INSERT INTO chapters VALUES (1, 'Downloaded chapter', 'new', 1, 7)");
        db.close();
        // The port is chosen by the server, so links read it back through server.port().
        server = ApiServer.start(0, served.getPath());
        server.setAsProxy();
        // commit writes synchronously, so the uid is in place before any dialog reads it, and the
        // report test expects exactly "dev-1".
        app.getSharedPreferences("user_id_shared_pref", 0).edit().putString("uid", "dev-1").commit();
    }

    @After
    public void stopServer() {
        server.stop();
        served.delete();
    }

    private DownloadActivity openDownload() {
        Intent intent = new Intent(app, DownloadActivity.class)
                .putExtra("update_link", "http://127.0.0.1:" + server.port() + "/database/68?v=4")
                .putExtra("db_version", 5)
                .putExtra("change_message", "More practices.");
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        // Advancing the main looper by 1.5 seconds runs the delayed task that shows the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return activity;
    }

    @Test
    public void downloadWaitsWhileRunningThenReplacesTheContentDatabaseAndRestarts() throws Exception {
        DownloadActivity activity = openDownload();
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog text is the fixed custom-url message with the change message on a new line.
        assertEquals(app.getString(R.string.download_custom_url_message) + "\nMore practices.", dialog.dialogText.getText().toString());

        // The stand-in answers under its own lock: held, the download stays running.
        synchronized (server) {
            // The first click queues the download, and the wait below holds until the request
            // reaches status 2.
            dialog.findViewById(R.id.btn_download).performClick();
            DownloadRequest request = DownloadRequestQueue.getInstance().requests.get(dialog.getDownloadId());
            Await.until(() -> request.status == 2);
            dialog.findViewById(R.id.btn_download).performClick();
            // A second click while the request is still running shows the wait toast and queues
            // nothing.
            assertEquals("تا اتمام دانلود صبر کنید ..", ShadowToast.getTextOfLatestToast());
        }
        // Releasing the monitor lets the transfer finish, after which the activity starts the next
        // screen.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertEquals("100%", dialog.txtPercent.getText().toString());
        // The default of 3 would show up if the version had not been written.
        assertEquals(5, new UserModel(app).settings.getInt("db_version", 3));
        File content = new File(app.getApplicationInfo().dataDir, "files/icon_fonts.ttf");
        // The content file must be byte-for-byte the served database.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(content.toPath()));
        List<?> chapters = new ChapterDatabase(app).loadChapters(7);
        // Chapter loading now reads the downloaded database, since only it contains book 7's
        // chapter.
        assertEquals("Downloaded chapter", ((Chapter) chapters.get(0)).name);
    }

    @Test
    public void downloadOfflineShowsTheToastAndQueuesNothing() {
        DownloadActivity activity = openDownload();
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        Await.offline();

        dialog.findViewById(R.id.btn_download).performClick();

        assertEquals("برای دانلود نیاز است به اینترنت متصل باشید!", ShadowToast.getTextOfLatestToast());
        // A download id of 0 means no request was queued.
        assertEquals(0, dialog.getDownloadId());
        assertTrue(dialog.isShowing());
    }

    private ReportDialog openReport() {
        // No extras are given, since the report dialog does not use the update link.
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // As the drawer's report item opens it.
        ReportDialog dialog = new ReportDialog(activity);
        dialog.activity = activity;
        dialog.settings = new CommonMethods(activity);
        dialog.setDialogListener(new UserModel(activity));
        dialog.show();
        return dialog;
    }

    @Test
    public void reportSendsTheTextWithTheDeviceId() throws Exception {
        ReportDialog dialog = openReport();
        ((EditText) dialog.findViewById(R.id.edt_report)).setText("Page 12 answer is wrong");

        dialog.findViewById(R.id.btn_send_report).performClick();
        // The report is sent in the background, so the test waits until the server has recorded
        // it.
        Await.until(() -> !server.received("report").isEmpty());

        Map<String, String> report = server.received("report").get(0);
        assertEquals("Page 12 answer is wrong", report.get("text"));
        assertEquals("dev-1", report.get("device_id"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reportRefusesAnEmptyText() throws Exception {
        ReportDialog dialog = openReport();
        ((EditText) dialog.findViewById(R.id.edt_report)).setText("   ");

        dialog.findViewById(R.id.btn_send_report).performClick();
        // The sleep and the idle give any background send time to post its result before the
        // checks run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("متن گزارش را بنویسید.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(server.received("report").isEmpty());
    }
}
