/*
 * Lists chapters with their name, nickname and a status icon, using ChapterHolder rows over
 * item_chapter. The constructor reads the subscription status and points once from a new
 * UserModel. onBindViewHolder compares those snapshots, along with the live status and the free
 * limit, to choose each icon. ChapterHolder handles taps through the activity field.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import dalderel.com.question.R;
import dalderel.com.question.activities.ChaptersActivity;

import dalderel.com.question.models.Chapter;
import app.model.UserModel;
import app.common.CommonMethods;

public final class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ChaptersActivity activity;
    public final ArrayList items;
    public final LayoutInflater inflater;
    public final UserModel userModel;
    public final int subscriptionStatus;
    /**
     * Points as read at construction. Bind compares this snapshot with the free limit, not the
     * current value.
     */
    public final int points;

    public ChapterAdapter(ChaptersActivity chaptersActivity, ArrayList arrayList, CommonMethods commonMethods) {
        Intrinsics.checkNotNullParameter(arrayList, "data");
        Intrinsics.checkNotNullParameter(commonMethods, "commonMethods2");
        this.items = arrayList;
        LayoutInflater from = LayoutInflater.from(chaptersActivity);
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        this.inflater = from;
        UserModel userModel = new UserModel(chaptersActivity);
        this.userModel = userModel;
        this.subscriptionStatus = userModel.getSubscriptionStatus();
        this.points = userModel.getPoints();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
        ChapterHolder holder = (ChapterHolder) viewHolder;
        Chapter item = (Chapter) this.items.get(i2);
        holder.nameView.setText(item.name);
        holder.infoView.setText(item.nicName);
        // Subscribed users get no icon: the view is made invisible but keeps its space in the row.
        if (this.userModel.getSubscriptionStatus() == 0) {
            // A crown marks a locked chapter: the user is unsubscribed, has points at or above the
            // free limit, and has not opened the chapter. With a limit of 10, 10 points and
            // chapter 7 unopened, the row shows the crown; with 9 points it shows the default
            // icon.
            if (this.subscriptionStatus == 0 && this.points >= this.userModel.getFreeLimit() && !this.userModel.isChapterOpened(String.valueOf(item.id))) {
                holder.iconView.setImageResource(R.drawable.ic_item_crown);
            } else {
                holder.iconView.setImageResource(R.drawable.ic_default_chapter);
            }
        } else {
            holder.iconView.setVisibility(4);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View inflate = this.inflater.inflate(R.layout.item_chapter, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new ChapterHolder(this, inflate);
    }
}
