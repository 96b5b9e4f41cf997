// Stand-in for material's SideSheetBehavior (the material served here predates side sheets): the
// fields the side-sheet handlers read and the state setter they call.
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    /** The delegate for the sheet's edge. */
    public SheetDelegate sheetDelegate;
    /** The sheet's state. */
    public int state;
    /** How far a fling carries the sheet, per unit of velocity. */
    public float x;
    /** The sheet's width. */
    public int y;
    /** The parent's width. */
    public int z;
    /** The parent's inset on the sheet's edge. */
    public int A;
    /** The sheet's margin on its edge. */
    public int B;

    /** Sets the sheet's state. */
    public void setState(int state) {
        // Only stored; material also moves the sheet and rejects dragging or settling.
        this.state = state;
    }
}
