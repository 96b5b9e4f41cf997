/*
 * Lets a WebView show a full-screen view, such as video, by moving that view into a separate
 * container and hiding the normal content container until the WebView asks to hide it again.
 * customView holds the shown view between the two calls.
 */
package app.callbacks;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class FullscreenWebChromeClient extends WebChromeClient {
    public View customView;
    public LinearLayout.LayoutParams customViewParams;
    public View loadingView;
    public ConstraintLayout contentContainer;
    public ConstraintLayout fullscreenContainer;

    public FullscreenWebChromeClient(ConstraintLayout contentContainer, ConstraintLayout fullscreenContainer, View loadingView, LinearLayout.LayoutParams customViewParams) {
        this.contentContainer = contentContainer;
        this.fullscreenContainer = fullscreenContainer;
        this.loadingView = loadingView;
        this.customViewParams = customViewParams;
    }

    @Override
    public final View getVideoLoadingProgressView() {
        // Shows the supplied loading view while video buffers; without one, the platform default
        // is used.
        View view = loadingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            return view;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
        contentContainer.setVisibility(View.VISIBLE);
        // Removes the view stored by onShowCustomView and clears the field, so the next show
        // starts fresh.
        fullscreenContainer.removeView(customView);
        customView = null;
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        customView = view;
        // The caller-supplied layout params size the full-screen view inside its container.
        view.setLayoutParams(customViewParams);
        fullscreenContainer.addView(view);
        contentContainer.setVisibility(View.GONE);
    }
}
