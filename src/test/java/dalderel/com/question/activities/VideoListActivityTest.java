/*
 * Robolectric tests of the video chapters screen, the paged video list and the video player, each
 * run against a fresh ApiServer. open starts VideoListActivity for a chapter_id extra.
 * openFirstPage then waits for the first page, and tap scrolls a row into view before clicking it.
 * server.received lists each request's fields in the order they arrived, and server.setVideos and
 * server.config shape what the server answers. Await polls a condition, and Await.offline is used
 * before the offline tap.
 */
package dalderel.com.question.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import dalderel.com.question.R;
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

/** The video chapters tap, the video list's paging against the server stand-in, the locked/free tap and the player's fullscreen swap. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    private ApiServer server;
    /**
     * This is the Robolectric application, used to build intents, read strings and reach shared
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        server.setAsProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private VideoListActivity open(int chapterId) {
        Intent intent = new Intent(context, VideoListActivity.class).putExtra("chapter_id", chapterId);
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    private VideoListActivity openFirstPage(int chapterId) {
        VideoListActivity activity = open(chapterId);
        // PAGE_SIZE + 1 is a full first page plus the loading footer row, which is shown while
        // more pages remain. The 100 ms idle afterwards lets the RecyclerView lay the rows out
        // before any tap.
        Await.until(() -> activity.adapter.getItemCount() == ApiServer.PAGE_SIZE + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static void tap(VideoListActivity activity, int position) {
        // Scrolling comes first because findViewHolderForAdapterPosition finds only rows that are
        // laid out; for any other row it gives null.
        activity.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void videoChapterTapOpensItsListOnlyOnline() {
        VideoChaptersActivity activity = Robolectric.buildActivity(VideoChaptersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The adapter shows exactly the chapters list, and that list is non-empty, so position 0
        // exists for the click below. That click must start VideoListActivity carrying the
        // chapter's id.
        assertEquals(activity.chapters.size(), list.getAdapter().getItemCount());
        assertTrue(activity.chapters.size() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.chapters.get(0).id, next.getIntExtra("chapter_id", -1));

        // After Await.offline the same tap starts nothing and shows the no_internet toast instead.
        Await.offline();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstPageThenNextOnScrollThenRefreshStartsOver() {
        VideoListActivity activity = openFirstPage(1);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue("loading footer while pages remain", activity.adapter.showFooter);
        Map<String, String> first = server.received("videos").get(0);
        // The first request asks for page 1, with is_buyer "0" and real_store "google".
        assertEquals("1", first.get("page"));
        assertEquals("0", first.get("is_buyer"));
        assertEquals("google", first.get("real_store"));

        // Scrolling to position PAGE_SIZE, the footer row, makes the list request page 2.
        activity.recyclerView.scrollToPosition(ApiServer.PAGE_SIZE);
        // After page 2 the count is exactly 20 and the footer is gone, so this chapter's videos
        // end on the second page and the 20th one is its last.
        Await.until(() -> activity.adapter.getItemCount() == 20);
        assertEquals("2", server.received("videos").get(1).get("page"));
        assertFalse(activity.adapter.showFooter);
        assertEquals("Chapter 1 lesson 20", activity.videos.get(19).title);

        // A refresh starts over from page 1, replacing the 20 loaded items.
        activity.onRefresh();
        // Both conditions are needed. The third request proves the refresh went out, and the count
        // proves its answer replaced the list; after that the spinner must be off.
        Await.until(() -> server.received("videos").size() == 3 && activity.adapter.getItemCount() == ApiServer.PAGE_SIZE + 1);
        assertEquals("1", server.received("videos").get(2).get("page"));
        assertEquals("Chapter 1 lesson 1", activity.videos.get(0).title);
        assertFalse(activity.refreshLayout.isRefreshing());
    }

    @Test
    public void emptyChapterShowsNoData() {
        // Chapter 9 is set up with setVideos(9, 0, 0). Opening it must show no_data_layout, hide
        // the list and leave the adapter with no rows, not even a footer.
        server.setVideos(9, 0, 0);
        VideoListActivity activity = open(9);
        Await.until(() -> activity.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals(0, activity.adapter.getItemCount());
    }

    @Test
    public void serverErrorHidesProgressAndShowsToast() {
        // The server is stopped before opening, so the first page request fails. The test waits
        // for the video_list_error toast, and the progress bar must then be hidden.
        server.stop();
        VideoListActivity activity = open(1);
        String error = context.getString(R.string.video_list_error);
        Await.until(() -> ShadowToast.showedToast(error));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void freeVideoPlaysLockedOneOffersTheBuyDialog() {
        VideoListActivity activity = openFirstPage(1);
        // Position 0 is free: tapping it starts ViewVideoActivity with the video's title, url,
        // teacher and duration as extras.
        tap(activity, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Chapter 1 lesson 1", play.getStringExtra("title"));
        assertEquals("https://example.com/video/1-1", play.getStringExtra("url"));
        assertEquals("Mr. Karimi", play.getStringExtra("teacher"));
        assertEquals(activity.videos.get(0).duration, play.getStringExtra("duration"));

        // Position 3 is locked for this user, so nothing starts. A SweetAlertDialog shows its
        // d_info view, and its confirm button opens BuyActivity.
        tap(activity, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.d_info).isShown());
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals(BuyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyerPlaysALockedVideo() {
        // Storing buy_status 1 before opening makes the same locked position 3 start the player,
        // with no dialog.
        context.getSharedPreferences("buy_shared_pref", 0).edit().putInt("buy_status", 1).commit();
        VideoListActivity activity = openFirstPage(1);
        tap(activity, 3);
        assertEquals("Chapter 1 lesson 4", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void playerGoesFullscreenAndBackAndItsAdOpens() {
        // ads_image points at an asset file and ads_url is the link the ad opens when tapped.
        server.config.put("ads_image", "file:///android_asset/ads.jpg");
        server.config.put("ads_url", "https://example.com/ad");
        Intent intent = new Intent(context, ViewVideoActivity.class).putExtra("title", "Lesson")
                .putExtra("url", "https://example.com/video/1-1").putExtra("teacher", "Mr. Karimi").putExtra("duration", "05:07");
        ViewVideoActivity activity = Robolectric.buildActivity(ViewVideoActivity.class, intent).setup().get();
        assertEquals("Lesson", ((TextView) activity.findViewById(R.id.headers_title)).getText().toString());
        assertEquals("مدرس: Mr. Karimi", ((TextView) activity.findViewById(R.id.header_teacher)).getText().toString());
        WebView web = activity.findViewById(R.id.video_view);
        // The player is HTML loaded with a base URL, and the video url must appear in it as a src
        // attribute.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src=\"https://example.com/video/1-1\""));

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        View player = new View(activity);
        // The test calls the WebChromeClient as the WebView does on entering fullscreen. The
        // custom view must be put into videoLayout with nonVideoLayout hidden. onHideCustomView
        // must detach it and show nonVideoLayout again.
        chrome.onShowCustomView(player, null);
        assertSame(activity.findViewById(R.id.videoLayout), player.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.nonVideoLayout).getVisibility());
        chrome.onHideCustomView();
        assertNull(player.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());

        View ad = activity.findViewById(R.id.ads_image);
        // The ad appears asynchronously, so the test waits until it is both visible and clickable;
        // the click must open ads_url with ACTION_VIEW.
        Await.until(() -> ad.getVisibility() == View.VISIBLE && ad.hasOnClickListeners());
        ad.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/ad", opened.getDataString());
    }
}
