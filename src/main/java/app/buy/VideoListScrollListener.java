/*
 * Infinite-scroll pager for VideoListActivity: on each scroll it checks the layout manager and, at
 * the end of a long enough list, advances currentPage and calls loadVideos.
 */
package app.buy;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.VideoListActivity;

public final class VideoListScrollListener extends RecyclerView.OnScrollListener {
    public final VideoListActivity activity;
    public LinearLayoutManager layoutManager;

    public VideoListScrollListener(LinearLayoutManager linearLayoutManager, VideoListActivity videoListActivity) {
        this.activity = videoListActivity;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        int childCount = linearLayoutManager.getChildCount();
        int itemCount = linearLayoutManager.getItemCount();

        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();

        VideoListActivity videoListActivity = activity;
        // Load the next page once the end of a list of at least 15 items is reached.
        if (videoListActivity.hasMore || videoListActivity.isLoading || childCount + firstVisible < itemCount || firstVisible < 0 || itemCount < 15) {
            return;
        }
        // Setting hasMore makes later scroll events return early for as long as it stays true.
        videoListActivity.hasMore = true;
        videoListActivity.currentPage++;
        videoListActivity.loadVideos();
    }
}
