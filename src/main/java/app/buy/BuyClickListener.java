/*
 * Handles the buy screen's buttons, chosen by action: 0 starts a payment check, and any other
 * value delegates to CommonMethods.handleBuyAction. The check flags the init request cache for
 * reset and builds a query URL from device, store, SDK and push-token data. It then installs two
 * main-looper ProgressHandlers and runs a BackgroundJob with that URL on a new thread. The handler
 * given to the job shows a progress dialog, while the one stored in purchaseHelper dismisses it,
 * so both act on BuyActivity.progressDialog on the UI thread.
 */
package app.buy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import dalderel.com.question.activities.BuyActivity;

import androidx.appcompat.app.AppCompatActivity;
import app.common.CommonMethods;
import app.sync.BackgroundJob;

public final class BuyClickListener implements View.OnClickListener {
    public final int action;
    public final BuyActivity activity;

    public BuyClickListener(BuyActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            BuyActivity buyActivity = activity;
            // Only 0 is special; every other action value, including negatives, goes to the
            // default branch.
            switch (action) {
                case 0:
                    Intrinsics.checkNotNullParameter(buyActivity, "this$0");
                    CommonMethods commonMethods = buyActivity.commonMethods;
                    if (commonMethods == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                        throw null;
                    }

                    // Without a network only a long toast appears; no preference is written and no
                    // thread starts.
                    if (commonMethods.isNetworkAvailable()) {
                        if (buyActivity.commonMethods == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                            throw null;
                        }
                        SharedPreferences.Editor editor = ((SharedPreferences) buyActivity.getUserModel().prefs).edit();
                        // apply updates the in-memory preferences at once and writes to disk
                        // asynchronously, so later reads in this process see the flag before the
                        // job runs.
                        editor.putBoolean("reset_init_request_cache", true);
                        editor.apply();
                        CommonMethods commonMethods2 = buyActivity.commonMethods;
                        String deviceName;
                        if (commonMethods2 != null) {
                            deviceName = CommonMethods.getDeviceName();
                            // URLEncoder uses form encoding, so a device name of "Pixel 7" becomes
                            // "Pixel+7"; its checked UnsupportedEncodingException would reach the
                            // catch below.
                            String encode = URLEncoder.encode(deviceName, "utf-8");
                            Context applicationContext = ((AppCompatActivity) commonMethods2.activity).getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                            
                            // Mode 0 is private storage; fcm_token is read from this file, with an
                            // empty string when it is absent.
                            SharedPreferences buyPrefs = applicationContext.getSharedPreferences("buy_shared_pref", 0);
                            Intrinsics.checkNotNullExpressionValue(buyPrefs, "getSharedPreferences(...)");
                            // The other preference files are only opened here; their values are not read.
                            Intrinsics.checkNotNullExpressionValue(applicationContext.getSharedPreferences("user_id_shared_pref", 0), "getSharedPreferences(...)");
                            Intrinsics.checkNotNullExpressionValue(applicationContext.getSharedPreferences("first_user_view", 0), "getSharedPreferences(...)");
                            Intrinsics.checkNotNullExpressionValue(applicationContext.getSharedPreferences("update_app", 0), "getSharedPreferences(...)");
                            Intrinsics.checkNotNullExpressionValue(applicationContext.getSharedPreferences("db_update_app", 0), "getSharedPreferences(...)");
                            
                            int sdkInt = Build.VERSION.SDK_INT;

                            byte[] protectedBytes = Base64.decode("aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9wYXkvY2hlY2sv", 0);
                            Intrinsics.checkNotNullExpressionValue(protectedBytes, "decode(...)");
                            
                            // Example result: the decoded base followed by
                            // "68?v=4&device_name=Pixel+7&store=", the store name,
                            // "&android=34&token=" and the token. Only the device name is
                            // URL-encoded; the store name and token are appended raw.
                            StringBuilder urlBuilder = new StringBuilder(new String(protectedBytes, Charsets.UTF_8));
                            urlBuilder.append("68?v=4&device_name=");
                            urlBuilder.append(encode);
                            urlBuilder.append("&store=");
                            urlBuilder.append(commonMethods2.getStoreName());
                            urlBuilder.append("&android=");
                            urlBuilder.append(sdkInt);
                            urlBuilder.append("&token=");
                            urlBuilder.append(buyPrefs.getString("fcm_token", ""));

                            Looper mainLooper = Looper.getMainLooper();
                            // Mode 1 creates and shows a fresh progress dialog whenever it gets a
                            // message; it is passed only to the background job.
                            ProgressHandler verifyHandler = new ProgressHandler(activity, mainLooper, 1);
                            Looper mainLooper2 = Looper.getMainLooper();
                            // Mode 0 dismisses BuyActivity.progressDialog, so it must get a
                            // message only after the mode 1 handler has created the dialog, or it
                            // throws.
                            buyActivity.purchaseHelper = new ProgressHandler(activity, mainLooper2, 0);
                            // The job runs off the UI thread, but both handlers use the main
                            // looper, so their dialog work runs back on the UI thread.
                            new Thread(new BackgroundJob(buyActivity, verifyHandler, urlBuilder.toString(), 2)).start();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                            throw null;
                        }
                    } else {
                        Toast.makeText(activity, "به اینترنت متصل نیستید !", 1).show();
                    }
                    break;
                default:
                    Intrinsics.checkNotNullParameter(buyActivity, "this$0");
                    CommonMethods commonMethods3 = buyActivity.commonMethods;
                    if (commonMethods3 != null) {
                        // Actions other than 0 do no network check here; all their work is in
                        // handleBuyAction.
                        commonMethods3.handleBuyAction();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                        throw null;
                    }
                    break;
            }
        } catch (Throwable t) {
            // Checked exceptions from encoding are rethrown unchanged.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
