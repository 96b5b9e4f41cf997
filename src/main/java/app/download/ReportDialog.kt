/*
 * Shows a report dialog whose close icon dismisses it, while the send button is handed in onCreate
 * to a separate ReportClickListener built with this dialog.
 */
package app.download

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import app.common.CommonMethods
import app.model.UserModel
import dalderel.com.question.R

class ReportDialog(context: Context) : Dialog(context), View.OnClickListener {
    /**
     * activity and settings are lateinit and are never set in this class, so the caller must
     * assign them before anything reads them.
     */
    lateinit var activity: Activity
    lateinit var reportEditText: EditText
    lateinit var btnSendReport: Button
    var dialogListener: UserModel? = null
    lateinit var settings: CommonMethods
    var reportType = 0
    var retryCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_report)
        val cancelButton = findViewById<View>(R.id.btn_close) as ImageView
        cancelButton.setOnClickListener(this)
        btnSendReport = findViewById<View>(R.id.btn_send_report) as Button
        reportEditText = findViewById<View>(R.id.edt_report) as EditText
        // The send button has its own listener, so onClick here handles only the close icon and
        // ignores any other id.
        btnSendReport.setOnClickListener(ReportClickListener(0, this))
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_close) {
            dismiss()
            return
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
