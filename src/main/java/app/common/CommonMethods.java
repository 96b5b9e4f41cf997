/*
 * Gathers per-screen helpers around one AppCompatActivity: every method reads from that activity
 * or launches from it, while the Volley queue is static and shared by all instances. The active
 * store is read from buy_shared_pref on each call. It picks the store package at construction and
 * supplies the store parameter of the URLs built later, all of which start from apiUrl. Requests
 * built here or by the listeners pass through addRequest. setupToolbar must run after the
 * activity's layout is set, because it looks up the drawer, toolbar and navigation views by id.
 */
package app.common;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.net.URLEncoder;

import org.json.JSONObject;

import app.buy.ResponseHandler;
import app.callbacks.ClickHandler;
import app.callbacks.SupportMenuClickListener;
import app.callbacks.TaskHandler;
import app.download.ReportDialog;
import app.model.UserModel;

import dalderel.com.question.R;
import dalderel.com.question.activities.AboutUsActivity;
import dalderel.com.question.activities.BuyActivity;
import dalderel.com.question.activities.SplashActivity;

/**
 * What every screen shares: the toolbar and the drawer, the request queue, the store, links,
 * sharing, the buy and affiliate actions, and the URLs of the requests that go to the API's base
 * URL (the string resource api_base_url).
 */
public final class CommonMethods {
    /**
     * Created lazily from the application context on the first addRequest and kept for the
     * process, so every screen shares one queue and its cache and the queue holds no activity.
     */
    private static RequestQueue requestQueue;

    public final AppCompatActivity activity;
    /** This app's package, and the package of the active store's app. */
    public final Object packageName;
    /**
     * Typed Object, so openMarketPage casts it back to String; it is fixed at construction, so a
     * change of active store only takes effect in a new instance.
     */
    public final Object storePackage;

    public CommonMethods(AppCompatActivity activity) {
        this.activity = activity;
        this.packageName = activity.getPackageName();
        // getActiveStore already works here because it only needs activity, which is assigned
        // first; any store value other than the two named ones, including the google default, maps
        // to the Google Play package.
        String store = getActiveStore();
        this.storePackage = store.equals("bazar") ? "com.farsitel.bazaar"
                : store.equals("myket") ? "ir.mservices.market" : "com.android.vending";
    }

    /**
     * Avoids a doubled brand: manufacturer Acme with model "Acme 5" gives "Acme 5", with model
     * "Z5" gives "Acme Z5"; startsWith is case-sensitive, so "acme 5" would still get the prefix.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return model.startsWith(manufacturer) ? model : manufacturer + " " + model;
    }

    public static String deviceName() {
        return getDeviceName();
    }

    // ---- network ----

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both yield false, so callers get a plain answer
        // instead of an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * isOnline, isNetworkAvailable, shouldShowPopup and shouldLogScreen all return exactly
     * isConnected's answer, so changing isConnected changes every one of them.
     */
    public boolean isOnline() {
        return isConnected();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }

    public boolean shouldShowPopup() {
        return isConnected();
    }

    public boolean shouldLogScreen() {
        return isConnected();
    }

    /** Queues a request; with dropCachedFirst its cached answer is removed first. */
    public void addRequest(Request<?> request, boolean dropCachedFirst) {
        // The class lock guards only creation, so two screens calling at once still end up with a
        // single queue.
        synchronized (CommonMethods.class) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
            }
        }
        // Removing the entry stored under the request's own cache key makes Volley go to the
        // network instead of answering from a stored response.
        if (dropCachedFirst) {
            requestQueue.getCache().remove(request.getCacheKey());
        }
        requestQueue.add(request);
    }

    /**
     * addToRequestQueue and cacheRequest are plain aliases of addRequest; cacheRequest does not
     * change caching by itself.
     */
    public void addToRequestQueue(Request<?> request, boolean dropCachedFirst) {
        addRequest(request, dropCachedFirst);
    }

    public void cacheRequest(Request<?> request, boolean dropCachedFirst) {
        addRequest(request, dropCachedFirst);
    }

    // ---- URLs on the API's base URL ----

    public String apiUrl(String path) {
        // No separator is added between the resource and path, so one of them must supply the
        // slash; for example a base ending in /api/ with path log gives /api/log.
        return activity.getString(R.string.api_base_url) + path;
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null into the text null before encoding, so a missing value
            // is sent as that word instead of failing; URLEncoder gives form encoding, for example
            // "a b&c" becomes a+b%26c. UTF-8 is always available on the JVM, so the wrapped
            // exception is not expected.
            return URLEncoder.encode(String.valueOf(value), "utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The free-usage sync: the device, its free use and the ids it opened for free. */
    public String getFreeContentUrl(String user, String used, String freeChapter, String freePractice) {
        // Every value goes through encode, so comma-framed id lists arrive intact: free_chapter
        // ",3,7," is sent as %2C3%2C7%2C. The store parameter is read again from preferences, not
        // taken from storePackage.
        return apiUrl("free/sync") + "?device_id=" + encode(user) + "&used=" + encode(used)
                + "&free_chapter=" + encode(freeChapter) + "&free_practice=" + encode(freePractice)
                + "&store=" + encode(getActiveStore());
    }

    public String buildRequestUrl(String user, String used, String freeChapter, String freePractice) {
        return getFreeContentUrl(user, used, freeChapter, freePractice);
    }

    public String buildAdUrl(String packageName, String user, int userType, String type, int freeUsed) {
        // userType and freeUsed are ints and are appended without encoding; packageName here is
        // the parameter, which hides the field of the same name.
        return apiUrl("ads") + "?package=" + encode(packageName) + "&device_id=" + encode(user)
                + "&user_type=" + userType + "&type=" + encode(type) + "&used=" + freeUsed;
    }

    public String paymentUrl(String deviceId) {
        // The id is encoded, so an empty id still gives a well-formed URL with an empty device_id.
        return apiUrl("pay/page") + "?device_id=" + encode(deviceId) + "&store=" + encode(getActiveStore());
    }

    /** Logs a visit to page; the answer may carry a banner, shown in image when one is given. */
    public void sendLog(String page, ImageView image) {
        // A new UserModel is built per call, so the id is read fresh from user_id_shared_pref;
        // while no uid is stored, the parameter is empty.
        String url = apiUrl("log") + "?page=" + encode(page) + "&device_id="
                + encode(new UserModel(activity).getUid()) + "&device_name=" + encode(getDeviceName());
        // With an image the success listener is a TaskHandler that is given the view; without one
        // it is the same ResponseHandler kind that handles errors.
        Response.Listener<JSONObject> listener = image != null ? new TaskHandler(null, image, activity, 0) : new ResponseHandler(0);
        // Method 0 is Volley's GET with no body; false keeps any cached answer for this URL
        // usable.
        addRequest(new JsonObjectRequest(0, url, null, listener, new ResponseHandler(0)), false);
    }

    /**
     * logScreen and showPopup send exactly the same log request as sendLog.
     */
    public void logScreen(String page, ImageView image) {
        sendLog(page, image);
    }

    public void showPopup(String page, ImageView image) {
        sendLog(page, image);
    }

    // ---- store ----

    public String getActiveStore() {
        // Read through settings, which is the buy_shared_pref object; an unset or empty value
        // counts as google, which the constructor and openMarketPage treat like any unknown store.
        String store = String.valueOf(new UserModel(activity).settings.getString("active_store", ""));
        return store.length() == 0 ? "google" : store;
    }

    /**
     * getStoreName, storeName and getStore return getActiveStore's value unchanged.
     */
    public String getStoreName() {
        return getActiveStore();
    }

    public String storeName() {
        return getActiveStore();
    }

    public String getStore() {
        return getActiveStore();
    }

    /** The app's page in the active store; rate opens it to leave a rating. */
    public void openMarketPage(boolean rate) {
        // Each store has its own URI: for bazar, rate switches the action to EDIT on the same
        // details URI; for myket it switches the path to comment; the default store ignores rate
        // entirely.
        String store = getActiveStore();
        Intent intent;
        if (store.equals("bazar")) {
            intent = new Intent(rate ? Intent.ACTION_EDIT : Intent.ACTION_VIEW, Uri.parse("bazaar://details?id=" + packageName));
        } else if (store.equals("myket")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse((rate ? "myket://comment?id=" : "myket://details?id=") + packageName));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        // Pinning the intent to storePackage lets only that store's app handle it. When that app
        // is missing, startActivity throws ActivityNotFoundException, and the catch opens the
        // Google Play web page whatever the active store is.
        intent.setPackage((String) storePackage);
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            openUrl("https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    // ---- actions ----

    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // If no app can open the URL, the user sees it in a long toast instead of the app
            // crashing.
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(activity, url, Toast.LENGTH_LONG).show();
        }
    }

    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text always carries the Google Play link whatever the active store; the chooser,
        // titled with the app name, makes the user pick a target each time.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + "\nhttps://play.google.com/store/apps/details?id=" + packageName);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    public void shareApp(boolean fromDrawer) {
        shareApp();
    }

    public void handleDialogAction(boolean fromDrawer) {
        shareApp();
    }

    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever the clipboard held; the toast after it confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("device", text));
        Toast.makeText(activity, "کپی شد", Toast.LENGTH_SHORT).show();
    }

    public void openSupport() {
        // Reuses the drawer's support entry: 11 is that entry's position in setupToolbar's list,
        // and a null view is passed because the listener is called directly.
        new SupportMenuClickListener(this, 11).onClick(null);
    }

    /** The buy action: the purchase screen. */
    public void startPurchase() {
        activity.startActivity(new Intent(activity, BuyActivity.class));
        // The transition uses open_next and close_main, the same pair as showAboutDialog; this
        // activity stays on the back stack, so back returns to it.
        activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }

    /**
     * showBuyDialog, handleBuyAction and handleConfirmAction open the purchase screen exactly as
     * startPurchase does; no dialog is shown.
     */
    public void showBuyDialog() {
        startPurchase();
    }

    public void handleBuyAction() {
        startPurchase();
    }

    public void handleConfirmAction() {
        startPurchase();
    }

    public void showAboutDialog() {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
        activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
    }

    /** The affiliate view: the user's ref code, how many have used it and what each one earns. */
    public void openAffiliate() {
        SharedPreferences prefs = new UserModel(activity).prefs;
        // All three values come from buy_shared_pref: ref_code and ref_count are stored as strings
        // and ref_price as an int, so missing keys show an empty code, 0 and 0; unlike getBalance,
        // nothing is multiplied here.
        String message = "کد معرف شما: " + prefs.getString("ref_code", "")
                + "\nتعداد خرید با کد شما: " + prefs.getString("ref_count", "0")
                + "\nسهم شما از هر خرید: " + prefs.getInt("ref_price", 0) + " تومان";
        // A null positive listener simply closes the dialog on tap.
        new AlertDialog.Builder(activity).setTitle("همکاری در فروش").setMessage(message)
                .setPositiveButton("بسیار خب", null).show();
    }

    public void showAffiliate() {
        openAffiliate();
    }

    /** The init answer turned this device into a buyer. */
    public void onPurchaseConfirmed() {
        // Only a toast; this method does not change buy_status.
        Toast.makeText(activity, "نسخه کامل برنامه فعال شد.", Toast.LENGTH_LONG).show();
    }

    public void restartApp() {
        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity of the task, so the app starts
        // again from SplashActivity; finish closes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** A dialog's size: 90% of the screen's width and the given part of its height. */
    public Pair<Integer, Integer> getDialogSize(double heightRatio) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example a 1080 by 2000 pixel screen with heightRatio 0.5 gives 972 by 1000; the int
        // casts truncate toward zero.
        return new Pair<>((int) (metrics.widthPixels * 0.9), (int) (metrics.heightPixels * heightRatio));
    }

    // ---- toolbar and drawer ----

    /**
     * Wires the toolbar and fills the drawer's navigation view with the shared menu. lockDrawer
     * keeps the drawer closed; showBack shows the toolbar's back arrow.
     */
    public void setupToolbar(boolean lockDrawer, boolean showBack) {
        // Layouts name the drawer either drawer_layout or drawer, so both ids are tried.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        if (drawer == null) {
            drawer = activity.findViewById(R.id.drawer);
        }
        View back = activity.findViewById(R.id.toolbar_back);
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            // Type 14 is the last entry of the support list, so the back arrow behaves exactly
            // like that drawer item.
            back.setOnClickListener(new SupportMenuClickListener(this, 14));
        }
        ViewGroup navigation = activity.findViewById(R.id.navigation);
        View menu = activity.findViewById(R.id.toolbar_menu);
        // Without a drawer or a navigation view, the menu button is hidden and nothing more is set
        // up; the back arrow wired above still works on such screens.
        if (drawer == null || navigation == null) {
            if (menu != null) {
                menu.setVisibility(View.GONE);
            }
            return;
        }
        // A final copy so that the lambda below may capture it.
        final DrawerLayout drawerLayout = drawer;
        // Locking only goes one way here: a call with lockDrawer false never unlocks a drawer
        // locked earlier.
        if (lockDrawer) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (menu != null) {
            menu.setVisibility(lockDrawer ? View.GONE : View.VISIBLE);
            menu.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        }
        // The items are built in code on every call, so calling this twice on one screen adds a
        // second menu to navigation.
        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        // The home entry gives ClickHandler the drawer as its target, and the site entry gives it
        // a UserModel.
        addItem(items, "صفحه اصلی", new ClickHandler(this, 2, drawer));
        addItem(items, "سایت", new ClickHandler(this, 1, new UserModel(activity)));
        String[] support = {"معرفی برنامه", "کانال تلگرام", "گروه تلگرام", "اشتراک گذاری",
                "برنامه های دیگر", "صفحه برنامه در فروشگاه", "نظر شما", "خرید نسخه کامل",
                "درباره ما", "اینستاگرام", "کپی اطلاعات دستگاه", "پشتیبانی",
                "امتیاز در فروشگاه", "همکاری در فروش", "بازگشت"};
        // The loop index is the SupportMenuClickListener type, so the order of the titles decides
        // what each item does; inserting a title shifts every later type, including 11 used by
        // openSupport and 14 used by the back arrow.
        for (int type = 0; type < support.length; type++) {
            addItem(items, support[type], new SupportMenuClickListener(this, type));
        }
        addItem(items, "گزارش خطا", v -> {
            // A new ReportDialog is made per tap. Its activity, settings and listener are set
            // before show because ReportClickListener uses them: activity for toasts, settings to
            // queue the report and the listener's getUid for the device id.
            ReportDialog dialog = new ReportDialog(activity);
            dialog.activity = activity;
            dialog.settings = this;
            dialog.setDialogListener(new UserModel(activity));
            dialog.show();
        });
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(items);
        // The scroll view fills navigation, so a menu taller than the screen stays reachable.
        navigation.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addItem(LinearLayout items, String title, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        item.setText(title);
        // setTextSize with a bare float is in scaled pixels, while the padding values are raw
        // pixels.
        item.setTextSize(16f);
        item.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        item.setPadding(32, 24, 32, 24);
        item.setOnClickListener(listener);
        items.addView(item);
    }

    /**
     * initLayout, init and setupDrawer are all the same call as setupToolbar.
     */
    public void initLayout(boolean lockDrawer, boolean showBack) {
        setupToolbar(lockDrawer, showBack);
    }

    public void init(boolean lockDrawer, boolean showBack) {
        setupToolbar(lockDrawer, showBack);
    }

    public void setupDrawer(boolean lockDrawer, boolean showBack) {
        setupToolbar(lockDrawer, showBack);
    }
}
