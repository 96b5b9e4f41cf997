package app.buy;

import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import dalderel.com.question.activities.MainActivity;
import dalderel.com.question.activities.PracticesActivity;
import dalderel.com.question.activities.SplashActivity;
import dalderel.com.question.activities.ViewActivity;

public final class ResponseHandler implements Response.ErrorListener, SweetAlertDialog.OnSweetClickListener, Response.Listener<JSONObject> {
    public final int mode;

    public ResponseHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        int i = PracticesActivity.DEFAULT_CODE;
        sweetAlertDialog.dismissWithAnimation();
    }

    @Override
    public void onResponse(JSONObject response) {
        int i = ViewActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(response, "response");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 0:
                int i = MainActivity.DEFAULT_VALUE;
                break;
            case 2:
                int i3 = SplashActivity.DEFAULT_CODE;
                Log.e("SplashActivity", "init onError: " + error.getMessage());
                break;
            case 3:
                int i4 = ViewActivity.DEFAULT_VALUE;
                break;
            default:
                int i2 = ViewActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(error, "error");
                break;
        }
    }
}
