/*
 * Row holder for a video in VideoListAdapter. bind fills the title, teacher, duration and a
 * preview or crown icon from the adapter's items. onClick either opens ViewVideoActivity or shows
 * a purchase dialog. bind reads the adapter's list while onClick reads the activity's videos at
 * the same position, so the two lists must stay aligned. Taps do nothing while the adapter's
 * activity field is null.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.R;
import dalderel.com.question.activities.VideoListActivity;
import dalderel.com.question.activities.ViewVideoActivity;

import app.buy.VideoListConfirmListener;

import dalderel.com.question.models.Video;

public final class VideoHolder extends BaseItemHolder implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final TextView titleView;
    public final TextView durationView;
    public final TextView teacherView;
    public final ImageView iconView;

    public VideoHolder(VideoListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View findViewById = view.findViewById(R.id.v_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.v_duration);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.durationView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.v_teacher);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.teacherView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.v_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.iconView = (ImageView) findViewById4;
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        VideoListActivity videoListActivity = this.adapter.activity;
        if (videoListActivity != null) {
            // The position is read at tap time, so it follows the row's current place in the
            // adapter.
            int b2 = getAdapterPosition();
            ArrayList<Video> arrayList = videoListActivity.videos;
            Intrinsics.checkNotNull(arrayList);
            Video item = arrayList.get(b2);
            // Locked only when the video isn't free and the activity's userType is 0. bind picks
            // the crown from the adapter's subscriptionStatus, so icon and gate can disagree if
            // those two differ.
            if (item.free == 0 && videoListActivity.userType == 0) {
                // Inflated with no parent, then handed to the dialog as its custom view once
                // d_info's text is set.
                View inflate = videoListActivity.getLayoutInflater().inflate(R.layout.dialog_video_list, null);
                ((TextView) inflate.findViewById(R.id.d_info)).setText("\u0627\u06cc\u0646 \u0628\u062e\u0634 \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u0641\u0642\u0637 \u062f\u0631 \u0646\u0633\u062e\u0647 \u06a9\u0627\u0645\u0644 \u0642\u0627\u0628\u0644 \u062f\u0633\u062a\u0631\u0633 \u0627\u0633\u062a.");
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(videoListActivity, 3);
                sweetAlertDialog.setTitleText("\u062a\u0648\u062c\u0647");
                // The inflated view takes the place of the content text once the dialog is built.
                sweetAlertDialog.setCustomView(inflate);
                sweetAlertDialog.setConfirmText("\u062e\u0631\u06cc\u062f \u0646\u0633\u062e\u0647 \u06a9\u0627\u0645\u0644");
                sweetAlertDialog.setConfirmClickListener(new VideoListConfirmListener(videoListActivity));
                sweetAlertDialog.show();
            } else {
                // Unlocked videos open the player screen with four extras read straight from the
                // Video item.
                Intent intent = new Intent(videoListActivity, ViewVideoActivity.class);
                intent.putExtra("title", item.title);
                intent.putExtra("url", item.url);
                intent.putExtra("teacher", item.teacher);
                intent.putExtra("duration", item.duration);
                videoListActivity.startActivity(intent);
                videoListActivity.overridePendingTransition(R.anim.fade_in, R.anim.stay);
            }
        }
    }

    @Override // app.adapter.BaseItemHolder
    public final void bind(int i2) {
        // Reads the adapter's items, not the activity's videos, at the given position.
        Video item = (Video) this.adapter.items.get(i2);
        this.titleView.setText(item.title);
        this.teacherView.setText(item.teacher);
        this.durationView.setText(item.duration);
        // The crown shows only when the video isn't free and the adapter's subscriptionStatus is
        // 0; any non-zero free value or status shows the preview icon. Both branches set the icon,
        // so a recycled holder never keeps the previous row's image.
        if (item.free != 0 || this.adapter.subscriptionStatus != 0) {
            this.iconView.setImageResource(R.drawable.ic_item_video_preview);
        } else {
            this.iconView.setImageResource(R.drawable.ic_item_crown);
        }
    }
}
