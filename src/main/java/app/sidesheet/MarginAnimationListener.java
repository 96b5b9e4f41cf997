/*
 * On each animation frame, interpolates a margin from its starting value toward zero by the
 * animator's fraction. It passes the result to the behavior's sheetDelegate through O, which
 * stores it in the layout params. It then asks for a new layout so the view picks up the change.
 */
package app.sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import com.google.android.material.animation.AnimationUtils;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class MarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior behavior;
    public final MarginLayoutParams params;
    public final int startMargin;
    public final View view;

    public MarginAnimationListener(SideSheetBehavior behavior, MarginLayoutParams params, int startMargin, View view) {
        this.behavior = behavior;
        this.params = params;
        this.startMargin = startMargin;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // At fraction 0 the value is startMargin and at fraction 1 it is 0; for example,
        // startMargin 40 at fraction 0.25 gives 30.
        this.behavior.sheetDelegate.O(
                this.params,
                AnimationUtils.lerp(
                        this.startMargin,
                        0,
                        animator.getAnimatedFraction()));
        // A change to MarginLayoutParams only takes effect after a layout pass, so the margin
        // written above would not show without this request.
        this.view.requestLayout();
    }
}
