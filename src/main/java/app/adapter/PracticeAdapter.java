/*
 * Lists practices with a title and a status icon, using PracticeHolder rows over item_practice.
 * The constructor takes a snapshot of the user's points from a new UserModel, while the
 * subscription status is read live on each bind. PracticeHolder handles taps through the activity
 * field.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import dalderel.com.question.R;
import dalderel.com.question.activities.PracticesActivity;

import dalderel.com.question.models.PracticeItem;
import app.model.UserModel;
import app.common.CommonMethods;

public final class PracticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public PracticesActivity activity;
    public final ArrayList items;
    public final LayoutInflater inflater;
    public final UserModel userModel;
    /**
     * Compared with the free limit in onBindViewHolder; point changes after construction don't
     * reach existing rows.
     */
    public final int points;

    public PracticeAdapter(PracticesActivity practicesActivity, ArrayList arrayList, CommonMethods commonMethods) {
        Intrinsics.checkNotNullParameter(arrayList, "data");
        Intrinsics.checkNotNullParameter(commonMethods, "commonMethods2");
        this.items = arrayList;
        LayoutInflater from = LayoutInflater.from(practicesActivity);
        Intrinsics.checkNotNullExpressionValue(from, "from(...)");
        this.inflater = from;
        UserModel userModel = new UserModel(practicesActivity);
        this.userModel = userModel;
        this.points = userModel.getPoints();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i2) {
        PracticeHolder holder = (PracticeHolder) viewHolder;
        PracticeItem item = (PracticeItem) this.items.get(i2);
        // The title is the name, a fixed label, then the page number in parentheses, so pageNumber
        // 12 ends the text with (12).
        holder.titleView.setText(item.name + " صفحه (" + item.pageNumber + ')');
        // Subscribers see a check icon on every row, whether or not the practice has been opened.
        if (this.userModel.getSubscriptionStatus() != 0) {
            holder.iconView.setImageResource(R.drawable.ic_check);
        } else if (this.userModel.getSubscriptionStatus() == 0 && this.points >= this.userModel.getFreeLimit() && !this.userModel.isPracticeOpened(String.valueOf(item.id))) {
            holder.iconView.setImageResource(R.drawable.ic_item_crown);
        } else {
            holder.iconView.setImageResource(R.drawable.ic_default_chapter);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i2) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View inflate = this.inflater.inflate(R.layout.item_practice, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new PracticeHolder(this, inflate);
    }
}
