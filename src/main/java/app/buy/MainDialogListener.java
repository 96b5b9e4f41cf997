/*
 * Dialog button handler for MainActivity whose behavior depends on mode: 0 closes the whole task,
 * and any other value runs CommonMethods.handleDialogAction(false).
 */
package app.buy;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.MainActivity;

import app.common.CommonMethods;

public final class MainDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainDialogListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity mainActivity = activity;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // finishAffinity finishes this activity and those below it in the same task; the
                // two animation resources then apply to that exit.
                mainActivity.finishAffinity();
                mainActivity.overridePendingTransition(2130772017, 2130772018);
                break;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                CommonMethods commonMethods = mainActivity.commonMethods;
                if (commonMethods != null) {
                    // Every nonzero mode lands here, and both branches ignore the which argument.
                    commonMethods.handleDialogAction(false);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                    throw null;
                }
                break;
        }
    }
}
