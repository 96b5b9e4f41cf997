/*
 * Wraps the app's preference files behind typed getters and setters. Several fields and methods
 * are aliases for the same file or the same key, so a write through one is read through all. Every
 * instance opens the files through the application context, so instances built on different
 * screens see the same values. Setters write with apply, so a new value is visible at once to
 * readers in the same process.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's state, kept in the app's preference files: buy_shared_pref (buy status, prices,
 * labels, free use), user_id_shared_pref (the device id), first_user_view (practices seen),
 * update_app and db_update_app (the update notices of the last init answer).
 */
public final class UserModel {
    public final SharedPreferences prefs;
    public final SharedPreferences settings;
    public final SharedPreferences preferences;
    public final SharedPreferences appPreferences;
    public final SharedPreferences userPrefs;
    public final SharedPreferences seenPrefs;
    public final SharedPreferences updatePreferences;
    public final SharedPreferences dbUpdatePreferences;

    public UserModel(Context context) {
        // The application context keeps no activity referenced; the given context is used only
        // when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = app.getSharedPreferences("buy_shared_pref", 0);
        // settings, preferences and appPreferences are the very object held in prefs, not separate
        // files.
        this.settings = this.prefs;
        this.preferences = this.prefs;
        this.appPreferences = this.prefs;
        this.userPrefs = app.getSharedPreferences("user_id_shared_pref", 0);
        this.seenPrefs = app.getSharedPreferences("first_user_view", 0);
        this.updatePreferences = app.getSharedPreferences("update_app", 0);
        this.dbUpdatePreferences = app.getSharedPreferences("db_update_app", 0);
    }

    /** The entry that marks an id in the free_chapter and free_practice lists. */
    public static String idEntry(String id) {
        // Framing with commas keeps ids from matching inside longer ones: for id 12 the entry is
        // ",12,", which is found in ",3,12," but not in ",112,". An id only matches when the
        // stored list has a comma on both sides of it.
        return "," + id + ",";
    }

    // Buy status: 1 for a buyer, 0 otherwise.
    public int getBuyStatus() {
        // A missing key reads as 0, so a fresh install counts as a non-buyer.
        return prefs.getInt("buy_status", 0);
    }

    public void setBuyStatus(int status) {
        prefs.edit().putInt("buy_status", status).apply();
    }

    /**
     * setPurchaseState and the getters down to isBuyer all read or write the same buy_status key;
     * isBuyer returns that int, not a boolean.
     */
    public void setPurchaseState(int status) {
        setBuyStatus(status);
    }

    public int getStatus() {
        return getBuyStatus();
    }

    public int userType() {
        return getBuyStatus();
    }

    public int getSubscriptionStatus() {
        return getBuyStatus();
    }

    public int getAccessLevel() {
        return getBuyStatus();
    }

    public int isBuyer() {
        return getBuyStatus();
    }

    // The device id saved by SplashActivity.
    public String getUid() {
        // Empty until an id is stored under uid in user_id_shared_pref.
        return String.valueOf(userPrefs.getString("uid", ""));
    }

    /**
     * getDeviceId, deviceId, userId and getUsername all return this same uid.
     */
    public String getDeviceId() {
        return getUid();
    }

    public String deviceId() {
        return getUid();
    }

    public String userId() {
        return getUid();
    }

    public String getUsername() {
        return getUid();
    }

    // Free use: the practices opened beyond the free lists, counted by ViewActivity.
    public int freeUsed() {
        // A missing key reads as 0; SaveResponseListener kind 16 overwrites the value with the
        // sync answer's used.
        return prefs.getInt("visit_count", 0);
    }

    /**
     * getPoints and getToken return this same count.
     */
    public int getPoints() {
        return freeUsed();
    }

    public int getToken() {
        return freeUsed();
    }

    // The free limit: how many practices a non-buyer may open.
    public int getTestCount() {
        // The default of 3 applies until a test_count is stored; freeLimit and getFreeLimit return
        // the same value.
        return prefs.getInt("test_count", 3);
    }

    public int freeLimit() {
        return getTestCount();
    }

    public int getFreeLimit() {
        return getTestCount();
    }

    public boolean isPracticeFree(String id) {
        // The list is read afresh on every call, so a sync that rewrites free_practice takes
        // effect at the next check.
        return String.valueOf(prefs.getString("free_practice", "")).contains(idEntry(id));
    }

    public boolean isPracticeOpened(String id) {
        return isPracticeFree(id);
    }

    public boolean isChapterFree(String id) {
        // Same comma-framed lookup as isPracticeFree, on the free_chapter list.
        return String.valueOf(prefs.getString("free_chapter", "")).contains(idEntry(id));
    }

    public boolean isChapterOpened(String id) {
        return isChapterFree(id);
    }

    public int getMainPrice() {
        return prefs.getInt("main_price", 0);
    }

    public void setMainPrice(int price) {
        prefs.edit().putInt("main_price", price).apply();
    }

    public int purchasePrice() {
        return getMainPrice();
    }

    public int getRefPrice() {
        return prefs.getInt("ref_price", 0);
    }

    public void setRefPrice(int price) {
        prefs.edit().putInt("ref_price", price).apply();
    }

    /** What the user's referrals have earned: ref_count times ref_price. */
    public int getBalance() {
        try {
            // ref_count is stored as a string: ref_count "4" with ref_price 5000 gives 20000.
            // Spaces around the number are trimmed, and an empty or non-numeric count gives 0.
            return Integer.parseInt(String.valueOf(prefs.getString("ref_count", "0")).trim()) * getRefPrice();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getCustomSkuFlag() {
        // Both sku values read as 0 while unset.
        return prefs.getInt("custom_sku", 0);
    }

    public int getSkuSuffix() {
        return prefs.getInt("sku_suffix", 0);
    }
}
