/*
 * Validates the report text, builds a JSON body and queues it through the dialog's CommonMethods,
 * which sends it to the report path on the API base URL.
 */
package app.download;

import android.view.View;
import android.widget.Toast;

import app.buy.ResponseHandler;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 0: the report dialog's send button. An empty text is refused with a toast; otherwise the
 * text and the device id are posted to the report address and the dialog closes.
 */
public final class ReportClickListener implements View.OnClickListener {
    public final int kind;
    public final ReportDialog dialog;

    public ReportClickListener(int kind, ReportDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // The text is trimmed first, so text of only spaces counts as empty and the dialog
                // stays open.
                String text = dialog.reportEditText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(dialog.activity, "متن گزارش را بنویسید.", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject body = new JSONObject();
                try {
                    body.put("text", text);
                    // The id comes from the UserModel given to the dialog as its listener; an
                    // unset uid is sent as an empty string. The keys are constant and the values
                    // are strings, so the JSONException is not expected.
                    body.put("device_id", dialog.getDialogListener().getUid());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                // Method 1 is Volley's POST; both listeners are ResponseHandler kind 0, so success
                // and failure reach the same kind of handler.
                dialog.settings.addRequest(new JsonObjectRequest(1, dialog.settings.apiUrl("report"), body,
                        new ResponseHandler(0), new ResponseHandler(0)), false);
                // The confirmation and the dismissal come right after queuing, without waiting for
                // the server, so a failed send is not reflected here.
                Toast.makeText(dialog.activity, "گزارش شما ارسال شد.", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
        }
    }
}
