/*
 * Startup screen. onCreate styles the status bar, reads the device's Android ID, and checks for an
 * icon font file in the app's files directory, showing a long toast while it is missing. onResume
 * prepares a MainActivity intent and stores the device ID as the uid on first run. It then fills
 * an empty active store and passes an init request from buildInitRequest to cacheRequest. Finally
 * it launches SplashLaunchTask with the intent on the IO dispatcher. The request sends its details
 * in the URL query, and responses go to an ActionDispatcher.
 */
package dalderel.com.question.activities;

import app.common.CommonMethods;

import app.model.UserModel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.buy.ResponseHandler;
import app.buy.SplashLaunchTask;
import app.sync.ActionDispatcher;

import androidx.appcompat.app.AppCompatActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONObject;

import kotlin.text.Charsets;

import com.android.volley.toolbox.JsonObjectRequest;

public final class SplashActivity extends AppCompatActivity {
    public CommonMethods commonMethods;
    public UserModel userModel;
    public String deviceId;
    public boolean iconFontInstalled;
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            Window window = getWindow();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.clearFlags(flagTranslucentStatus);
            int flagDrawsSystemBarBackgrounds =
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            window.addFlags(flagDrawsSystemBarBackgrounds);
            window.setStatusBarColor(
                    getResources().getColor(2131034166));
        } catch (Exception e) {
            // The default status bar is kept when styling fails.
        }


        setContentView(2131492910);

        // String.valueOf turns a missing ID into the text "null" rather than a null field.
        this.deviceId =
                String.valueOf(
                        Settings.Secure.getString(
                                getApplicationContext().getContentResolver(),
                                "android_id"));
        this.commonMethods = new CommonMethods(this);
        this.userModel = new UserModel(this);
        ApplicationInfo appInfo;
        // Checks whether dataDir + "/files/icon_fonts.ttf" exists. If appInfo is null, the text
        // "null" takes the place of dataDir.
        this.iconFontInstalled =
                new File(
                                new StringBuilder()
                                        .append(
                                                new StringBuilder()
                                                        .append(
                                                                (appInfo = getApplicationInfo()) !=
                                                                                        null
                                                                                ? appInfo.dataDir
                                                                                : null)
                                                        .append("/files")
                                                        .toString())
                                        .append("/icon_fonts.ttf")
                                        .toString())
                        .exists();
        if (!iconFontInstalled) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this, "در حال نصب برنامه صبور باشید...", 1).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Intent main = new Intent(this, MainActivity.class);
        String userId = this.userModel.getUid();
        // An empty uid marks a first visit, and only then does MainActivity receive once_visit =
        // 1.
        if (userId.length() == 0) {
            main.putExtra("once_visit", 1);
        }
        // The uid is still empty here on a first visit, so the device ID is saved as the uid and
        // later launches skip both branches.
        String userId3 = this.userModel.getUid();
        if (userId3.length() == 0) {
            SharedPreferences.Editor editor = ((SharedPreferences) this.userModel.userPrefs).edit();
            editor.putString("uid", this.deviceId);
            editor.apply();
        }
        // A separate UserModel instance handles the store setting and is passed to
        // buildInitRequest.
        UserModel userModel5 = new UserModel(
                this);
        // The default "google" is not empty, so this branch runs only when active_store was stored
        // as an empty string.
        if (String.valueOf(((SharedPreferences) userModel5.settings).getString("active_store", "google")).length() == 0) {
            String activeStore = this.commonMethods.getActiveStore();
            SharedPreferences.Editor editor = ((SharedPreferences) userModel5.settings).edit();
            editor.putString("active_store", activeStore);
            editor.apply();
        }
        try {
            JsonObjectRequest request = buildInitRequest(userModel5);
            // buildInitRequest has already read reset_init_request_cache by this point, so
            // clearing it here leaves the rc value in the URL as true. Clearing it before caching
            // limits the reset to one launch.
            if (((SharedPreferences) this.userModel.settings).getBoolean("reset_init_request_cache", false)) {
                SharedPreferences.Editor editor = ((SharedPreferences) this.userModel.settings).edit();
                editor.putBoolean("reset_init_request_cache", false);
                editor.apply();
                this.commonMethods.cacheRequest(request, true);
            } else {
                this.commonMethods.cacheRequest(request, false);
            }
        } catch (Throwable th) {
            Log.i("SplashActivity", "cache error call");
        }

        // Launched in GlobalScope, SplashLaunchTask is not tied to this activity's lifecycle and
        // keeps running after the activity ends.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new SplashLaunchTask(this, main, null));
    }

    /**
     * Method 1 is Volley's POST. The JSON body carries only device_id, while every other detail
     * travels in the URL query.
     */
    public final JsonObjectRequest buildInitRequest(UserModel userModel5) {
        try {
            Log.i("SplashActivity", "before request " + ((SharedPreferences) userModel5.settings).getString("active_store", "google"));
            ActionDispatcher action = new ActionDispatcher(this, 9, userModel5);
            JSONObject requestObject = new JSONObject();
            requestObject.put("device_id", this.deviceId);
            CommonMethods commonMethods2 = this.commonMethods;
            boolean isCacheReset = ((SharedPreferences) userModel5.settings).getBoolean("reset_init_request_cache", false);
            // The device name is URL-encoded as UTF-8 before it joins the query.
            String deviceName = URLEncoder.encode(CommonMethods.getDeviceName(), "utf-8");
            Context applicationContext = ((AppCompatActivity) commonMethods2.activity).getApplicationContext();
            // Buyer status, db_version and token are read through a UserModel built on the
            // application context, not through userModel5.
            UserModel real = new UserModel(applicationContext);
            // The base URL is decoded from a Base64 constant each time a request is built; flag 0
            // is Base64.DEFAULT.
            String baseUrl = new String(Base64.decode("aHR0cDovL2FwaS5pd2VicHJvLmlyL2FwaS9hcHAvdmVyc2lvbi8", 0), Charsets.UTF_8);
            // The path appends the fixed numbers 68 and 4. db_version defaults to 3 and token to
            // an empty string when they are not stored, and rc carries the cache-reset flag.
            String url = baseUrl + 68 + "/" + 4 +
                    "?device_name=" + deviceName +
                    "&store=" + commonMethods2.getActiveStore() +
                    "&android=" + Build.VERSION.SDK_INT +
                    "&real_store=" + "google" +
                    "&is_buyer=" + real.isBuyer() +
                    "&db_version=" + ((SharedPreferences) real.settings).getInt("db_version", 3) +
                    "&token=" + ((SharedPreferences) real.settings).getString("fcm_token", "") +
                    "&rc=" + isCacheReset;

            // Successful responses go to the ActionDispatcher built with 9, and errors go to
            // ResponseHandler(2).
            return new JsonObjectRequest(1, url, requestObject, action, new ResponseHandler(2));
        } catch (Throwable th) {
            // Checked exceptions from URLEncoder or JSONObject.put leave the method unchanged and
            // undeclared.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
