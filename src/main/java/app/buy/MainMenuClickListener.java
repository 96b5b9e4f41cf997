/*
 * Opens an external link from MainActivity's menu, chosen by the mode fixed at construction. Mode
 * 0 uses the site address stored in the user preferences, 1 and 2 use fixed links, and any other
 * value uses a third fixed link. All opening goes through CommonMethods.openUrl, and a missing
 * commonMethods or userModel throws before anything is opened.
 */
package app.buy;

import android.content.SharedPreferences;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.MainActivity;

import app.common.CommonMethods;
import app.model.UserModel;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = activity;
        // The view argument is unused, so one listener instance always opens the same target.
        switch (mode) {
            case 0:
                
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                CommonMethods commonMethods = mainActivity.commonMethods;
                // commonMethods is checked before userModel, so if both are missing, the
                // commonMethods error is the one thrown.
                if (commonMethods != null) {
                    UserModel userModel = mainActivity.userModel;
                    if (userModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userModel");
                        throw null;
                    }
                    SharedPreferences userModelPrefs = (SharedPreferences) userModel.prefs;
                    // If no "site" key is stored, the default empty string is what gets passed to
                    // openUrl.
                    commonMethods.openUrl(String.valueOf(userModelPrefs.getString("site", "")));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                    throw null;
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                CommonMethods commonMethods2 = mainActivity.commonMethods;
                if (commonMethods2 != null) {
                    commonMethods2.openUrl("https://t.me/example_support");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                    throw null;
                }
                break;
            case 2:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                CommonMethods commonMethods3 = mainActivity.commonMethods;
                if (commonMethods3 != null) {
                    commonMethods3.openUrl("https://www.instagram.com/example_app");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                    throw null;
                }
                break;
            // Modes beyond 2, and negative modes, share this fixed link.
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                CommonMethods commonMethods4 = mainActivity.commonMethods;
                if (commonMethods4 != null) {
                    commonMethods4.openUrl("https://t.me/example_channel");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                    throw null;
                }
                break;
        }
    }
}
