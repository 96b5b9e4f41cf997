/*
 * Handles taps on a video-chapter row. When the device is online, it opens VideoListActivity for
 * the tapped chapter and passes the chapter's id as "chapter_id"; otherwise it shows a long toast.
 * The adapter binds the three views found here. All tap state comes from the adapter's activity,
 * so taps do nothing while that field is null.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import dalderel.com.question.R;
import dalderel.com.question.activities.VideoChaptersActivity;
import dalderel.com.question.activities.VideoListActivity;

import dalderel.com.question.models.Chapter;
import app.common.CommonMethods;

public final class VideoChapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final VideoChapterAdapter adapter;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;

    public VideoChapterHolder(VideoChapterAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View findViewById = view.findViewById(R.id.item_name);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.item_info);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.subtitleView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.item_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.iconView = (ImageView) findViewById3;
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        VideoChaptersActivity videoChaptersActivity = this.adapter.activity;
        if (videoChaptersActivity != null) {
            int b2 = getAdapterPosition();
            CommonMethods commonMethods = videoChaptersActivity.commonMethods;
            if (commonMethods == null) {
                // An unset commonMethods on the activity raises
                // UninitializedPropertyAccessException instead of opening anything.
                Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                throw null;
            }
            // There is no subscription or lock check here: any chapter opens as long as
            // commonMethods reports a connection.
            if (commonMethods.isOnline()) {
                Intent intent = new Intent(videoChaptersActivity, VideoListActivity.class);
                // The adapter position indexes the activity's chapters, not the adapter's items,
                // so both lists must keep the same order.
                ArrayList<Chapter> arrayList = videoChaptersActivity.chapters;
                Intrinsics.checkNotNull(arrayList);
                intent.putExtra("chapter_id", arrayList.get(b2).id);
                videoChaptersActivity.startActivity(intent);
                // fade_in animates the incoming list, while stay keeps the chapters screen still
                // underneath.
                videoChaptersActivity.overridePendingTransition(R.anim.fade_in, R.anim.stay);
                // The return skips the toast below once the list screen has started.
                return;
            }
            // Duration 1 is Toast.LENGTH_LONG, and the message comes from the no_internet string
            // resource.
            Toast.makeText(videoChaptersActivity, R.string.no_internet, 1).show();
        }
    }
}
