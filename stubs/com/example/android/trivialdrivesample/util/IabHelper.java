// Stand-in for the in-app billing helper (TrivialDrive sample util): no billing service here, so it
// never holds a purchase flow and answers unpaid; only a caller's own IabResult/Purchase gives one.
package com.example.android.trivialdrivesample.util;

import android.content.Intent;

public class IabHelper {
    /** Told when a purchase flow ends. */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** Whether this result belonged to a purchase flow of this helper: none was started, so never. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
