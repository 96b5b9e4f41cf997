/*
 * Lists video chapters with their name, nickname and a fixed video-preview icon, reusing the
 * item_chapter layout through VideoChapterHolder. Unlike ChapterAdapter, binding shows no lock or
 * subscription state. VideoChapterHolder handles taps and needs the activity field to be set.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import dalderel.com.question.R;
import dalderel.com.question.activities.VideoChaptersActivity;

import dalderel.com.question.models.Chapter;
import app.model.UserModel;
import app.common.CommonMethods;

public final class VideoChapterAdapter extends RecyclerView.Adapter<VideoChapterHolder> {

    /**
     * VideoChapterHolder.onClick reads this field and ignores taps while it is null.
     */
    public VideoChaptersActivity activity;
    public final ArrayList items;
    public final LayoutInflater inflater;

    public VideoChapterAdapter(VideoChaptersActivity videoChaptersActivity, ArrayList arrayList, CommonMethods commonMethods) {
        Intrinsics.checkNotNullParameter(arrayList, "data");
        Intrinsics.checkNotNullParameter(commonMethods, "commonMethods2");
        this.items = arrayList;
        LayoutInflater from = LayoutInflater.from(videoChaptersActivity);
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        this.inflater = from;
        UserModel userModel = new UserModel(videoChaptersActivity);
        userModel.getSubscriptionStatus();
        userModel.getPoints();
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(VideoChapterHolder holder, int i2) {
        Chapter item = (Chapter) this.items.get(i2);
        holder.titleView.setText(item.name);
        holder.subtitleView.setText(item.nicName);
        // Every row gets the same icon, so recycled rows need no reset.
        holder.iconView.setImageResource(R.drawable.ic_item_video_preview);
    }

    @Override // RecyclerView.Adapter
    public final VideoChapterHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // This is the same layout as chapter rows, so VideoChapterHolder finds the item_name,
        // item_info and item_icon ids in it.
        View inflate = this.inflater.inflate(R.layout.item_chapter, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new VideoChapterHolder(this, inflate);
    }
}
