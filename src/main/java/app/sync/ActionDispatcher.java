/*
 * Bundles several unrelated callbacks into one class: the constructor stores a kind code and two
 * untyped operands, and each interface method casts those operands to the types it expects, using
 * kind to pick a branch where it switches. Dialog clicks start an activity. Volley replies either
 * update stored settings or page a video list. Database callbacks load or delete queued events,
 * and component providers build version values or traced instances. Callers must pair kind with
 * matching operand types, since a mismatch only surfaces as a ClassCastException when the callback
 * runs. Instances keep no mutable state, so every effect lands on the objects passed in.
 */
package app.sync;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.FirebaseCommonRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.VideoListAdapter;
import app.common.ValueSupplier;
import androidx.collection.ArrayMap;
import androidx.appcompat.app.AppCompatActivity;
import components.Component;
import components.ComponentFactory;
import events.Priority;
import handlers.RetryPolicy;
import metrics.DropReason;
import app.model.UserModel;
import dalderel.com.question.models.Video;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import persistence.DatabaseFunction;
import persistence.EventStoreConfig;
import persistence.LogEvent;
import persistence.Metadata;
import persistence.SQLiteEventStore;
import scheduling.Uploader;
import tasks.RequestInterceptor;
import tasks.Task;
import tasks.ValueStore;
import transport.TransportContext;
import app.common.CommonMethods;
import versions.LibraryVersion;

import dalderel.com.question.R;
import dalderel.com.question.activities.DownloadActivity;
import dalderel.com.question.activities.MainActivity;
import dalderel.com.question.activities.SplashActivity;
import dalderel.com.question.activities.VideoListActivity;
import dalderel.com.question.activities.ViewActivity;

public final class ActionDispatcher implements ValueStore, RequestInterceptor, ComponentFactory, ValueSupplier, DatabaseFunction, SweetAlertDialog.OnSweetClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Selects the branch in onClick, onResponse, get and provide, and the other callbacks ignore
     * it. Only 7, 9, 4 and 2 are tested explicitly, so any other value falls to that method's
     * default branch.
     */
    public final int kind;

    /**
     * First operand, cast per callback and branch: for example the host activity, an event store,
     * a CacheManager, a link or a version name.
     */
    public final Object first;

    /**
     * Second operand, also cast per branch; in onClick its role swaps, holding the preferences in
     * case 7 but the activity in the default branch.
     */
    public final Object second;

    /**
     * Note the argument order, with kind placed between the two operands rather than first.
     */
    public ActionDispatcher(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Both branches dismiss the dialog with its animation before starting anything. Case 7 copies
     * the stored update link, version (0 when absent) and change message into extras for
     * DownloadActivity. The default branch opens the first operand as a URL through an ACTION_VIEW
     * intent.
     */
    @Override
    public void onClick(SweetAlertDialog sDialog) {
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (this.kind) {
            case 7:
                MainActivity mainActivity = (MainActivity) firstValue;
                SharedPreferences updateInfo = (SharedPreferences) secondValue;
                sDialog.dismissWithAnimation();
                Intent intent = new Intent(mainActivity, DownloadActivity.class);
                intent.putExtra("update_link", String.valueOf(updateInfo.getString("link", "")));
                intent.putExtra("db_version", updateInfo.getInt("version", 0));
                intent.putExtra("change_message", String.valueOf(updateInfo.getString("change_message", "")));
                mainActivity.startActivity(intent);
                // Passes these two values as the enter and exit animations, replacing the default
                // activity transition.
                mainActivity.overridePendingTransition(2130772016, 2130772019);
                return;
            default:
                String link = (String) firstValue;
                MainActivity linkActivity = (MainActivity) secondValue;
                sDialog.dismissWithAnimation();
                // If no installed activity can handle the parsed URI, startActivity throws
                // ActivityNotFoundException.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(link));
                linkActivity.startActivity(intent2);
                return;
        }
    }

    /**
     * Runs against the open database it is given. It loads up to loadBatchSize events for the
     * stored transport context, tops the batch up from other priorities, and then joins each event
     * with its event_metadata rows. Returns the LogEvent list, in which events that have metadata
     * are replaced by rebuilt copies. For example, with a batch size of 100 and 70 events at the
     * requested priority, 30 slots are left and are filled from the other priorities in enum
     * order.
     */
    @Override
    public Object apply(Object obj) {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) this.first;
        EventStoreConfig config = sQLiteEventStore.config;
        int i = config.loadBatchSize;
        TransportContext transportContext = (TransportContext) this.second;
        ArrayList events = sQLiteEventStore.loadEvents(sQLiteDatabase, transportContext, i);
        // Fill the remaining batch with events of the other priorities.
        for (Priority priority : Priority.values()) {
            // The requested priority was loaded before the loop, so it is skipped here.
            if (priority != transportContext.priority) {
                int size = events.size();
                // Remaining capacity, recomputed after each load; once it reaches zero, no further
                // priority is queried.
                int i2 = config.loadBatchSize - size;
                if (i2 <= 0) {
                    break;
                }
                // Copies the backend name and extras so that the new context differs from the
                // requested one only in priority.
                TransportContext.Builder contextBuilder = TransportContext.builder();
                contextBuilder.setBackendName(transportContext.backendName);
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                contextBuilder.priority = priority;
                contextBuilder.extras = transportContext.extras;
                events.addAll(sQLiteEventStore.loadEvents(sQLiteDatabase, contextBuilder.build(), i2));
            }
        }
        // Groups metadata rows by event id so that each event is rebuilt at most once, however
        // many rows it has.
        HashMap hashMap = new HashMap();
        // Builds a comma-separated IN list with no trailing comma; for example, ids 5, 8 and 9
        // give event_id IN (5,8,9).
        StringBuilder sb = new StringBuilder("event_id IN (");
        int i3 = 0;
        while (i3 < events.size()) {
            sb.append(((LogEvent) events.get(i3)).id);
            i3++;
            if (i3 < events.size()) {
                sb.append(',');
            }
        }
        sb.append(')');
        // Selects only the three columns read below by position: 0 is the event id, 1 the name, 2
        // the value.
        Cursor query = sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        // The finally closes the cursor even if a read throws partway through the rows.
        try {
            while (query.moveToNext()) {
                long j = query.getLong(0);
                Set set = (Set) hashMap.get(Long.valueOf(j));
                if (set == null) {
                    set = new HashSet();
                    hashMap.put(Long.valueOf(j), set);
                }
                set.add(new Metadata(query.getString(1), query.getString(2)));
            }
        } finally {
            query.close();
        }
        // Attach the loaded metadata to each event that has some.
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            LogEvent logEvent = (LogEvent) listIterator.next();
            // Events with no metadata rows keep their original object untouched.
            if (hashMap.containsKey(Long.valueOf(logEvent.id))) {
                EventBuilder builder = logEvent.event.toBuilder();
                long j2 = logEvent.id;
                for (Metadata metadata : (Set<Metadata>) hashMap.get(Long.valueOf(j2))) {
                    builder.addMetadata(metadata.name, metadata.value);
                }
                // ListIterator.set replaces the element in place, so batch order, id and context
                // all stay as loaded.
                listIterator.set(new LogEvent(j2, logEvent.context, builder.build()));
            }
        }
        return events;
    }

    /**
     * Handles a successful Volley JSON reply. Kind 9 syncs the splash screen's user settings from
     * a config response; any other kind appends one page of videos to the list screen. A checked
     * JSON exception, such as a missing key, is rethrown unchanged, which stops the rest of that
     * branch while earlier writes stay applied.
     */
    @Override
    public void onResponse(JSONObject jSONObject) {
        try {
            Object secondValue = this.second;
            Object firstValue = this.first;
            switch (this.kind) {
                case 9:
                    SplashActivity splashActivity = (SplashActivity) firstValue;
                    UserModel um = (UserModel) secondValue;
                    // Buy status moves only on a 0 to 1 or 1 to 0 change. onPurchaseConfirmed runs
                    // only on 0 to 1, and only when the content database was not yet installed.
                    if (um.getBuyStatus() == 0 && jSONObject.getInt("buy_status") == 1) {
                        um.setBuyStatus(1);
                        if (!splashActivity.iconFontInstalled) {
                            CommonMethods cm = splashActivity.commonMethods;
                            cm.onPurchaseConfirmed();
                        }
                    } else if (um.getBuyStatus() == 1 && jSONObject.getInt("buy_status") == 0) {
                        um.setBuyStatus(0);
                    }

                    // The price label is written only when it differs from the stored one. Each
                    // preference change in this branch uses its own editor and apply call, so each
                    // is queued separately for an asynchronous disk write.
                    if(!String.valueOf(((SharedPreferences) um.preferences).getString("price_label", "")).equals(jSONObject.getString("price_label"))){
                        String priceLabel = jSONObject.getString("price_label");
                        SharedPreferences.Editor editor = ((SharedPreferences) um.preferences).edit();
                        editor.putString("price_label", priceLabel);
                        editor.apply();
                    }

                    // Main price and, further down, referral price go through the UserModel
                    // setters instead of raw editors.
                    if(um.getMainPrice() != jSONObject.getInt("main_price")) {
                        um.setMainPrice(jSONObject.getInt("main_price"));
                    }

                    if(!String.valueOf(((SharedPreferences) um.preferences).getString("off_price_label", "")).equals(jSONObject.getString("off_price_label"))){
                        String offPriceLabel = jSONObject.getString("off_price_label");
                        SharedPreferences.Editor editor = ((SharedPreferences) um.preferences).edit();
                        editor.putString("off_price_label", offPriceLabel);
                        editor.apply();
                    }

                    // An empty ref_code leaves the stored code as it was, and a non-empty one
                    // overwrites it.
                    String refCode = jSONObject.getString("ref_code");
                    SharedPreferences preferences = (SharedPreferences) um.preferences;
                    if (refCode != null && refCode.length() != 0) {
                        String str = jSONObject.getString("ref_code");
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString("ref_code", str);
                        edit.apply();
                    }

                    // getString turns a numeric ref_count into text, so it is stored as a string
                    // preference.
                    String refCount = jSONObject.getString("ref_count");
                    if (refCount != null && refCount.length() != 0) {
                        String str = jSONObject.getString("ref_count");
                        SharedPreferences.Editor edit = ((SharedPreferences) um.preferences).edit();
                        edit.putString("ref_count", str);
                        edit.apply();
                    }

                    if(jSONObject.getInt("ref_price") != um.getRefPrice()) {
                        um.setRefPrice(jSONObject.getInt("ref_price"));
                    }

                    // ad_label and ad_url are replaced together and only when the label changes; a
                    // new URL arriving under an unchanged label is not saved.
                    SharedPreferences prefs = (SharedPreferences) um.preferences;
                    String oldLabel = String.valueOf(prefs.getString("ad_label", ""));
                    prefs.getString("ad_url", "");
                    boolean ok = Objects.equals(jSONObject.getString("ad_label"), oldLabel);
                    if (!ok) {
                        String adLabel = jSONObject.getString("ad_label");
                        String adUrl = jSONObject.getString("ad_url");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("ad_label", adLabel);
                        editor.putString("ad_url", adUrl);
                        editor.apply();
                    }

                    // App update details are written when have_update is true; otherwise every key
                    // in the update preferences is cleared, so a stale prompt cannot linger.
                    if (jSONObject.getBoolean("have_update")) {
                        String message = jSONObject.getString("update_message");
                        String link = jSONObject.getString("update_link");
                        boolean force = jSONObject.getBoolean("force_update");
                        SharedPreferences p = (SharedPreferences) um.updatePreferences;
                        SharedPreferences.Editor editor = p.edit();
                        editor.putString("message", message);
                        editor.putString("link", link);
                        editor.putBoolean("force", force);
                        editor.apply();
                    }else{
                        SharedPreferences p = (SharedPreferences) um.updatePreferences;
                        SharedPreferences.Editor editor = p.edit();
                        editor.clear();
                        editor.apply();
                    }

                    // Same pattern for content database updates, adding version and
                    // change_message; these keys, together with link, match what onClick case 7
                    // reads for DownloadActivity.
                    if (jSONObject.getBoolean("db_have_update")) {
                        String message = jSONObject.getString("db_update_message");
                        String link = jSONObject.getString("db_update_link");
                        int version = jSONObject.getInt("db_version");
                        String changeMessage = jSONObject.getString("db_change_message");
                        boolean force = jSONObject.getBoolean("db_force_update");
                        SharedPreferences p = (SharedPreferences) um.dbUpdatePreferences;
                        SharedPreferences.Editor editor = p.edit();
                        editor.putString("message", message);
                        editor.putString("link", link);
                        editor.putBoolean("force", force);
                        editor.putInt("version", version);
                        editor.putString("change_message", changeMessage);
                        editor.apply();
                    }else{
                        SharedPreferences p = (SharedPreferences) um.dbUpdatePreferences;
                        SharedPreferences.Editor editor = p.edit();
                        editor.clear();
                        editor.apply();
                    }

                    // A non-empty change_store overwrites active_store, and an empty one leaves it
                    // unchanged.
                    String changeStore = jSONObject.getString("change_store");
                    if (changeStore != null && changeStore.length() != 0) {
                        String str = jSONObject.getString("change_store");
                        SharedPreferences.Editor edit2 = ((SharedPreferences) um.preferences).edit();
                        edit2.putString("active_store", str);
                        edit2.apply();
                    }

                    // Read first as a string only to test for emptiness, then again as a boolean;
                    // getBoolean accepts a JSON boolean or the strings "true" and "false".
                    String haveMobileNumber = jSONObject.getString("have_mobile_number");
                    if (haveMobileNumber != null && haveMobileNumber.length() != 0) {
                        boolean isRegister = jSONObject.getBoolean("have_mobile_number");
                        SharedPreferences.Editor edit3 = ((SharedPreferences) um.preferences).edit();
                        edit3.putBoolean("is_register", isRegister);
                        edit3.apply();
                    }

                    String allowScreen = jSONObject.getString("allow_screen");
                    if (allowScreen != null && allowScreen.length() != 0) {
                        boolean screen = jSONObject.getBoolean("allow_screen");
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putBoolean("allow_screen", screen);
                        edit.apply();
                    }

                    // site is saved only when none is stored yet, so a server value never replaces
                    // an existing site.
                    String site = jSONObject.getString("site");
                    if (site != null && site.length() != 0) {
                        SharedPreferences prefs2 = (SharedPreferences) um.preferences;
                        String currentSite = String.valueOf(prefs2.getString("site", ""));
                        if (currentSite.length() == 0) {
                            String newSite = jSONObject.getString("site");
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("site", newSite);
                            editor.apply();
                        }
                    }

                    Log.i("SplashActivity", "configApp: is ok");
                    return;
                default:
                    // Pages the video list. Only status 1 is processed; any other status leaves
                    // the screen unchanged. Parsed videos are first added to the second operand
                    // list and then copied into the adapter.
                    VideoListActivity videoListActivity = (VideoListActivity) firstValue;
                    ArrayList arrayList = (ArrayList) secondValue;
                    if (jSONObject.getInt("status") == 1) {
                        // The full-screen progress bar is used only for the first page; later
                        // pages rely on the footer row.
                        if (videoListActivity.currentPage == 1) {
                            View view = videoListActivity.progressBar;
                            view.setVisibility(View.GONE);
                        }
                        JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                        // last_page is stored as pageSize, the page count that currentPage is
                        // compared with below.
                        videoListActivity.pageSize = jSONObject2.getInt("last_page");
                        JSONArray jSONArray = jSONObject2.getJSONArray("data");
                        // An empty first page swaps the list for the no-data layout, while an
                        // empty later page changes nothing visible.
                        if (jSONArray.length() <= 0 && videoListActivity.currentPage == 1) {
                            View view2 = videoListActivity.recyclerView;
                            view2.setVisibility(View.GONE);
                            videoListActivity.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                        }
                        int length = jSONArray.length();
                        for (int i3 = 0; i3 < length; i3++) {
                            JSONObject jSONObject3 = jSONArray.getJSONObject(i3);
                            // Each JSON row fills title, url, teacher, duration and free, with
                            // free kept as an int.
                            Video videoModel = new Video();
                            jSONObject3.getInt("id");
                            videoModel.title = jSONObject3.getString("title");
                            videoModel.url = jSONObject3.getString("url");
                            videoModel.teacher = jSONObject3.getString("teacher");
                            videoModel.duration = jSONObject3.getString("duration");
                            videoModel.free = jSONObject3.getInt("free");
                            arrayList.add(videoModel);
                        }
                        // Remove the loading footer added for the previous page.
                        if (videoListActivity.currentPage != videoListActivity.startPage) {
                            // Takes the adapter's last item to be that footer placeholder and
                            // removes it at index size minus one.
                            VideoListAdapter adapter = videoListActivity.adapter;
                            adapter.showFooter = false;
                            ArrayList arrayList2 = adapter.items;
                            int size = arrayList2.size() - 1;
                            arrayList2.remove(size);
                            adapter.notifyItemRemoved(size);
                        }
                        VideoListAdapter adapter2 = videoListActivity.adapter;
                        // Each insertion is announced separately at the new last index; for
                        // example, with 10 items present the first video lands at index 10.
                        for (Video videoModel2 : (ArrayList<Video>) arrayList) {
                            ArrayList arrayList3 = adapter2.items;
                            arrayList3.add(videoModel2);
                            int size2 = arrayList3.size() - 1;
                            adapter2.notifyItemInserted(size2);
                        }
                        SwipeRefreshLayout swipeRefreshLayout = videoListActivity.refreshLayout;
                        swipeRefreshLayout.setRefreshing(false);
                        // While pages remain, an empty Video is appended as the loading footer,
                        // and the next response removes it. For example, page 2 of 5 adds a
                        // footer, while page 5 of 5 sets isLoading instead.
                        if (videoListActivity.currentPage < videoListActivity.pageSize) {
                            VideoListAdapter adapter3 = videoListActivity.adapter;
                            adapter3.showFooter = true;
                            Video videoModel3 = new Video();
                            ArrayList arrayList4 = adapter3.items;
                            arrayList4.add(videoModel3);
                            int size3 = arrayList4.size() - 1;
                            adapter3.notifyItemInserted(size3);
                        } else {
                            videoListActivity.isLoading = true;
                        }
                        videoListActivity.hasMore = false;
                    }
                    return;
            }
        } catch (Throwable throwable) {
            // sneakyThrow passes the checked exception to the caller unchanged; its
            // RuntimeException return type exists only so this line can be written as a throw.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Removes the entry keyed by the second operand from the CacheManager's entries map while
     * holding the manager's monitor. The task passed in is then returned unchanged.
     */
    @Override
    public Object intercept(Task task) {
        CacheManager cacheManager = (CacheManager) this.first;
        synchronized (cacheManager) {
            ((ArrayMap) cacheManager.entries).remove((String) this.second);
        }
        return task;
    }

    /**
     * Logs the Volley error message, closes the progress dialog held by the first operand and
     * shows a toast on the second operand's activity.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ViewActivity viewActivity = (ViewActivity) this.first;
        AppCompatActivity activity = (AppCompatActivity) this.second;
        Log.i("ViewActivity", "increaseAmount: " + error.getMessage());
        Dialog dialog = viewActivity.progressDialog;
        dialog.dismiss();
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, "خطایی رخ داد!", 0).show();
    }

    /**
     * Passes the stored Intent to the service's finishIntent; the task argument is not used.
     */
    @Override
    public void launch(Task task) {
        ((IntentHandlerService) this.first).finishIntent((Intent) this.second);
    }

    /**
     * Case 4 deletes the given event ids from the events table in a single statement. The default
     * branch records each map entry as dropped events with reason INVALID_PAYLOD, taking the count
     * from the value and the name from the key. Both branches return null.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 4:
                SQLiteEventStore sQLiteEventStore = (SQLiteEventStore) ((Uploader) this.first).eventStore;
                // getClass is called only for its implicit null check, which throws
                // NullPointerException when no store is set.
                sQLiteEventStore.getClass();
                Iterable<Long> iterable = (Iterable) this.second;
                // Skips the database entirely when there are no ids to delete.
                if (iterable.iterator().hasNext()) {
                    String format = "DELETE FROM events WHERE _id in " + SQLiteEventStore.joinIds(iterable);
                    sQLiteEventStore.getDatabase().compileStatement(format).execute();
                }
                return null;
            default:
                Uploader uploader = (Uploader) this.first;
                // Called only for the implicit null check on the uploader.
                uploader.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    // The Integer count is widened to long for recordDroppedEvent.
                    long intValue = ((Integer) entry.getValue()).intValue();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    ((SQLiteEventStore) uploader.metricsStore).recordDroppedEvent(intValue, reason, (String) entry.getKey());
                }
                return null;
        }
    }

    /**
     * Kind 2 builds a LibraryVersion named by the first operand, with a value chosen by the
     * RetryPolicy kind: target SDK, minimum SDK, device form factor or installer package. Any
     * other kind runs the stored Component's factory inside a trace section named by the first
     * operand.
     */
    @Override
    public Object provide(ComponentContainer container) {
        switch (this.kind) {
            case 2:
                Context context = (Context) container.get(Context.class);
                String value;
                switch (((RetryPolicy) this.second).kind) {
                    // ApplicationInfo.minSdkVersion exists only from API 24, so older devices
                    // report an empty string.
                    case 1: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        value = applicationInfo != null ? Build.VERSION.SDK_INT >= 24 ? String.valueOf(applicationInfo.minSdkVersion) : "" : "";
                        break;
                    }
                    case 2: {
                        // Form factors are checked in the order tv, watch, auto, embedded, and the
                        // first match wins; embedded also needs API 26, and no match gives an
                        // empty value.
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                        } else {
                            if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                                value = "watch";
                            } else {
                                if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                                    value = "auto";
                                } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                                    value = "embedded";
                                } else {
                                    value = "";
                                }
                            }
                        }
                        break;
                    }
                    // Any policy kind other than 0, 1 or 2 lands here despite the case order. A
                    // null installer gives an empty string; otherwise the name goes through
                    // FirebaseCommonRegistrar.safeValue.
                    default: {
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.safeValue(installerPackageName);
                        } else {
                            value = "";
                        }
                        break;
                    }
                    case 0: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                        break;
                    }
                }
                return new LibraryVersion((String) this.first, value);
            default:
                String sectionName = (String) this.first;
                Component provider = (Component) this.second;
                // The finally ends the section even if the factory throws, keeping Trace begin and
                // end calls paired on this thread.
                try {
                    Trace.beginSection(sectionName);
                    return provider.factory.provide(container);
                } finally {
                    Trace.endSection();
                }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
