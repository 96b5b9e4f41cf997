/*
 * Builds the purchase screen from the user's stored state in UserModel. onCreate derives the
 * product id in sku, fills the price and device-id labels from preferences, and connects the buy,
 * price, device-id and help views to listener classes. BaseBuy bundles this activity, its
 * UserModel and its CommonMethods so those listeners share one set of objects. It must be built
 * before the label section, which reads everything back through it. While the is_register
 * preference is false or unset, a sized registration dialog opens on entry. onActivityResult lets
 * iabHelper consume results first.
 */
package dalderel.com.question.activities

import app.common.CommonMethods
import handlers.BuyActivityHandler
import app.model.UserModel
import app.callbacks.BaseBuy
import android.app.Dialog
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.buy.BuyActivityListener
import app.buy.BuyClickListener
import app.buy.ProgressHandler
import callbacks.BaseBuyClickListener
import callbacks.RegisterClickListener
import callbacks.RegisterEditorActionListener
import callbacks.RegisterKeyListener
import cn.pedant.SweetAlert.SweetAlertDialog
import com.example.android.trivialdrivesample.util.IabHelper
import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import android.os.Bundle
import dalderel.com.question.R

class BuyActivity : AppCompatActivity() {

    companion object {
        const val defaultState = 0
    }

    // Helpers created with the activity; they are not kept in fields
    init {
        // The init block runs in the constructor, before onCreate. These helpers therefore receive
        // an activity that has no content view yet.
        BuyActivityHandler(this)
        BuyActivityListener(this)
    }

    /**
     * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var androidId : String
    @JvmField var purchaseHelper : ProgressHandler? = null
    @JvmField var progressDialog: SweetAlertDialog? = null
    lateinit var txtError : TextView
    lateinit var userModel : UserModel
    lateinit var commonMethods: CommonMethods
    private var iabHelper: IabHelper? = null
    /**
     * Base product id. onCreate may append a number, e.g. a suffix of 3 with the custom flag set
     * gives "full-access3".
     */
    var sku : String = "full-access"
    lateinit var baseBuy: BaseBuy

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With iabHelper null, the safe call yields null and null == true is false, so the result
        // falls through to super. A true result means the helper consumed it, and super is
        // skipped.
        if (iabHelper?.handleActivityResult(requestCode, resultCode, data) == true)
            return
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Finishes directly without calling super, so this screen does not check the drawer the
        // way the other screens do.
        finish()
        overridePendingTransition(R.anim.open_main, R.anim.close_next)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isAffiliate = intent.getBooleanExtra("show_affiliate", false)
        setContentView(R.layout.activity_buy)
        commonMethods = CommonMethods(this)
        commonMethods.setupToolbar(true, true)
        userModel = UserModel(baseContext)
        baseBuy = BaseBuy().apply {
            activity = this@BuyActivity
            userModel = this@BuyActivity.userModel
            commonMethods = this@BuyActivity.commonMethods
        }

        // toString() turns the returned id into text. A null id becomes the string "null".
        androidId = userModel.getDeviceId().toString()

        // Both values must be positive before the suffix is appended. Zero or negative values
        // leave sku unchanged.
        if (userModel.getCustomSkuFlag() > 0) {
            if (userModel.getSkuSuffix() > 0) {
                sku = sku + userModel.getSkuSuffix().toString()
            }
        }

        val toolbar : TextView = findViewById(R.id.buy_toolbar_title)
        toolbar.text = "${toolbar.text}-سایت"

        val purchase : Button = findViewById(R.id.buy)
        // Access level 1 disables the button and replaces its label. The listener is still
        // attached below, but a disabled button delivers no clicks.
        if (userModel.getAccessLevel() == 1) {
            purchase.text = "نسخه کامل فعال هست."
            purchase.isEnabled = false
        }
        // One listener class serves both views; its second argument is 0 for the buy button and 1
        // for the price view.
        purchase.setOnClickListener(BuyClickListener(this, 0))

        val price : TextView = findViewById(R.id.price)
        price.setOnClickListener(BuyClickListener(this, 1))
        txtError = findViewById(R.id.status)

        // price and device id section
        val buyActivity = baseBuy.activity
        // baseBuy.activity is this activity, so these lookups find views in the layout set above.
        val deviceIdView = buyActivity.findViewById<TextView>(R.id.device_id)
        val buyUserModel = baseBuy.userModel
        deviceIdView.text = "شناسه دستگاه : " + buyUserModel.getDeviceId()
        deviceIdView.setOnClickListener(BaseBuyClickListener(baseBuy, 0))
        val priceLabel = buyActivity.findViewById<TextView>(R.id.price_label)
        val offPriceLabel = buyActivity.findViewById<TextView>(R.id.off_price_label)
        // The strike-through flag is OR-ed in, so existing paint flags are kept.
        offPriceLabel.paintFlags = offPriceLabel.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // An empty stored price label keeps the layout's text. An empty off-price label instead
        // hides that view entirely.
        if (buyUserModel.prefs.getString("price_label", "").toString().length > 0) {
            priceLabel.text = buyUserModel.prefs.getString("price_label", "").toString()
        }
        if (buyUserModel.prefs.getString("off_price_label", "").toString().length > 0) {
            offPriceLabel.text = buyUserModel.prefs.getString("off_price_label", "").toString()
        } else {
            offPriceLabel.visibility = View.GONE
        }
        buyActivity.findViewById<TextView>(R.id.help_text).setOnClickListener(BaseBuyClickListener(baseBuy, 1))

        // This check runs on every onCreate, so the dialog reappears on each visit until
        // is_register is true.
        if (! userModel.prefs.getBoolean("is_register", false)) {
            // registration dialog
            val registerActivity = baseBuy.activity
            val dialog = Dialog(registerActivity, R.style.DialogTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val displayMetrics: DisplayMetrics = registerActivity.resources.displayMetrics
            // The dialog takes 90% of the screen width and 75% of its height. For example, a
            // 1080×1920 screen gives 972×1440 pixels, and toInt drops any fraction.
            val dialogWidth = displayMetrics.widthPixels * 0.9
            val dialogHeight = displayMetrics.heightPixels * 0.75
            dialog.window?.setLayout(dialogWidth.toInt(), dialogHeight.toInt())
            dialog.setContentView(R.layout.dialog_register)
            val errorView = dialog.findViewById<View>(R.id.error_text) as TextView
            // The error text starts hidden.
            errorView.visibility = View.GONE
            val firstInput = dialog.findViewById<View>(R.id.input_first) as EditText
            val secondInput = dialog.findViewById<View>(R.id.input_second) as EditText
            val registerButton = dialog.findViewById<View>(R.id.register_button) as Button
            val coordinatorLayout = registerActivity.findViewById<CoordinatorLayout>(R.id.coordinator_layout)
            // The button click and the first input's editor action get the same arguments: both
            // inputs, the error view, the dialog and the screen's coordinator layout.
            registerButton.setOnClickListener(
                RegisterClickListener(baseBuy, firstInput, errorView, dialog, coordinatorLayout, secondInput))
            firstInput.setOnEditorActionListener(
                RegisterEditorActionListener(baseBuy, firstInput, errorView, dialog, coordinatorLayout, secondInput))
            // Key events on the dialog go to a listener that receives only baseBuy.
            dialog.setOnKeyListener(RegisterKeyListener(baseBuy))
            dialog.show()
        }

        // The affiliate display runs last, after the registration dialog may already be showing.
        if (isAffiliate) {
            commonMethods.showAffiliate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After destroy the helper reference is gone, so onActivityResult passes every result to
        // super.
        iabHelper = null
    }
}
