/*
 * Feeds the video list. getItemViewType makes each position either a header row (HeaderHolder over
 * item_video_header) or a video row (VideoHolder over item_video), and binding is handed to the
 * holder's bind. The subscription status is read once at construction, and VideoHolder.bind uses
 * it to choose crown icons.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import dalderel.com.question.R;
import dalderel.com.question.activities.VideoListActivity;

import app.model.UserModel;
import app.common.CommonMethods;

public final class VideoListAdapter extends RecyclerView.Adapter<BaseItemHolder> {

    public VideoListActivity activity;
    /**
     * While true, the last position is shown as a header instead of a video. The count isn't
     * increased, so that item's own data isn't displayed.
     */
    public boolean showFooter;
    public final ArrayList items;
    public final int subscriptionStatus;

    public VideoListAdapter(VideoListActivity videoListActivity, ArrayList arrayList, CommonMethods commonMethods) {
        Intrinsics.checkNotNullParameter(arrayList, "data");
        Intrinsics.checkNotNullParameter(commonMethods, "commonMethods2");
        this.items = arrayList;
        this.subscriptionStatus = new UserModel(videoListActivity).getSubscriptionStatus();
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    // View type 0 marks the last row while showFooter is set, 1 a video row
    @Override // RecyclerView.Adapter
    public final int getItemViewType(int i2) {
        // With 5 items and showFooter set, position 4 returns 0. With no items, size - 1 is -1 and
        // no position matches.
        return (this.showFooter && i2 == this.items.size() - 1) ? 0 : 1;
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(BaseItemHolder holder, int i2) {
        // HeaderHolder keeps the base no-op bind, so only video rows receive data.
        holder.bind(i2);
    }

    @Override // RecyclerView.Adapter
    public final BaseItemHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Type 0 from getItemViewType gets the header layout; every other type gets a video row.
        if (i2 == 0) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_header, viewGroup, false);
            return new HeaderHolder(inflate);
        }
        View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
        return new VideoHolder(this, inflate2);
    }
}
