/*
 * Supplies the edge-dependent geometry for a side sheet: every method switches on edge, so one
 * class serves a sheet on the left edge and one on the right. Two reference offsets, s() and t(),
 * frame a fraction d(). Boolean tests decide from the view's position and from fling velocities.
 * Margin reads and writes pick the left or right margin the same way. All values are read from the
 * shared behavior's fields on each call, so results follow those fields as they change.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SheetDelegate;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetDragCallback extends SheetDelegate {
    public final SideSheetBehavior behavior;
    // 0 for a sheet on the left edge, any other value for the right edge.
    public final int edge;

    public SideSheetDragCallback(SideSheetBehavior behavior, int dragDirectionEdge) {
        super(0);
        edge = dragDirectionEdge;
        this.behavior = behavior;
    }

    /**
     * Reads the margin on the sheet's own side; q below returns the same value.
     */
    @Override
    public final int c(MarginLayoutParams margin) {
        switch (edge) {
            case 0:
                return margin.leftMargin;
            default:
                return margin.rightMargin;
        }
    }

    /**
     * Maps an offset onto a 0-to-1 scale. For edge 0 the scale runs from t() up to s(): with t() =
     * -300 and s() = 0, offset -150 gives 0.5. For the right edge it runs from behavior.z down to
     * s(), so offset z gives 0 and offset s() gives 1.
     */
    @Override
    public final float d(int currentOffset) {
        switch (edge) {
            case 0:
                float hiddenOffset = t();
                return (currentOffset - hiddenOffset) / (s() - hiddenOffset);
            default:
                float leftEdge = behavior.z;
                return (leftEdge - currentOffset) / (leftEdge - s());
        }
    }

    @Override
    public final int q(MarginLayoutParams margin) {
        switch (edge) {
            case 0:
                return margin.leftMargin;
            default:
                return margin.rightMargin;
        }
    }

    /**
     * The offset at which d() reaches 1, clamped so it is never negative. On the right it is z - y
     * - B: for example, z 1080, y 300 and B 16 give 764.
     */
    @Override
    public final int s() {
        switch (edge) {
            case 0:
                SideSheetBehavior sideSheetBehavior = behavior;
                return Math.max(0, sideSheetBehavior.A + sideSheetBehavior.B);
            default:
                SideSheetBehavior sideSheetBehavior1 = behavior;
                return Math.max(
                        0, sideSheetBehavior1.z - sideSheetBehavior1.y - sideSheetBehavior1.B);
        }
    }

    /**
     * The offset at which d() is 0. On the left it is -y - B, so y 300 and B 16 give -316. On the
     * right it is behavior.z, matching the value d() uses directly.
     */
    @Override
    public final int t() {
        switch (edge) {
            case 0:
                SideSheetBehavior sideSheetBehavior = behavior;
                return -sideSheetBehavior.y - sideSheetBehavior.B;
            default:
                return behavior.z;
        }
    }

    @Override
    public final int u() {
        switch (edge) {
            case 0:
                return behavior.B;
            default:
                return behavior.z;
        }
    }

    @Override
    public final int v() {
        switch (edge) {
            case 0:
                return -behavior.y;
            default:
                return s();
        }
    }

    /**
     * Takes the view edge away from its own side and pushes it out by B. For edge 0, right 300
     * with B 16 gives 316; on the right, left 800 gives 784.
     */
    @Override
    public final int x(View view) {
        switch (edge) {
            case 0:
                return view.getRight() + behavior.B;
            default:
                return view.getLeft() - behavior.B;
        }
    }

    @Override
    public final int y(CoordinatorLayout parent) {
        switch (edge) {
            case 0:
                return parent.getLeft();
            default:
                return parent.getRight();
        }
    }

    @Override
    public final int z() {
        switch (edge) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * For edge 0 only positive velocities give true, and for the right edge only negative ones;
     * zero is always false.
     */
    @Override
    public final boolean G(float velocity) {
        switch (edge) {
            case 0:
                return velocity > 0;
            default:
                return velocity < 0;
        }
    }

    /**
     * For edge 0 the threshold is half of s() - t(): with s() 0 and t() -316 it is 158, so a right
     * edge of 150 gives true. For the right edge it is the integer midpoint of z and s(): 1080 and
     * 764 give 922, so a left edge above 922 gives true.
     */
    @Override
    public final boolean H(View view) {
        switch (edge) {
            case 0:
                return view.getRight() < (s() - t()) / 2;
            default:
                SideSheetBehavior sideSheetBehavior = behavior;
                return view.getLeft() > (sideSheetBehavior.z + s()) / 2;
        }
    }

    /**
     * Both edges give the same result: true only when the horizontal speed exceeds the vertical
     * one and is above 500. For example, (-600, 200) gives true and (400, 100) gives false.
     */
    @Override
    public final boolean I(float velocityX, float velocityY) {
        switch (edge) {
            case 0:
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    float xVelocity = Math.abs(velocityX);
                    if (xVelocity > 500) {
                        return true;
                    }
                }
                return false;
            default:
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    float xVelocity = Math.abs(velocityX);
                    if (xVelocity > 500) {
                        return true;
                    }
                }
                return false;
        }
    }

    /**
     * Projects the view's left edge (edge 0) or right edge by behavior.x times the velocity, then
     * tests whether the result lies more than 0.5 from zero. For example, left 10, x 0.1 and
     * velocity -200 give -10, so the result is true.
     */
    @Override
    public final boolean N(View view, float xVelocity) {
        switch (edge) {
            case 0:
                SideSheetBehavior sideSheetBehavior = behavior;
                float expectedRight = view.getLeft() + (sideSheetBehavior.x * xVelocity);
                return Math.abs(expectedRight) > 0.5f;
            default:
                SideSheetBehavior sideSheetBehavior1 = behavior;
                float expectedLeft = view.getRight() + (sideSheetBehavior1.x * xVelocity);
                return Math.abs(expectedLeft) > 0.5f;
        }
    }

    /**
     * Writes the same margin that c and q read.
     */
    @Override
    public final void O(MarginLayoutParams margin, int child) {
        switch (edge) {
            case 0:
                margin.leftMargin = child;
                break;
            default:
                margin.rightMargin = child;
                break;
        }
    }

    /**
     * Nothing is written when outerLeft exceeds behavior.z, so the margin keeps its old value. On
     * the left the given leftMargin is stored as is. On the right the margin becomes z -
     * outerLeft: z 1080 and outerLeft 1000 give 80.
     */
    @Override
    public final void P(MarginLayoutParams margin, int outerLeft, int leftMargin) {
        switch (edge) {
            case 0:
                if (outerLeft <= behavior.z) {
                    margin.leftMargin = leftMargin;
                }
                break;
            default:
                SideSheetBehavior sideSheetBehavior = behavior;
                if (outerLeft <= sideSheetBehavior.z) {
                    margin.rightMargin = sideSheetBehavior.z - outerLeft;
                }
                break;
        }
    }
}
