/*
 * Reads both inputs and picks the first failing check in a fixed order. It then either shows that
 * check's message in errorView or posts a JSON registration through the shared CommonMethods.
 */
package callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import app.buy.ResponseHandler;
import app.callbacks.BaseBuy;
import app.common.CommonMethods;

/**
 * The registration dialog's send: checks the mobile number (first input, the last field) and the
 * name (second input), shows the error text for an empty or wrong one, else sends the registration and closes
 * the dialog.
 */
public final class RegisterClickListener implements View.OnClickListener {
    public final BaseBuy baseBuy;
    public final EditText firstInput;
    public final TextView errorView;
    public final Dialog dialog;
    public final CoordinatorLayout coordinatorLayout;
    public final EditText secondInput;

    public RegisterClickListener(BaseBuy baseBuy, EditText firstInput, TextView errorView, Dialog dialog,
                                 CoordinatorLayout coordinatorLayout, EditText secondInput) {
        this.baseBuy = baseBuy;
        this.firstInput = firstInput;
        this.errorView = errorView;
        this.dialog = dialog;
        this.coordinatorLayout = coordinatorLayout;
        this.secondInput = secondInput;
    }

    @Override
    public final void onClick(View view) {
        // Both values are trimmed, so leading or trailing spaces neither fail a check nor reach
        // the server.
        String name = secondInput.getText().toString().trim();
        String mobile = firstInput.getText().toString().trim();
        // The name is checked before the mobile number, so with both empty only the name message
        // shows. The pattern must match the whole text: 09123456789 passes, while 9123456789,
        // 0912345678 and +989123456789 fail.
        String error = name.isEmpty() ? "نام خود را وارد کنید."
                : mobile.isEmpty() ? "شماره موبایل خود را وارد کنید."
                : !mobile.matches("09[0-9]{9}") ? "شماره موبایل درست نیست." : null;
        // On an error the dialog stays open, and the message stays shown until a later failing
        // check replaces it.
        if (error != null) {
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        CommonMethods commonMethods = baseBuy.commonMethods;
        JSONObject body = new JSONObject();
        try {
            // The body keys device_id, name, mobile_number and store are constant and the values
            // are strings, so the JSONException is not expected.
            body.put("device_id", baseBuy.userModel.getDeviceId());
            body.put("name", name);
            body.put("mobile_number", mobile);
            body.put("store", commonMethods.getStoreName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Method 1 is Volley's POST, and both outcomes go to ResponseHandler kind 6. The dialog
        // closes and the snackbar appears before any answer arrives.
        commonMethods.addRequest(new JsonObjectRequest(1, commonMethods.apiUrl("register"), body,
                new ResponseHandler(6), new ResponseHandler(6)), false);
        dialog.dismiss();
        Snackbar.make(coordinatorLayout, "ثبت نام شما انجام شد.", Snackbar.LENGTH_LONG).show();
    }
}
