/*
 * Shows a push message as a dialog-styled screen. Every text comes from the launching intent's
 * extras, and clicks on the button go to a ClickHandler built with the link extra. A missing extra
 * gives null, which a TextView shows as empty text.
 */
package dalderel.com.question.notification

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.ClickHandler
import dalderel.com.question.R

/** The push message's dialog: title, text and a button that opens its link (key 3). */
class DialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the findViewById calls below find nothing before
        // it and the .text assignments would then fail.
        setContentView(R.layout.activity_dialog)
        findViewById<TextView>(R.id.dialog_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.dialog_text).text = intent.getStringExtra("text")
        val button = findViewById<Button>(R.id.dialog_button)
        button.text = intent.getStringExtra("button_name")
        button.setOnClickListener(ClickHandler(this, intent.getStringExtra("link"), 3))
    }
}
