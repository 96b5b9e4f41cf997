/*
 * Routes a tap to one action chosen by mode, using value and target as that action's inputs, whose
 * types differ per mode. Modes 0, 3 and 4 fire a view intent for a URL string. Modes 1, 5 and the
 * default branch hand a URL to CommonMethods.openUrl. Mode 2 returns to MainActivity and closes a
 * DrawerLayout. The fields are final and set only by the constructors, so a handler repeats the
 * same action on each tap. A mode paired with the wrong argument types fails with
 * ClassCastException at tap time, not at construction.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.common.CommonMethods;
import app.model.UserModel;
import kotlin.jvm.internal.Intrinsics;

import dalderel.com.question.activities.MainActivity;
import dalderel.com.question.activities.ViewActivity;
import dalderel.com.question.notification.DialogActivity;
import dalderel.com.question.notification.ImageShowActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object value;

    /**
     * Stores the activity as target and the URL as value; TaskHandler builds its mode 6 handlers
     * this way, and they run the default branch.
     */
    public ClickHandler(AppCompatActivity activity, String url, int mode) {
        this.mode = mode;
        this.target = activity;
        this.value = url;
    }

    /**
     * Argument order differs from the other constructor: value comes first and target last.
     */
    public ClickHandler(Object value, int mode, Object target) {
        this.mode = mode;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object value = this.value;
        Object target = this.target;
        switch (mode) {
            case 0:
                // Mode 0: value is the URL and target any Context, which starts the intent.
                Uri uri = Uri.parse((String) value);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(268435456);
                ((Context) target).startActivity(intent);
                break;
            case 1:
                CommonMethods methods = (CommonMethods) value;
                Intrinsics.checkNotNullParameter(methods, "this$0");
                // Mode 1 reads the site preference from the UserModel's prefs; when it is absent,
                // openUrl receives the default empty string.
                methods.openUrl(String.valueOf(((SharedPreferences) ((UserModel) target).prefs).getString("site", "")));
                break;
            case 2:
                CommonMethods methods2 = (CommonMethods) value;
                Intrinsics.checkNotNullParameter(methods2, "this$0");
                DrawerLayout layout = (DrawerLayout) target;
                AppCompatActivity k2 = (AppCompatActivity) methods2.activity;
                Context applicationContext = k2.getApplicationContext();
                // MainActivity is started before the drawer closes.
                k2.startActivity(new Intent(applicationContext, (Class<?>) MainActivity.class));
                k2.overridePendingTransition(2130772016, 2130772019);
                layout.closeDrawers();
                break;
            case 3:
                Activity dialogActivity = (DialogActivity) target;
                Intrinsics.checkNotNullParameter(dialogActivity, "this$0");
                // Concatenating with an empty string turns a null value into the text null instead
                // of throwing.
                String link = "" + (String) value;
                Intent intent3 = new Intent("android.intent.action.VIEW");
                intent3.addFlags(268435456);
                intent3.setData(Uri.parse(link));
                // The intent is started from the Application object rather than from the activity
                // itself.
                dialogActivity.getApplication().startActivity(intent3);
                break;
            case 4:
                ImageShowActivity activity = (ImageShowActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                String str = "" + (String) value;
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.addFlags(268435456);
                intent2.setData(Uri.parse(str));
                Context applicationContext2 = activity.getApplication();
                applicationContext2.startActivity(intent2);
                // Unlike mode 3, this mode finishes the showing activity after sending the intent.
                activity.finish();
                break;
            case 5:
                String url = (String) value;
                Intrinsics.checkNotNullParameter(url, "$adUrl");
                MainActivity this$0 = (MainActivity) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // An empty ad URL makes the tap do nothing; an unset commonMethods field throws
                // instead of opening.
                if (!url.equals("")) {
                    CommonMethods commonMethods = this$0.commonMethods;
                    if (commonMethods != null) {
                        commonMethods.openUrl(url);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                        throw null;
                    }
                }
                break;
            default:
                // Default branch, used by mode 6: target is a ViewActivity and value a URL that
                // must be non-null.
                ViewActivity viewActivity = (ViewActivity) target;
                Intrinsics.checkNotNullParameter(viewActivity, "this$0");
                CommonMethods methods3 = viewActivity.getCommonMethods();
                String adLink = (String) value;
                Intrinsics.checkNotNull(adLink);
                methods3.openUrl(adLink);
                break;
        }
    }
}
