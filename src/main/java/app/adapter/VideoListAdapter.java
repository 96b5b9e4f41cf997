package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import l0.B_2;
import l0.Z_2;

import dalderel.com.question.R;
import dalderel.com.question.activities.VideoListActivity;

import model.UserModel;
import util.CommonMethods;

/**
 * Video list. With showFooter set, the last row uses the header layout instead of a video.
 */
public final class VideoListAdapter extends B_2 {

    public VideoListActivity activity;
    public boolean showFooter;
    public final ArrayList items;
    /**
     * Taken once at construction, so icons don't follow a later subscription change.
     */
    public final int subscriptionStatus;

    public VideoListAdapter(VideoListActivity videoListActivity, ArrayList arrayList, CommonMethods commonMethods) {
        Intrinsics.checkNotNullParameter(arrayList, "data");
        Intrinsics.checkNotNullParameter(commonMethods, "commonMethods2");
        this.items = arrayList;
        this.subscriptionStatus = new UserModel(videoListActivity).getSubscriptionStatus();
    }

    @Override // l0.B_2
    public final int a() {
        // No extra row is counted for the footer, so it takes the place of the last item.
        return this.items.size();
    }

    // View type 0 marks the last row while showFooter is set, 1 a video row
    @Override // l0.B_2
    public final int c(int i2) {
        return (this.showFooter && i2 == this.items.size() - 1) ? 0 : 1;
    }

    @Override // l0.B_2
    public final void d(Z_2 z_2, int i2) {
        ((BaseItemHolder) z_2).bind(i2);
    }

    @Override // l0.B_2
    public final Z_2 e(ViewGroup viewGroup, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Type 0 from c() gets the header layout; every other type gets a video row.
        if (i2 == 0) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_header, viewGroup, false);
            return new HeaderHolder(inflate);
        }
        View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate2, "inflate(...)");
        return new VideoHolder(this, inflate2);
    }
}
