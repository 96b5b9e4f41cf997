/*
 * Handles a tap that spends balance: users with a balance under 2000 are sent to BuyActivity, and
 * everyone else gets a blocking progress dialog and a POST request queued through CommonMethods.
 * The dialog is kept in viewActivity.progressDialog. The same viewActivity, userModel and activity
 * are handed to the TaskHandler success listener and the ActionDispatcher error listener, so the
 * outcome is handled with access to that shared state.
 */
package app.buy;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import cn.pedant.SweetAlert.ProgressHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.JsonObjectRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONObject;

import dalderel.com.question.activities.BuyActivity;
import dalderel.com.question.activities.ViewActivity;

import androidx.appcompat.app.AppCompatActivity;
import app.callbacks.TaskHandler;
import app.common.CommonMethods;
import app.model.UserModel;
import app.sync.ActionDispatcher;

public final class BalanceClickListener implements View.OnClickListener {
    public final UserModel userModel;
    public final ViewActivity viewActivity;
    public final CommonMethods commonMethods;
    public final AppCompatActivity activity;

    /**
     * The references are kept as given, and onClick reads the balance from userModel on every tap
     * rather than a value captured here.
     */
    public BalanceClickListener(UserModel userModel, ViewActivity viewActivity, CommonMethods commonMethods, AppCompatActivity activity) {
        this.userModel = userModel;
        this.viewActivity = viewActivity;
        this.commonMethods = commonMethods;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            UserModel userModel = this.userModel;
            ViewActivity viewActivity = this.viewActivity;
            Intrinsics.checkNotNullParameter(viewActivity, "this$0");
            CommonMethods commonMethods = this.commonMethods;
            AppCompatActivity activity = this.activity;
            Intrinsics.checkNotNullParameter(activity, "$activity");
            // Below 2000 the user is sent to the purchase screen instead.
            if (userModel.getBalance() < 2000) {
                Intent intent = new Intent(activity, BuyActivity.class);
                intent.putExtra("show_affiliate", true);
                activity.startActivity(intent);
                // The two resource ids are the enter and exit animations for the transition; the
                // return skips the dialog and the network request entirely.
                activity.overridePendingTransition(2130772016, 2130772019);
                return;
            }
            // A type 5 dialog with a colored progress bar, stored on viewActivity before it is
            // configured so the field holds the live dialog while the request runs.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, 5);
            viewActivity.progressDialog = sweetAlertDialog;
            int parseColor = Color.parseColor("#A5DC86");
            ProgressHelper progressHelper = sweetAlertDialog.getProgressHelper();
            progressHelper.setBarColor(parseColor);
            SweetAlertDialog sweetAlertDialog2 = viewActivity.progressDialog;
            if (sweetAlertDialog2 != null) {
                sweetAlertDialog2.setTitleText("لطفا صبر کنید...");
                Dialog dialog2 = viewActivity.progressDialog;
                if (dialog2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                    throw null;
                }
                // Not cancelable, so back press or an outside tap cannot close it; it stays until
                // other code dismisses it.
                dialog2.setCancelable(false);
                Dialog dialog3 = viewActivity.progressDialog;
                if (dialog3 != null) {
                    dialog3.show();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                throw null;
            }
            // The base endpoint is decoded from Base64 as UTF-8 on each click, and "/68" is
            // appended to form the final URL.
            byte[] protectedBytes = Base64.decode("aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9nYW1iZWdhbS9pbmNyZWFzZS9hbW91bnQ", 0);
            Intrinsics.checkNotNullExpressionValue(protectedBytes, "decode(...)");
            String urlStr = new String(protectedBytes, Charsets.UTF_8).concat("/68");
            String deviceId = String.valueOf(userModel.getDeviceId());
            // The body carries the device id as a string, the fixed values 4 and 3, the running
            // SDK level and the store name; put can throw JSONException, which reaches the catch
            // below.
            JSONObject requestBody = new JSONObject();
            requestBody.put("device_id", deviceId);
            requestBody.put("version", 4);
            requestBody.put("android", Build.VERSION.SDK_INT);
            requestBody.put("db_version", 3);
            requestBody.put("store", commonMethods.getStoreName());
            TaskHandler jsonRequestListener = new TaskHandler(viewActivity, userModel, activity, 7);
            ActionDispatcher errorDispatcher = new ActionDispatcher(viewActivity, 11, activity);
            // Volley method 1 is POST; onClick returns at once and the result arrives later on the
            // two listeners.
            commonMethods.addRequest(new JsonObjectRequest(1, urlStr, requestBody, jsonRequestListener, errorDispatcher), false);
        } catch (Throwable t) {
            // Any Throwable, checked or not, leaves onClick unchanged instead of being wrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
