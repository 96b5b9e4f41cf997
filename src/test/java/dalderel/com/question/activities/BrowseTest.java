/*
 * Browses through the book, chapter, practice and viewer activities using the packaged content
 * database. The static helpers here are also imported by FreeUseTest. prefs writes to the
 * buy_shared_pref file that the gates read: buy_status 1 marks a buyer, while visit_count and
 * free_chapter drive the free limit. Each screen is built directly from the intent the previous
 * tap started, so a tap is judged by its intent rather than by a real navigation.
 */
package dalderel.com.question.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.callbacks.ChapterDatabase;

import dalderel.com.question.R;
import dalderel.com.question.models.Chapter;

/** Books, chapters, practices and a practice's content from the shipped database, and the gates on the way. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * An Integer goes through putInt and anything else through putString, so a value of another
     * type fails its String cast. commit writes synchronously, so the activity built next reads
     * the value.
     */
    static void prefs(String key, Object value) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("buy_shared_pref", 0).edit();
        (value instanceof Integer ? editor.putInt(key, (Integer) value) : editor.putString(key, (String) value)).commit();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View row(Activity activity, int list, int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, which would throw
        // here, so only rows near the top are used.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row and gives the activity it started, or null. */
    static Intent tap(Activity activity, int list, int position) {
        // Idling runs what the click posted; a gated tap starts nothing, so the result is null.
        row(activity, list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String page(Activity activity) {
        // Reads the HTML that was last given to view_web through loadDataWithBaseURL.
        return shadowOf((WebView) activity.findViewById(R.id.view_web)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void buyerBrowsesToPracticeContentPastBothGates() {
        // This is a buyer with visit_count 9 and no network, and the test expects both the free
        // limit and the online check to let it through.
        prefs("buy_status", 1);
        prefs("visit_count", 9);
        Await.offline();
        BookActivity books = open(BookActivity.class, new Intent());
        // Opening BookActivity must have written icon_fonts.ttf into its files directory.
        assertTrue(new File(books.getFilesDir(), "icon_fonts.ttf").exists());
        assertEquals("علوم هفتم", text(row(books, R.id.my_recycler_view, 0), R.id.item_title));
        // The row at position 1 must carry book_id 1 in its intent.
        Intent toChapters = tap(books, R.id.my_recycler_view, 1);
        assertEquals(1, toChapters.getIntExtra("book_id", 0));

        ChaptersActivity chapters = open(ChaptersActivity.class, toChapters);
        assertEquals("سرفصل های کتاب ریاضی هفتم", text(chapters.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals("فصل دوم", text(row(chapters, R.id.chapters_recycler_view, 1), R.id.item_info));
        Intent toFirstPractice = tap(chapters, R.id.chapters_recycler_view, 0);
        assertEquals(1, toFirstPractice.getIntExtra("id", 0));
        ViewActivity image = open(ViewActivity.class, toFirstPractice);
        // Practice 1's content is an image, embedded in the page as an inline base64 JPEG data
        // URI.
        assertTrue(page(image).contains("<img src='data:image/jpeg;base64,/9j/"));
        // The viewer window must have FLAG_SECURE set.
        assertTrue((image.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        PracticesActivity practices = open(PracticesActivity.class, new Intent().putExtra("chapter_id", 3));
        assertEquals("پاسخ تمرین های راهبردهای حل مسئله", text(practices.getWindow().getDecorView(), R.id.page_title));
        assertEquals("فعالیت صفحه (12)", text(row(practices, R.id.list, 0), R.id.practice_title));
        Intent toHtml = tap(practices, R.id.list, 1);
        assertEquals(2, toHtml.getIntExtra("id", 0));
        // Practice 2's content is HTML, placed directly into the page.
        assertTrue(page(open(ViewActivity.class, toHtml)).contains("<p>پاسخ کار در کلاس صفحه ۱۴</p><table>"));

        // Chapter 6 has no practices, so the empty view shows instead.
        PracticesActivity none = open(PracticesActivity.class, new Intent().putExtra("chapter_id", 6));
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void nonBuyerMeetsTheFreeLimitAndTheOnlineGate() {
        // Without buy_status, with visit_count 3 and free_chapter ",4,", chapter rows show the
        // crown icon.
        prefs("visit_count", 3);
        prefs("free_chapter", ",4,");
        ChaptersActivity chapters = open(ChaptersActivity.class, new Intent().putExtra("book_id", 1));
        ImageView lock = row(chapters, R.id.chapters_recycler_view, 0).findViewById(R.id.item_icon);
        assertEquals(R.drawable.ic_item_crown, shadowOf(lock.getDrawable()).getCreatedFromResId());

        // The tap starts nothing and the free-exercises dialog shows its no-exercises-left notice.
        assertNull(tap(chapters, R.id.chapters_recycler_view, 0));
        Dialog free = ShadowDialog.getLatestDialog();
        assertEquals("هیچ تمرین رایگانی باقی نمانده !", text(free.getWindow().getDecorView(), R.id.free_ex_notice));

        Await.offline();
        // Once offline, the tap on the next row is blocked by the warning dialog showing
        // free_warning.
        assertNull(tap(chapters, R.id.chapters_recycler_view, 1));
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(chapters.getString(R.string.free_warning), warning.getContentText());

        // Chapter 4 is listed in free_chapter, yet at visit_count 3 it still hits the limit. At
        // visit_count 0 the limit is passed, and the offline warning blocks the tap instead.
        PracticesActivity practices = open(PracticesActivity.class, new Intent().putExtra("chapter_id", 4));
        assertNull(tap(practices, R.id.list, 0));
        assertEquals("هیچ تمرین رایگانی باقی نمانده !", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.free_ex_notice));
        prefs("visit_count", 0);
        assertNull(tap(practices, R.id.list, 0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void contentFileGoneBeforeTheFirstQueryIsCopiedAgain() {
        // The database file is deleted before any query, so loadChapters must copy the content
        // file again to return the chapters of book 1.
        ChapterDatabase db = new ChapterDatabase(RuntimeEnvironment.getApplication());
        db.close();
        assertTrue(db.databaseFile.delete());
        assertEquals("عددهای صحیح", ((Chapter) db.loadChapters(1).get(1)).name);
    }
}
