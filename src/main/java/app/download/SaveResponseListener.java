/*
 * One listener class serves two unrelated callers, chosen by kind. The download callbacks cast
 * target to DownloadDialog and ignore kind, while onResponse acts only for kind 16 and casts
 * target to UserModel. An instance must therefore be built with the target its use expects, or the
 * cast throws.
 */
package app.download;

import android.content.SharedPreferences;
import android.view.View;

import app.model.UserModel;

import com.android.volley.Response;

import downloader.request.DownloadRequest;

import org.json.JSONObject;

/**
 * Kind 0: the content download's start, pause and cancel listener for a DownloadDialog.
 * Kind 16: the free-usage sync answer for a UserModel; the device's free use and the chapter and
 * practice lists kept for it are stored in its preferences.
 */
public final class SaveResponseListener implements DownloadRequest.OnStartOrResumeListener,
        DownloadRequest.OnPauseListener, DownloadRequest.OnCancelListener, Response.Listener<JSONObject> {
    public final int kind;
    public final Object target;

    public SaveResponseListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onStartOrResume() {
        DownloadDialog dialog = (DownloadDialog) target;
        // A start or resume resets the bar and the label to zero; it does not change their
        // visibility.
        dialog.pgrDownloader.setProgress(0);
        dialog.txtPercent.setText("0%");
    }

    @Override
    public void onPause() {
        hideProgress();
    }

    @Override
    public void onCancel() {
        hideProgress();
    }

    private void hideProgress() {
        // Pause and cancel share this: both the bar and the percent label leave the layout.
        DownloadDialog dialog = (DownloadDialog) target;
        dialog.pgrDownloader.setVisibility(View.GONE);
        dialog.txtPercent.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(JSONObject response) {
        // Any kind other than 16 ignores the answer.
        switch (kind) {
            case 16:
                // A key the answer lacks leaves the stored value as it is.
                SharedPreferences prefs = ((UserModel) target).prefs;
                SharedPreferences.Editor editor = prefs.edit();
                // For example an answer {"used": 2} without list keys sets visit_count to 2 and
                // rewrites both lists with their current values; apply stores them without
                // blocking the caller.
                editor.putInt("visit_count", response.optInt("used", prefs.getInt("visit_count", 0)));
                editor.putString("free_chapter", response.optString("free_chapter", prefs.getString("free_chapter", "")));
                editor.putString("free_practice", response.optString("free_practice", prefs.getString("free_practice", "")));
                editor.apply();
                return;
        }
    }
}
