/*
 * Handles taps on a practice row and decides whether it may open. The checks run in order. A
 * locked practice shows the free-exercises dialog. An unsubscribed user who is offline gets a
 * warning dialog. Otherwise ViewActivity opens with the practice id as "id". All state comes from
 * the adapter's activity (userModel, commonMethods, practices), so taps do nothing while that
 * field is null.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import dalderel.com.question.R;
import dalderel.com.question.activities.PracticesActivity;
import dalderel.com.question.activities.ViewActivity;

import app.buy.ResponseHandler;

import dalderel.com.question.models.PracticeItem;
import app.model.UserModel;
import app.common.CommonMethods;

public final class PracticeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final PracticeAdapter adapter;
    public final TextView titleView;
    public final ImageView iconView;

    public PracticeHolder(PracticeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        View findViewById = view.findViewById(R.id.practice_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.practice_icon);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.iconView = (ImageView) findViewById2;
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        PracticesActivity practicesActivity = this.adapter.activity;
        if (practicesActivity != null) {
            // The same position indexes the activity's practices for both the lock check and the
            // id passed on.
            int b2 = getAdapterPosition();
            UserModel userModel = practicesActivity.userModel;
            if (userModel == null) {
                // An unset activity field raises UninitializedPropertyAccessException, and each
                // later read repeats this guard.
                Intrinsics.throwUninitializedPropertyAccessException("userModel");
                throw null;
            }
            if (userModel.getSubscriptionStatus() == 0) {
                UserModel userModel2 = practicesActivity.userModel;
                if (userModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userModel");
                    throw null;
                }
                // Points are read live from the activity, unlike the snapshot the adapter used for
                // the icon, so the crown and this gate can disagree once points change.
                int f2 = userModel2.getPoints();
                UserModel userModel3 = practicesActivity.userModel;
                if (userModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userModel");
                    throw null;
                }
                // A practice is locked when points are at or above the free limit and it hasn't
                // been opened. With limit 10, 12 points and practice 5 unopened, the dialog shows
                // and nothing opens.
                if (f2 >= userModel3.getFreeLimit()) {
                    UserModel userModel4 = practicesActivity.userModel;
                    if (userModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("userModel");
                        throw null;
                    }
                    // The adapter position indexes the activity's practices, not the adapter's
                    // items, so both lists must keep the same order.
                    ArrayList arrayList = practicesActivity.practices;
                    if (arrayList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("practices");
                        throw null;
                    }
                    if (!userModel4.isPracticeOpened(String.valueOf(((PracticeItem) arrayList.get(b2)).id))) {
                        // The dialog is shown from a new ViewActivity instance, with the practices
                        // screen as its host.
                        new ViewActivity().showFreeExercisesDialog(practicesActivity);
                        return;
                    }
                }
            }
            UserModel userModel5 = practicesActivity.userModel;
            if (userModel5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userModel");
                throw null;
            }
            // Subscribers skip this check. Unsubscribed users need a connection even for practices
            // they have already opened.
            if (userModel5.getSubscriptionStatus() == 0) {
                CommonMethods commonMethods = practicesActivity.commonMethods;
                if (commonMethods == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("commonMethods");
                    throw null;
                }
                if (!commonMethods.isOnline()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(practicesActivity, 3);
                    sweetAlertDialog.setTitleText("");
                    sweetAlertDialog.setContentText(practicesActivity.getString(R.string.free_warning));
                    sweetAlertDialog.setConfirmText("متوجه شدم");
                    sweetAlertDialog.setConfirmClickListener(new ResponseHandler(1));
                    sweetAlertDialog.show();
                    // Stops the tap so ViewActivity never starts while an unsubscribed user is
                    // offline.
                    return;
                }
            }
            Intent intent = new Intent(practicesActivity, ViewActivity.class);
            ArrayList arrayList2 = practicesActivity.practices;
            if (arrayList2 != null) {
                // Unlike chapters, there is no database lookup here: ViewActivity receives the
                // practice's own id.
                intent.putExtra("id", ((PracticeItem) arrayList2.get(b2)).id);
                practicesActivity.startActivity(intent);
                practicesActivity.overridePendingTransition(R.anim.fade_in, R.anim.stay);
                return;
            }
            // Reached only when practices is null, after the intent was built but before anything
            // started.
            Intrinsics.throwUninitializedPropertyAccessException("practices");
            throw null;
        }
    }
}
