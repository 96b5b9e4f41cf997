/*
 * Handles taps on a chapter row and decides whether the chapter may open. The checks run in order.
 * A locked chapter shows the free-exercises dialog. An unsubscribed user who is offline gets a
 * warning dialog. Otherwise the chapter's practice is looked up in the encrypted asset database
 * and ViewActivity opens on it. Every check reads state from the adapter's activity (its
 * userModel, commonMethods, db and chapters), so taps do nothing until the adapter's activity
 * field is set.
 */
package app.adapter;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import dalderel.com.question.R;
import dalderel.com.question.activities.ChaptersActivity;
import dalderel.com.question.activities.ViewActivity;

import app.callbacks.EncryptedAssetDatabaseHelper;
import handlers.RetryPolicy;
import dalderel.com.question.models.Chapter;
import app.model.UserModel;
import app.common.CommonMethods;

public final class ChapterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ChapterAdapter adapter;
    public final TextView nameView;
    public final TextView infoView;
    public final ImageView iconView;

    public ChapterHolder(ChapterAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View findViewById = view.findViewById(R.id.item_name);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.nameView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.item_info);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.infoView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.item_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.iconView = (ImageView) findViewById3;
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        ChaptersActivity chaptersActivity = this.adapter.activity;
        if (chaptersActivity != null) {
            // The position is read once and reused for both the lock check and the database
            // lookup.
            int b2 = getAdapterPosition();
            UserModel userModel = chaptersActivity.userModel;
            if (userModel == null) {
                // An unset userModel raises UninitializedPropertyAccessException rather than a
                // plain NullPointerException. The same guard repeats for every activity field read
                // below.
                Intrinsics.throwUninitializedPropertyAccessException("userModel");
                throw null;
            }
            if (userModel.getSubscriptionStatus() == 0) {
                UserModel userModel2 = chaptersActivity.userModel;
                if (userModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userModel");
                    throw null;
                }
                // Points are read live from the activity's UserModel, but the row icon used the
                // adapter's snapshot from construction. The crown and this gate can therefore
                // disagree after points change.
                int f2 = userModel2.getPoints();
                UserModel userModel3 = chaptersActivity.userModel;
                if (userModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userModel");
                    throw null;
                }
                if (f2 >= userModel3.getFreeLimit()) {
                    UserModel userModel4 = chaptersActivity.userModel;
                    if (userModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userModel");
                        throw null;
                    }
                    // The adapter position indexes the activity's chapters, not the adapter's
                    // items, so both lists must keep the same order.
                    ArrayList<Chapter> arrayList = chaptersActivity.chapters;
                    Intrinsics.checkNotNull(arrayList);
                    if (!userModel4.isChapterOpened(String.valueOf(arrayList.get(b2).id))) {
                        // For a locked chapter, the dialog is shown from a newly created
                        // ViewActivity with the chapters screen passed in, and the tap stops here.
                        new ViewActivity().showFreeExercisesDialog(chaptersActivity);
                        return;
                    }
                }
            }
            UserModel userModel5 = chaptersActivity.userModel;
            if (userModel5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userModel");
                throw null;
            }
            // Subscribers skip the connectivity check. Unsubscribed users must be online even for
            // chapters that passed the lock check.
            if (userModel5.getSubscriptionStatus() == 0) {
                CommonMethods commonMethods = chaptersActivity.commonMethods;
                if (commonMethods == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                    throw null;
                }
                if (!commonMethods.isOnline()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(chaptersActivity, 3);
                    sweetAlertDialog.setTitleText("");
                    sweetAlertDialog.setContentText(chaptersActivity.getString(R.string.free_warning));
                    sweetAlertDialog.setConfirmText("متوجه شدم");
                    sweetAlertDialog.setConfirmClickListener(new RetryPolicy(29));
                    sweetAlertDialog.show();
                    // Returning here keeps ViewActivity from opening while the user is offline.
                    return;
                }
            }
            // The intent is created before the lookup but carries only the practice id found
            // below.
            Intent intent = new Intent(chaptersActivity, ViewActivity.class);
            EncryptedAssetDatabaseHelper encryptedAssetDatabaseHelper = chaptersActivity.db;
            if (encryptedAssetDatabaseHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("db");
                throw null;
            }
            ArrayList<Chapter> arrayList2 = chaptersActivity.chapters;
            Intrinsics.checkNotNull(arrayList2);
            int i2 = arrayList2.get(b2).id;
            // The chapter id is concatenated into the query text, and the id from the first row
            // the cursor returns becomes the practice that is shown.
            Cursor cursor = encryptedAssetDatabaseHelper.openReadOnlyDatabase().rawQuery("SELECT id FROM practices WHERE chapter_id='" + i2 + "'", null);
            // If no practice matches, the id is 0, and ViewActivity is still started with id 0.
            int practiceId = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("id")) : 0;
            // The cursor is closed before the activity starts, since only the id is needed from
            // it.
            cursor.close();
            intent.putExtra("id", practiceId);
            chaptersActivity.startActivity(intent);
            chaptersActivity.overridePendingTransition(R.anim.fade_in, R.anim.stay);
        }
    }
}
