/*
 * Handles the buttons of the rating dialog that SupportMenuClickListener builds. Type 0 sends the
 * user to the review page of the store reported by getActiveStore. Any other type copies a short
 * device identifier string for support.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import app.common.CommonMethods;

public final class RateDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final CommonMethods commonMethods;

    public RateDialogClickListener(CommonMethods fragmentSupport, int i) {
        this.type = i;
        this.commonMethods = fragmentSupport;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CommonMethods commonMethods = this.commonMethods;
        switch (this.type) {
            case 0:
                String active_store = commonMethods.getActiveStore();
                boolean isBazar = active_store.equals("bazar");
                Context context = (AppCompatActivity) commonMethods.activity;
                String str = (String) commonMethods.packageName;
                // For bazar the edit intent is pinned to that store's package. For myket a view
                // intent opens the comment page for this app's package name. Any other store falls
                // back to openMarketPage(false).
                if (isBazar) {
                    Intent intent = new Intent("android.intent.action.EDIT");
                    intent.setData(Uri.parse("bazaar://details?id=" + str));
                    intent.setPackage("com.farsitel.bazaar");
                    context.startActivity(intent);
                    return;
                } else if (active_store.equals("myket")) {
                    String commentUri = "myket://comment?id=" + str;
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(commentUri));
                    context.startActivity(intent2);
                    return;
                } else {
                    commonMethods.openMarketPage(false);
                    return;
                }
            default:
                // Mode 0 opens the preference files privately; the uid and the store are read from
                // user_id_shared_pref and buy_shared_pref.
                SharedPreferences buy = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("buy_shared_pref", 0);
                SharedPreferences shared = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("user_id_shared_pref", 0);
                SharedPreferences shared2 = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("first_user_view", 0);
                SharedPreferences shared3 = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("update_app", 0);
                SharedPreferences shared4 = ((AppCompatActivity) commonMethods.activity).getApplicationContext().getSharedPreferences("db_update_app", 0);
                // The string is the saved uid, empty when none is stored, then the literal
                // question9, then the saved store, which defaults to google. A uid of abc with no
                // store saved gives abcquestion9google, and a newline is added before copying.
                String InfoDevice = shared.getString("uid", "") + "question9" + buy.getString("active_store", "google");
                commonMethods.copyToClipboard(InfoDevice + "\n");
                return;
        }
    }
}
