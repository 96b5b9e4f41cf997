/*
 * Dispatches the clicks of a support and about menu to helpers on CommonMethods, with type
 * choosing the action. Several types only open a fixed web link or call a single helper. Others
 * build store-specific intents, a three-button rating dialog or a support string from saved
 * preferences. Types 0 and 3 both share the app, type 7 and any unlisted type open the buy dialog,
 * and type 10 copies the same identifier that RateDialogClickListener builds.
 */
package app.callbacks;


import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.common.CommonMethods;
import dalderel.com.question.R;

public final class SupportMenuClickListener implements View.OnClickListener {
    public final int type;
    public final CommonMethods commonMethods;

    public SupportMenuClickListener(CommonMethods fragmentSupport, int i) {
        this.type = i;
        this.commonMethods = fragmentSupport;
    }

    @Override
    public final void onClick(View view) {
        CommonMethods commonMethods = this.commonMethods;
        switch (this.type) {
            case 0:
                commonMethods.shareApp();
                return;
            case 1:
                // Types 1, 2, 9 and 13 each pass a fixed address to openUrl.
                commonMethods.openUrl("https://t.me/examplevendor_channel");
                return;
            case 2:
                commonMethods.openUrl("https://t.me/examplevendor_group");
                return;
            case 3:
                commonMethods.shareApp();
                return;
            case 4: {
                String active_store;
                boolean isBazar;
                try {
                    // If the active store cannot be read, the click is dropped before any intent
                    // is built.
                    active_store = commonMethods.getActiveStore();
                    isBazar = active_store.equals("bazar");
                } catch (Exception e) {
                    return;
                }
                Context context = (AppCompatActivity) commonMethods.activity;
                // storePackage is the target app for both store intents, while the myket developer
                // path uses packageName instead.
                String str = (String) commonMethods.storePackage;
                try {
                    // The bazar store gets its author collection page, myket gets its developer
                    // page, and any other store gets a web page through openUrl.
                    if (isBazar) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse("bazaar://collection?slug=by_author&aid=examplevendor"));
                        intent.setPackage(str);
                        context.startActivity(intent);
                        return;
                    } else if (active_store.equals("myket")) {
                        Intent intent2 = new Intent("android.intent.action.VIEW");
                        intent2.setData(Uri.parse("myket://developer/" + (String) commonMethods.packageName));
                        intent2.setPackage(str);
                        context.startActivity(intent2);
                        return;
                    } else {
                        commonMethods.openUrl("https://examplevendor.example/apps");
                        return;
                    }
                } catch (Exception e) {
                    // The store app may be missing; the click is ignored then.
                }
                // Reached only when starting the activity threw an exception.
                return;
            }
            case 5:
                // Types 5 and 12 differ only in the flag passed to openMarketPage.
                commonMethods.openMarketPage(false);
                return;
            case 6:
                Context m = (AppCompatActivity) commonMethods.activity;
                // An empty TextView replaces the title, so the dialog shows no heading; the
                // 15-pixel right padding and the theme text color apply to that view.
                TextView textView = new TextView(m);
                textView.setText("");
                textView.setTextColor(ContextCompat.getColor(m, R.color.main_text_color));
                textView.setPadding(0, 0, 15, 0);
                Typeface font = ResourcesCompat.getFont(m.getApplicationContext(), R.font.main_font);
                AlertDialog.Builder builder = new AlertDialog.Builder(m);
                builder.setMessage("نظر شما راجب برنامه ما چیه ؟");
                builder.setCustomTitle(textView);
                // The positive button uses RateDialogClickListener type 0 to open the store review
                // page, the negative button uses type 1 to copy the identifier, and the neutral
                // button closes the dialog without any action.
                builder.setPositiveButton("عالیه", new RateDialogClickListener(commonMethods, 0));
                builder.setNegativeButton("بده", new RateDialogClickListener(commonMethods, 1));
                builder.setNeutralButton("نظری ندارم", new EmptyDialogClickListener(0));
                AlertDialog create = builder.create();
                create.show();
                // The message view is looked up after show(), because the dialog's content is
                // built then; requireNonNull throws if the dialog has no window.
                TextView textView2 = (TextView) Objects.requireNonNull(create.getWindow()).findViewById(android.R.id.message);
                if (textView2 != null) {
                    // Only the message gets the custom font; the title view keeps the default
                    // typeface.
                    textView2.setTypeface(font);
                    return;
                }
                return;
            case 7:
                commonMethods.showBuyDialog();
                return;
            case 8:
                commonMethods.showAboutDialog();
                return;
            case 9:
                commonMethods.openUrl("https://www.instagram.com/examplevendor");
                return;
            case 10:
                SharedPreferences buy = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("buy_shared_pref", 0);
                SharedPreferences shared = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("user_id_shared_pref", 0);
                SharedPreferences shared2 = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("first_user_view", 0);
                SharedPreferences shared3 = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("update_app", 0);
                SharedPreferences shared4 = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("db_update_app", 0);
                // A uid of abc and a store of myket give abcquestion9myket, which is copied with a
                // trailing newline.
                String InfoDevice = shared.getString("uid", "") + "question9" + buy.getString("active_store", "google");
                commonMethods.copyToClipboard(InfoDevice + "\n");
                return;
            case 11:
                SharedPreferences buy2 = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("buy_shared_pref", 0);
                SharedPreferences shared5 = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("user_id_shared_pref", 0);
                SharedPreferences shared12 = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("first_user_view", 0);
                SharedPreferences shared22 = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("update_app", 0);
                SharedPreferences shared32 = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("db_update_app", 0);
                // The newline is part of the text sent, so the identifier always has a length of
                // at least one and the encode branch always runs.
                String InfoDevice2 = ((shared5.getString("uid", "") + "question9") + buy2.getString("active_store", "google")) + "\n";
                String jLink2 = "";
                if (InfoDevice2.length() != 0) {
                    // Uri.encode percent-escapes the text for the query, so abcquestion9google
                    // followed by a newline becomes abcquestion9google%0A, which is appended after
                    // text=.
                    InfoDevice2 = Uri.encode(InfoDevice2);
                    jLink2 = InfoDevice2;
                }
                commonMethods.openUrl("https://t.me/examplevendor_admin?text=".concat(jLink2));
                return;
            case 12:
                commonMethods.openMarketPage(true);
                return;
            case 13:
                commonMethods.openUrl("https://examplevendor.example/affiliate");
                return;
            case 14:
                ((AppCompatActivity) commonMethods.activity).onBackPressed();
                return;
            default:
                // Any type above 14 or below 0 opens the buy dialog, as type 7 does.
                commonMethods.showBuyDialog();
                return;
        }
    }
}
