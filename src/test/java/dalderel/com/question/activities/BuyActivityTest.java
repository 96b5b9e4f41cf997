/*
 * Runs BuyActivity against a local ApiServer that each test starts on a free port and sets as the
 * HTTP proxy, with uid dev-7 stored where the app reads it. checkPayment clicks buy as a
 * registered user and waits until progressDialog exists. Because the check runs off the main
 * thread, tests then wait on a started intent, the status text or a recorded request. Purchase
 * results are fed to BuyActivityListener directly, and the registration dialog appears only when
 * is_register is false.
 */
package dalderel.com.question.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import app.buy.BuyActivityListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;
import dalderel.com.question.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.ApiServer;

/** The payment check against the server stand-in, and the registration dialog. */
@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {
    /**
     * Each test gets a new server; received(route) lists the parameters of each request to that
     * route as a map.
     */
    private ApiServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        server.setAsProxy();
        context.getSharedPreferences("user_id_shared_pref", 0).edit().putString("uid", "dev-7").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private BuyActivity open(boolean registered) {
        // is_register decides whether the registration dialog opens during setup: false shows it,
        // true skips it.
        context.getSharedPreferences("buy_shared_pref", 0).edit().putBoolean("is_register", registered).commit();
        return Robolectric.buildActivity(BuyActivity.class).setup().get();
    }

    private BuyActivity checkPayment() {
        BuyActivity activity = open(true);
        activity.findViewById(R.id.buy).performClick();
        // progressDialog is set once the check starts, so waiting for it shows the click reached
        // the request.
        Await.until(() -> activity.progressDialog != null);
        // Starting the check must also set reset_init_request_cache to true.
        assertTrue(context.getSharedPreferences("buy_shared_pref", 0).getBoolean("reset_init_request_cache", false));
        return activity;
    }

    @Test
    public void unpaidCheckShowsProgressThenOpensThePaymentPage() {
        BuyActivity activity = checkPayment();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The data string is the failure message, and the payment page URL must carry the device
        // id as device_id.
        assertTrue(page.getDataString(), page.getDataString().contains("pay/page?device_id=dev-7"));
        assertEquals("dev-7", server.received("pay_check").get(0).get("device_id"));
        // The progress dialog is dismissed before the page opens, and an unpaid check leaves
        // buy_status at 0.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(0, context.getSharedPreferences("buy_shared_pref", 0).getInt("buy_status", 0));
    }

    @Test
    public void paidCheckStoresThePurchaseAndRestarts() {
        // markPaid makes the server answer dev-7's check as paid, which must store buy_status 1
        // and restart at SplashActivity.
        server.markPaid("dev-7");
        BuyActivity activity = checkPayment();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, context.getSharedPreferences("buy_shared_pref", 0).getInt("buy_status", 0));
    }

    @Test
    public void failedCheckShowsTheErrorInTheStatusView() {
        // With the server stopped before the click, the request fails and txtError gets the
        // message prefixed with "error : ".
        server.stop();
        BuyActivity activity = checkPayment();
        Await.until(() -> activity.txtError.getText().toString().startsWith("error : "));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void billingResultShowsItsDialogsAndRegistersThePurchase() {
        BuyActivity activity = open(true);
        BuyActivityListener listener = new BuyActivityListener(activity);
        // Response 6 with no purchase gives the error dialog. Response 0 with a purchase for the
        // activity's SKU gives the success dialog and sets buy_status to 1. It also sends an order
        // request carrying the device id, which arrives asynchronously and so is waited for.
        listener.onIabPurchaseFinished(new IabResult(6, "error"), null);
        assertEquals(SweetAlertDialog.ERROR_TYPE, ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlertType());
        listener.onIabPurchaseFinished(new IabResult(0, "ok"), new Purchase(activity.getSku()));
        SweetAlertDialog success = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, success.getAlertType());
        assertEquals(1, context.getSharedPreferences("buy_shared_pref", 0).getInt("buy_status", 0));
        Await.until(() -> !server.received("order").isEmpty());
        assertEquals("dev-7", server.received("order").get(0).get("device_id"));
        success.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Confirming the success dialog starts SplashActivity without any looper idle.
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyerSeesStoredLabelsAndADisabledButton() {
        // The stored price labels are shown unchanged, an empty off-price label hides its view,
        // and a buyer's buy button is disabled.
        context.getSharedPreferences("buy_shared_pref", 0).edit().putInt("buy_status", 1)
                .putString("price_label", "49,000").putString("off_price_label", "").commit();
        BuyActivity activity = open(true);
        assertEquals("49,000", ((TextView) activity.findViewById(R.id.price_label)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.off_price_label).getVisibility());
        assertFalse(activity.findViewById(R.id.buy).isEnabled());
    }

    @Test
    public void registrationRejectsEmptyOrWrongInputAndSendsValidInput() {
        // With is_register false, setup leaves the registration dialog showing.
        open(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView error = dialog.findViewById(R.id.error_text);
        EditText mobile = dialog.findViewById(R.id.input_first);
        EditText name = dialog.findViewById(R.id.input_second);
        View send = dialog.findViewById(R.id.register_button);
        mobile.setText("09121234567");
        // With a valid mobile but no name, the name error is shown first.
        send.performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("نام خود را وارد کنید.", error.getText().toString());
        name.setText("Sara");
        mobile.setText("0912");
        // With a name but a 4-digit mobile, the mobile error shows and the dialog stays open.
        send.performClick();
        assertEquals("شماره موبایل درست نیست.", error.getText().toString());
        assertTrue(dialog.isShowing());
        mobile.setText("09121234567");
        // The done action on the mobile field submits like the button. Valid input closes the
        // dialog and sends device_id, name and mobile_number to register.
        mobile.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.isShowing());
        Await.until(() -> !server.received("register").isEmpty());
        Map<String, String> sent = server.received("register").get(0);
        assertEquals("dev-7", sent.get("device_id"));
        assertEquals("Sara", sent.get("name"));
        assertEquals("09121234567", sent.get("mobile_number"));
    }
}
