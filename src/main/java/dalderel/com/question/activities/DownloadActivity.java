/*
 * Styles the status bar, then reads an update link, a database version and a change message from
 * the launching intent. After showing its layout, it waits 1.5 seconds and hands the version and
 * message to a DeferredTask. Because onCreate runs on the main thread, the delayed task runs there
 * too.
 */
package dalderel.com.question.activities;

import app.common.CommonMethods;

import app.model.UserModel;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import tasks.DeferredTask;

public final class DownloadActivity extends AppCompatActivity {
    public String updateLink;
    public static final int DEFAULT_CODE = 0;
    public CommonMethods commonMethods;
    public UserModel userModel;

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
            int primaryDarkColor =
                    getResources().getColor(2131034166);
            window.setStatusBarColor(primaryDarkColor);
        } catch (Exception e) {
            // The default status bar is kept when styling fails.
        }


        // String.valueOf turns a missing extra into the text "null", so updateLink itself is never
        // null.
        this.updateLink = String.valueOf(getIntent().getStringExtra("update_link"));
        // A missing db_version extra gives 0.
        int dbVersion = getIntent().getIntExtra("db_version", 0);
        String changeMessage = getIntent().getStringExtra("change_message");
        setContentView(2131492910);
        this.commonMethods = new CommonMethods(this);
        this.userModel = new UserModel(this);
        // The task gets this activity, dbVersion, changeMessage (which may be null) and a fixed 1.
        // It runs 1500 ms later on the handler of the thread calling onCreate.
        new Handler()
                .postDelayed(
                        new DeferredTask(this, dbVersion, changeMessage, 1),
                        1500);
    }
}
