/*
 * Main-looper handler that drives BuyActivity.progressDialog from messages posted by other
 * threads: mode 0 dismisses the current dialog, and any other mode builds and shows a new one. The
 * message content is never read; only the mode chosen at construction decides the action, so a
 * show handler must run before a dismiss handler.
 */
package app.buy;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.pedant.SweetAlert.ProgressHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.BuyActivity;

public final class ProgressHandler extends Handler {
    public final int mode;
    public final BuyActivity activity;

    /**
     * Messages are handled on the given looper's thread, and passing the main looper keeps the
     * dialog calls on the UI thread.
     */
    public ProgressHandler(BuyActivity activity, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        BuyActivity buyActivity = activity;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(message, "message");
                Dialog dialog = buyActivity.progressDialog;
                // A dismiss message that arrives before any dialog was created finds a null field
                // and throws.
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                    throw null;
                }
                dialog.dismiss();
                break;
            default:
                Intrinsics.checkNotNullParameter(message, "message");
                SweetAlertDialog dialog2 = new SweetAlertDialog(buyActivity, 5);
                // Each show message replaces the stored reference, so a later dismiss acts only on
                // the newest dialog.
                buyActivity.progressDialog = dialog2;
                int parseColor = Color.parseColor("#A5DC86");
                ProgressHelper helper = dialog2.getProgressHelper();
                helper.setBarColor(parseColor);

                SweetAlertDialog dialog3 = buyActivity.progressDialog;
                if (dialog3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                    throw null;
                }
                dialog3.setTitleText("لطفا صبر کنید...");

                Dialog dialog4 = buyActivity.progressDialog;
                if (dialog4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                    throw null;
                }
                // Not cancelable, so the user cannot close it; it stays open until a mode 0
                // message or other code dismisses it.
                dialog4.setCancelable(false);

                Dialog dialog5 = buyActivity.progressDialog;
                if (dialog5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                    throw null;
                }
                dialog5.show();
                break;
        }
    }
}
