/*
 * Runs an in-app purchase for BuyActivity. When the store reports a finished purchase of the
 * activity's sku, it marks the user as purchased, posts the order to the server and shows a
 * success dialog. The same class also receives Volley replies and errors, signalling
 * activity.purchaseHelper before acting, and handles the dialog's confirm button by restarting the
 * app.
 */
package app.buy

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.widget.Toast
import app.callbacks.BuyCallback
import app.common.CommonMethods
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import cn.pedant.SweetAlert.SweetAlertDialog
import com.example.android.trivialdrivesample.util.IabHelper
import com.example.android.trivialdrivesample.util.IabResult
import com.example.android.trivialdrivesample.util.Purchase
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject
import dalderel.com.question.activities.BuyActivity

class BuyActivityListener(val activity: BuyActivity) : IabHelper.OnIabPurchaseFinishedListener,
    SweetAlertDialog.OnSweetClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    override fun onIabPurchaseFinished(result: IabResult?, purchase: Purchase?) {
        // A non-zero response code counts as a failure: only an error dialog is shown and no state
        // changes.
        if (result!!.response != 0) {
            Log.e("BuyActivity", "failed to access bazaar $result")
            val pDialog = SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
            pDialog.setTitleText("خطا")
                .setContentText("خطا در اتصال به درگاه پرداخت رخ داد!")
            pDialog.show()
        } else if (purchase!!.sku == activity.sku) {
            // Set locally before the order request, so it stays set even if that request fails.
            activity.userModel.setPurchaseState(1)
            val baseBuy = activity.baseBuy
            val price = activity.userModel.purchasePrice()
            val commonMethods = baseBuy.commonMethods
            // Registers the order on the server
            val url = String(
                Base64.decode("aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9wYXkvb3JkZXIvY3JlYXRl", 0),
                Charsets.UTF_8
            ) + "/68"
            val deviceId = baseBuy.userModel.deviceId().toString()
            val deviceName = URLEncoder.encode(CommonMethods.deviceName(), "utf-8")
            val body = JSONObject()
            body.put("price", price)
            body.put("device_id", deviceId)
            body.put("app_version", 4)
            body.put("android", Build.VERSION.SDK_INT)
            body.put("device_name", deviceName)
            body.put("store", commonMethods.storeName())
            // Method 1 is a Volley POST; replies go to ResponseHandler(6) and errors to
            // BuyCallback, not to this listener.
            commonMethods.addToRequestQueue(
                JsonObjectRequest(1, url, body, ResponseHandler(6), BuyCallback(baseBuy)),
                false
            )
            val pDialog = SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
            pDialog.setTitleText("").setContentText("خرید شما با موفقیت انجام شد.").setConfirmText("بسیار خب")
            // Pressing confirm reaches onClick, which dismisses the dialog and restarts the app.
            pDialog.setConfirmClickListener(BuyActivityListener(activity))
            pDialog.show()
        }
    }

    override fun onResponse(response: JSONObject) {
        try {
            val status = response.getInt("status")
            val message = response.getString("message")
            (activity.purchaseHelper as Handler).obtainMessage().sendToTarget()
            // -1 shows the server message, 1 marks the purchase and restarts, and any other value,
            // such as 0, opens the payment URL for androidId.
            when (status) {
                -1 -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                1 -> {
                    activity.userModel.setPurchaseState(1)
                    activity.commonMethods.restartApp()
                }
                else -> {
                    val uri = Uri.parse(activity.commonMethods.paymentUrl(activity.androidId))
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
            (activity.purchaseHelper as Handler).obtainMessage().sendToTarget()
        }

    }

    override fun onErrorResponse(error: VolleyError) {
        (activity.purchaseHelper as Handler).obtainMessage().sendToTarget()
        // Puts the Volley error text on screen once the handler has been signalled.
        activity.txtError.text = "error : $error"
    }

    override fun onClick(dialog: SweetAlertDialog?) {
        dialog!!.dismissWithAnimation()
        activity.commonMethods.restartApp()
    }
}
