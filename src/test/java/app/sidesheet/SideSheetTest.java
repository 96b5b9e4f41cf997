/*
 * Checks SideSheetDragCallback for edge 0 and edge 1 on a behavior whose y, z and B fields are
 * 300, 1080 and 16. It then checks the hide listener, the saved-state parcel and the margin
 * animation listener. The expected numbers follow from those three values and from a 300-wide
 * view.
 */
package app.sidesheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.os.Parcel;
import android.view.AbsSavedState;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import com.google.android.material.sidesheet.SideSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side sheet's drag geometry on both edges, its hide action, saved state and margin animation. */
@RunWith(RobolectricTestRunner.class)
public class SideSheetTest {
    private static SideSheetBehavior behavior() {
        SideSheetBehavior behavior = new SideSheetBehavior();
        // Every expected number below is derived from these three values.
        behavior.y = 300;
        behavior.z = 1080;
        behavior.B = 16;
        return behavior;
    }

    private static View viewAt(int left) {
        View view = new View(RuntimeEnvironment.getApplication());
        // Each view is 300 wide and 100 tall, with its left edge at the given position.
        view.layout(left, 0, left + 300, 100);
        return view;
    }

    @Test
    public void leftEdgeGeometry() {
        SideSheetDragCallback left = new SideSheetDragCallback(behavior(), 0);
        assertEquals(16, left.s());
        // -316 is -(300 + 16).
        assertEquals(-316, left.t());
        assertEquals(1f, left.d(16), 0.001f);
        assertEquals(0f, left.d(-316), 0.001f);
        // -150 lies halfway between -316 and 16, since (-150 + 316) / 332 = 0.5.
        assertEquals(0.5f, left.d(-150), 0.001f);
        // 332 is 16 + 316, the span between the two left-edge bounds.
        assertEquals(332, left.x(viewAt(16)));
        assertTrue(left.G(10f));
        assertTrue(left.H(viewAt(-300)));
        assertFalse(left.H(viewAt(16)));
        MarginLayoutParams params = new MarginLayoutParams(300, 100);
        left.O(params, 40);
        assertEquals(40, params.leftMargin);
        assertEquals(40, left.c(params));
    }

    @Test
    public void rightEdgeGeometry() {
        SideSheetDragCallback right = new SideSheetDragCallback(behavior(), 1);
        // 764 is 1080 - 300 - 16.
        assertEquals(764, right.s());
        assertEquals(1080, right.t());
        assertEquals(1f, right.d(764), 0.001f);
        assertEquals(0f, right.d(1080), 0.001f);
        // 922 lies halfway between 764 and 1080, since (1080 - 922) / 316 = 0.5.
        assertEquals(0.5f, right.d(922), 0.001f);
        assertTrue(right.G(-10f));
        assertTrue(right.H(viewAt(1000)));
        assertFalse(right.H(viewAt(800)));
        MarginLayoutParams params = new MarginLayoutParams(300, 100);
        right.P(params, 900, 0);
        // 180 is 1080 - 900.
        assertEquals(180, params.rightMargin);
    }

    @Test
    public void hideActionStateParcelAndMarginAnimation() {
        SideSheetBehavior behavior = behavior();
        new SideSheetHideListener(behavior, 5).onClick(viewAt(0));
        // The listener's code 5 ends up as the behavior's state.
        assertEquals(5, behavior.state);

        Parcel parcel = Parcel.obtain();
        new SideSheetSavedState(AbsSavedState.EMPTY_STATE, behavior).writeToParcel(parcel, 0);
        // The parcel is rewound so reading starts at the data just written.
        parcel.setDataPosition(0);
        // The state written from the behavior comes back unchanged.
        assertEquals(5, SideSheetSavedState.CREATOR.createFromParcel(parcel).sheetState);
        parcel.recycle();

        behavior.sheetDelegate = new SideSheetDragCallback(behavior, 1);
        MarginLayoutParams params = new MarginLayoutParams(300, 100);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // A null interpolator makes the animator linear, so a fraction of 0.25 yields a value of
        // 0.25.
        animator.setInterpolator(null);
        animator.setCurrentFraction(0.25f);
        new MarginAnimationListener(behavior, params, 100, viewAt(0)).onAnimationUpdate(animator);
        // 75 is 100 × (1 - 0.25).
        assertEquals(75, params.rightMargin);
    }
}
