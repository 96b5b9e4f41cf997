/*
 * Handles a click by moving the side sheet to the state fixed at construction, and always reports
 * the click as handled.
 */
package app.sidesheet;

import actions.ViewClickHandler;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetHideListener implements ViewClickHandler {

    public final SideSheetBehavior behavior;
    public final int targetState;

    public SideSheetHideListener(SideSheetBehavior behavior, int targetState) {
        this.behavior = behavior;
        this.targetState = targetState;
    }

    @Override
    public final boolean onClick(View view) {
        behavior.setState(targetState);
        return true;
    }
}
