/*
 * One object serves as the Volley success listener, the error listener and a SweetAlert button
 * listener, and the mode affects only error handling.
 */
package app.buy;

import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import dalderel.com.question.activities.SplashActivity;

public final class ResponseHandler implements Response.ErrorListener, SweetAlertDialog.OnSweetClickListener, Response.Listener<JSONObject> {
    public final int mode;

    public ResponseHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Closes the clicked dialog with its animation in every mode.
        sweetAlertDialog.dismissWithAnimation();
    }

    @Override
    public void onResponse(JSONObject response) {
        // Responses are checked for null and otherwise ignored.
        Intrinsics.checkNotNullParameter(response, "response");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 0:
                break;
            case 2:
                // Only mode 2 logs, under the SplashActivity tag; all other modes drop the error.
                Log.e("SplashActivity", "init onError: " + error.getMessage());
                break;
            case 3:
                break;
            default:
                Intrinsics.checkNotNullParameter(error, "error");
                break;
        }
    }
}
