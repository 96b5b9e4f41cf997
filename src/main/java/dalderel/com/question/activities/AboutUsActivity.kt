/*
 * Shows the about-us screen with the shared toolbar and a submit button whose clicks go to
 * ActionClickListener. A back press first closes an open navigation drawer. It leaves the screen
 * only when the drawer is already closed, and then plays a custom transition.
 */
package dalderel.com.question.activities

import app.common.CommonMethods
import android.os.Bundle
import android.widget.Button
import androidx.drawerlayout.widget.DrawerLayout
import listeners.ActionClickListener
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import dalderel.com.question.R

class AboutUsActivity : AppCompatActivity() {

    companion object {
        const val defaultState = 0
    }

    override fun onBackPressed() {
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers()
        } else {
            super.onBackPressed()
            // Called after super.onBackPressed() has finished the activity, so this pair of
            // animations replaces the default exit transition.
            overridePendingTransition(R.anim.open_main, R.anim.close_next)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        val commonMethods = CommonMethods(this)
        commonMethods.setupToolbar(false, true)
        var submitButton: Button = findViewById(R.id.submit_button)
        // The listener gets a fixed integer code and this activity. Any action it takes is decided
        // inside ActionClickListener.
        submitButton.setOnClickListener(ActionClickListener(6, this))
    }
}
