/*
 * A Volley error listener that only writes the failure to the log under the BuyActivity tag.
 */
package app.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener of the order request sent after a billing purchase; the purchase is already
 * stored, so the failure is only logged.
 */
public final class BuyCallback implements Response.ErrorListener {
    public final BaseBuy baseBuy;

    public BuyCallback(BaseBuy baseBuy) {
        this.baseBuy = baseBuy;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // getMessage may be null, which the concatenation prints as the word null; nothing is
        // retried or shown to the user.
        Log.e("BuyActivity", "order onError: " + error.getMessage());
    }
}
