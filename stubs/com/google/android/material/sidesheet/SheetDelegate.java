// Stand-in for material's side-sheet delegate: the edge-specific geometry of a side sheet
// (SideSheetDragCallback holds it for both edges).
package com.google.android.material.sidesheet;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class SheetDelegate {
    public SheetDelegate(int kind) {
    }

    public abstract int c(MarginLayoutParams margin);

    public abstract float d(int currentOffset);

    public abstract int q(MarginLayoutParams margin);

    public abstract int s();

    public abstract int t();

    public abstract int u();

    public abstract int v();

    public abstract int x(View view);

    public abstract int y(CoordinatorLayout parent);

    public abstract int z();

    public abstract boolean G(float velocity);

    public abstract boolean H(View view);

    public abstract boolean I(float velocityX, float velocityY);

    public abstract boolean N(View view, float xVelocity);

    public abstract void O(MarginLayoutParams margin, int child);

    public abstract void P(MarginLayoutParams margin, int outerLeft, int leftMargin);
}
