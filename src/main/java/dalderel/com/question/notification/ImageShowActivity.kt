/*
 * Loads the image at the "image_link" extra into the view with Glide and attaches a click handler
 * that receives the "link" extra. MyPushListener's key 4 branch supplies both extras.
 */
package dalderel.com.question.notification

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.ClickHandler
import dalderel.com.question.R

class ImageShowActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_show)
        val imgLink = intent.getStringExtra("image_link")
        val link = intent.getStringExtra("link")
        val imageView: ImageView = findViewById<View>(R.id.imageView) as ImageView
        com.bumptech.glide.Glide.with(this).load(imgLink)
            .into(imageView)

        // The 4 passed here matches the payload key MyPushListener uses to open this activity.
        imageView.setOnClickListener(ClickHandler(this, link, 4))

    }
}
