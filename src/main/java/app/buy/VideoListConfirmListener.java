/*
 * Listener for VideoListActivity that handles both a confirm button and a Volley request error.
 * The confirm path closes the dialog and calls CommonMethods.handleConfirmAction. The error path
 * hides the progress bar and shows a long toast.
 */
package app.buy;

import android.view.View;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.VideoListActivity;

import app.common.CommonMethods;

public final class VideoListConfirmListener implements SweetAlertDialog.OnSweetClickListener, Response.ErrorListener {
    public final VideoListActivity activity;

    public VideoListConfirmListener(VideoListActivity videoListActivity) {
        this.activity = videoListActivity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        VideoListActivity videoListActivity = activity;
        Intrinsics.checkNotNullParameter(videoListActivity, "this$0");
        // The dialog is dismissed before the action runs, so even a throw from a missing
        // commonMethods leaves it closing.
        sweetAlertDialog.dismissWithAnimation();
        CommonMethods commonMethods = videoListActivity.commonMethods;
        if (commonMethods != null) {
            commonMethods.handleConfirmAction();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
            throw null;
        }
    }

    @Override
    public void onErrorResponse(VolleyError errorResponse) {
        VideoListActivity videoListActivity = activity;
        Intrinsics.checkNotNullParameter(videoListActivity, "this$0");
        Intrinsics.checkNotNullParameter(errorResponse, "error");
        View videoListProgressView = videoListActivity.progressBar;
        if (videoListProgressView != null) {
            // 8 is View.GONE, so the bar also stops taking layout space; the toast text comes from
            // a string resource.
            videoListProgressView.setVisibility(8);
            Toast.makeText(videoListActivity, 2131820807, 1).show();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
    }
}
