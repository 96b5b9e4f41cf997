/*
 * Groups several unrelated callbacks behind one class, each reading its inputs from first, second
 * and third, whose types are fixed by how the handler was built. get stores an event by running a
 * mode 4 handler inside a store transaction, then schedules upload. apply does the database work
 * for mode 3 (read event rows into LogEvents), mode 4 (insert an event with its chunks and
 * metadata) and the default mode (build an EventStoreSnapshot from dropped-event counts). then
 * saves a refreshed messaging token and broadcasts it when it changed, and onResponse fills an
 * image view or applies a purchase response, creating ClickHandler instances for taps.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ValueSupplier;
import app.sync.EventBuilder;
import app.sync.MetricsBuilder;
import app.sync.StoredToken;
import app.sync.TokenBroadcaster;
import core.AppInstance;
import core.TaskResults;
import encoding.PayloadEncoding;
import events.EncodedPayload;
import events.EventInternal;
import metrics.DropReason;
import metrics.DroppedEvent;
import metrics.EventStoreSnapshot;
import metrics.GlobalLogEventState;
import metrics.SourceMetrics;
import metrics.StorageMetrics;
import metrics.StorageSummary;
import app.model.UserModel;
import com.android.volley.Response;
import persistence.LastUploadReader;
import persistence.LogEvent;
import persistence.SQLiteEventStore;
import persistence.EventStoreConfig;
import persistence.DatabaseFunction;
import prefs.TokenStore;
import kotlin.jvm.internal.Intrinsics;
import scheduling.EventPersister;
import tasks.TaskContinuation;
import tasks.Task;
import transport.TransportContext;
import androidx.appcompat.app.AppCompatActivity;
import util.PriorityMapping;

import dalderel.com.question.activities.BookActivity;
import dalderel.com.question.activities.ViewActivity;

/**
 * Shared callback whose behaviour is selected by {@code mode}.
 */
public final class TaskHandler implements Response.Listener<JSONObject>, TaskContinuation, ValueSupplier, DatabaseFunction {
    /**
     * Picks the branch in apply and onResponse; get and then do not read it.
     */
    public final int mode;
    /**
     * Inputs whose meaning depends on the branch; each branch's casts give their roles.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Generic constructor; argument positions map straight to first, second and third.
     */
    public TaskHandler(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes mode 6 and reorders the arguments: the image view becomes first and the context third,
     * matching how case 6 of onResponse reads them.
     */
    public TaskHandler(ImageView imageView, Context context, ViewActivity viewActivity) {
        mode = 6;
        this.first = imageView;
        this.second = viewActivity;
        this.third = context;
    }

    /**
     * Stores an event and then schedules its upload. first is an EventPersister, second the
     * TransportContext and third the EventInternal. The mode 4 handler built here takes store,
     * event and target in that order. Its returned row id is unboxed and discarded. Storing comes
     * before scheduling, so the scheduled run can find the event.
     */
    @Override
    public Object get() {
        EventPersister persister = (EventPersister) first;
        SQLiteEventStore store = (SQLiteEventStore) persister.store;
        TransportContext context = (TransportContext) second;
        EventInternal event = (EventInternal) third;
        // getClass() forces a NullPointerException here if the persister has no store.
        store.getClass();
        String tag = "SQLiteEventStore";
        if (Log.isLoggable(tag, 3)) {
            StringBuilder sb = new StringBuilder("Storing event with priority=");
            sb.append(context.priority);
            sb.append(", name=");
            sb.append(event.transportName);
            sb.append(" for destination ");
            String str = context.backendName;
            sb.append(str);
            Log.d(tag, sb.toString());
        }
        ((Long) store.inTransaction(new TaskHandler(store, event, context, 4))).longValue();
        persister.scheduler.schedule(context, 1, false);
        return null;
    }

    @Override
    public Task then(Object object) {
        // first is the messaging instance, second the scope text placed inside the preference key,
        // third the previously stored token or null, and object the new token.
        FirebaseMessaging messaging = (FirebaseMessaging) first;
        String str = (String) second;
        StoredToken message = (StoredToken) third;
        String it = (String) object;
        TokenStore firebaseMessagingStore = FirebaseMessaging.getStore(messaging.context);
        AppInstance firebaseApp = messaging.firebaseApp;
        firebaseApp.ensureActive();
        // The default app uses an empty prefix, so scope abc gives the key |T|abc|*; any other app
        // puts its key prefix in front.
        String appId = "[DEFAULT]".equals(firebaseApp.name) ? "" : firebaseApp.getKeyPrefix();
        String installerId = messaging.metadata.getAppVersion();
        // Writes are serialized on the token store object, and commit saves synchronously before
        // the change check below.
        synchronized (firebaseMessagingStore) {
            long currentTime = System.currentTimeMillis();
            String string = StoredToken.encode(currentTime, it, installerId);
            // When encoding yields null nothing is saved, but the change check and broadcast still
            // run.
            if (string != null) {
                SharedPreferences preferences = (SharedPreferences) firebaseMessagingStore.prefs;
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString(appId + "|T|" + str + "|*", string);
                edit.commit();
            }
        }
        // A broadcast happens only when there was no previous token or it differs, and only for
        // the default app.
        if (message == null || !it.equals(message.token)) {
            AppInstance firebaseApp2 = messaging.firebaseApp;
            firebaseApp2.ensureActive();
            if ("[DEFAULT]".equals(firebaseApp2.name)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    firebaseApp2.ensureActive();
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + firebaseApp2.name);
                }
                Intent it2 = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                it2.putExtra("token", it);
                new TokenBroadcaster(messaging.context).send(it2);
            }
        }
        // Returns an already completed task holding the new token, whether or not it was saved.
        return TaskResults.completed(it);
    }

    @Override
    public Object apply(Object obj) {
        DropReason cacheFull = DropReason.CACHE_FULL;
        Object obj2 = second;
        Object obj3 = third;
        Object obj4 = first;
        switch (mode) {
            // first is the store, second the ArrayList that receives LogEvent entries, and third
            // the TransportContext attached to every row. Columns are 0 id, 1 transport name, 2
            // event time, 3 uptime, 4 encoding, 5 inline payload, 6 code and 7 inline flag.
            case 3: {
                Cursor cursor = (Cursor) obj;
                SQLiteEventStore store = (SQLiteEventStore) obj4;
                // Null check on the store, as in get.
                store.getClass();
                while (cursor.moveToNext()) {
                    long longValue = cursor.getLong(0);
                    // Column 7 chooses between the inline payload column and the chunk table.
                    int inline = cursor.getInt(7) != 0 ? 1 : 0;
                    EventBuilder event = new EventBuilder();
                    event.metadata = new HashMap<>();
                    String string = cursor.getString(1);
                    // A null transport name aborts the whole read, leaving the rows added so far
                    // in the output list.
                    if (string == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    event.transportName = string;
                    event.eventMillis = cursor.getLong(2);
                    event.uptimeMillis = cursor.getLong(3);
                    if (inline != 0) {
                        String string2 = cursor.getString(4);
                        // A null encoding column falls back to SQLiteEventStore.PROTOBUF_ENCODING.
                        PayloadEncoding encoding = string2 == null ? SQLiteEventStore.PROTOBUF_ENCODING : new PayloadEncoding(string2);
                        byte[] blob = cursor.getBlob(5);
                        event.payload = new EncodedPayload(encoding, blob);
                    } else {
                        String string3 = cursor.getString(4);
                        PayloadEncoding encoding = string3 == null ? SQLiteEventStore.PROTOBUF_ENCODING : new PayloadEncoding(string3);
                        // Chunks come back sorted by sequence_num, the order mode 4 writes them
                        // in, starting from 1.
                        Cursor payloadCursor = store.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(longValue)}, null, null, "sequence_num");
                        byte[] bytes;
                        // Payloads that were too large are stored in ordered chunks; join them back together.
                        try {
                            // Two passes: sum the sizes, then copy each chunk at its running
                            // offset. Chunks of 3, 3 and 2 bytes give an 8-byte array written at
                            // offsets 0, 3 and 6; no rows give an empty array.
                            ArrayList<byte[]> chunks = new ArrayList<>();
                            int total = 0;
                            while (payloadCursor.moveToNext()) {
                                byte[] blob = payloadCursor.getBlob(0);
                                chunks.add(blob);
                                total += blob.length;
                            }
                            bytes = new byte[total];
                            int offset = 0;
                            for (int k = 0; k < chunks.size(); k++) {
                                byte[] chunk = chunks.get(k);
                                System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                                offset += chunk.length;
                            }
                        } finally {
                            // Closed even if reading or copying throws.
                            payloadCursor.close();
                        }
                        event.payload = new EncodedPayload(encoding, bytes);
                    }
                    // A null code column leaves the builder's code unset.
                    if (!cursor.isNull(6)) {
                        event.code = cursor.getInt(6);
                    }
                    EventInternal built = event.build();
                    // Each row from this cursor gets the one TransportContext passed as third.
                    TransportContext target = (TransportContext) obj3;
                    ((ArrayList) obj2).add(new LogEvent(longValue, target, built));
                }
                return null;
            }
            // first is the store, second the EventInternal and third its TransportContext; obj is
            // the open database. Returns the new events row id, or -1 when the store is full.
            case 4: {
                SQLiteDatabase database = (SQLiteDatabase) obj;
                SQLiteEventStore store = (SQLiteEventStore) obj4;
                // Used size is page_count times page_size; 1000 pages of 4096 bytes come to
                // 4,096,000 bytes.
                long simpleQueryForLong = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long usedBytes = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * simpleQueryForLong;
                EventStoreConfig config = store.config;
                long maxBytes = config.maxStorageSizeBytes;
                EventInternal event = (EventInternal) obj2;
                String transportName = event.transportName;
                Long result;
                // Reaching the limit exactly also counts as full.
                if (usedBytes >= maxBytes) {
                    // The event is not inserted. recordDroppedEvent receives a count of 1,
                    // CACHE_FULL and the transport name.
                    store.recordDroppedEvent(1L, cacheFull, transportName);
                    result = -1L;
                } else {
                    TransportContext target = (TransportContext) obj3;
                    // A non-null context id is reused. Otherwise a new context
                    // row is inserted with next_request_ms starting at 0.
                    Long contextId = SQLiteEventStore.getTransportContextId(database, target);
                    long longValue;
                    if (contextId != null) {
                        longValue = contextId;
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("backend_name", target.backendName);
                        // Priority is stored as the integer from PriorityMapping, not as the enum.
                        values.put("priority", Integer.valueOf(PriorityMapping.toValue(target.priority)));
                        values.put("next_request_ms", Integer.valueOf(0));
                        byte[] extras = target.extras;
                        if (extras != null) {
                            // Extras are stored as Base64 text and left out when null.
                            values.put("extras", Base64.encodeToString(extras, 0));
                        }
                        longValue = database.insert("transport_contexts", null, values);
                    }
                    EncodedPayload payload = event.payload;
                    byte[] bytes = payload.bytes;
                    int maxBlob = config.maxBlobBytes;
                    // A payload exactly maxBlob bytes long is still inline.
                    boolean inline = bytes.length <= maxBlob;
                    ContentValues values = new ContentValues();
                    values.put("context_id", Long.valueOf(longValue));
                    values.put("transport_name", transportName);
                    values.put("timestamp_ms", Long.valueOf(event.eventMillis));
                    values.put("uptime_ms", Long.valueOf(event.uptimeMillis));
                    values.put("payload_encoding", payload.encoding.name);
                    values.put("code", event.code);
                    values.put("num_attempts", Integer.valueOf(0));
                    values.put("inline", Boolean.valueOf(inline));
                    // Non-inline rows keep an empty blob in payload; their bytes live in
                    // event_payloads.
                    values.put("payload", inline ? bytes : new byte[0]);
                    // The events row goes in first because its id keys both the chunk rows and the
                    // metadata rows.
                    long insert = database.insert("events", null, values);
                    if (!inline) {
                        // Store oversized payloads as numbered chunks of at most maxBlob bytes.
                        int chunkCount = (int) Math.ceil((double) bytes.length / maxBlob);
                        for (int k = 1; k <= chunkCount; k++) {
                            byte[] chunk = Arrays.copyOfRange(bytes, (k - 1) * maxBlob, Math.min(k * maxBlob, bytes.length));
                            ContentValues chunkValues = new ContentValues();
                            chunkValues.put("event_id", Long.valueOf(insert));
                            chunkValues.put("sequence_num", Integer.valueOf(k));
                            chunkValues.put("bytes", chunk);
                            database.insert("event_payloads", null, chunkValues);
                        }
                    }
                    // Writes one event_metadata row per metadata entry, each keyed by the new
                    // event id.
                    for (Iterator iterator = Collections.unmodifiableMap(event.metadata).entrySet().iterator(); iterator.hasNext();) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ContentValues metadataValues = new ContentValues();
                        metadataValues.put("event_id", Long.valueOf(insert));
                        metadataValues.put("name", (String) entry.getKey());
                        metadataValues.put("value", (String) entry.getValue());
                        database.insert("event_metadata", null, metadataValues);
                    }
                    result = insert;
                }
                return result;
            }
            default: {
                // Default mode: cursor rows hold a log source name, a drop reason code and a
                // count; second is a HashMap grouping them by source and third a MetricsBuilder.
                Cursor cursor = (Cursor) obj;
                SQLiteEventStore store = (SQLiteEventStore) obj4;
                store.getClass();
                HashMap map = (HashMap) obj2;
                while (cursor.moveToNext()) {
                    String string = cursor.getString(0);
                    int code = cursor.getInt(1);
                    DropReason reason = DropReason.REASON_UNKNOWN;
                    // Codes 1 to 6 map to specific reasons; 0 and any other value stay
                    // REASON_UNKNOWN, and only those other values are logged.
                    if (code != 0) {
                        if (code == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD;
                        } else if (code == 2) {
                            reason = cacheFull;
                        } else if (code == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG;
                        } else if (code == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED;
                        } else if (code == 5) {
                            reason = DropReason.INVALID_PAYLOD;
                        } else if (code == 6) {
                            reason = DropReason.SERVER_ERROR;
                        } else {
                            Log.d("SQLiteEventStore", String.format(
                                    "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                    code));
                        }
                    }
                    long count = cursor.getLong(2);
                    // Rows for the same source accumulate in one list, in cursor order.
                    if (!map.containsKey(string)) {
                        map.put(string, new ArrayList<>());
                    }
                    ((List) map.get(string)).add(new DroppedEvent(count, reason));
                }
                // HashMap iteration order is unspecified, so sources reach the builder in no fixed
                // order.
                Iterator iterator = map.entrySet().iterator();
                MetricsBuilder builder = (MetricsBuilder) obj3;
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    List list = Collections.unmodifiableList((List) entry.getValue());
                    ((ArrayList) builder.sourceMetrics).add(new SourceMetrics(key, list));
                }
                long now = store.clock.getTime();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                GlobalLogEventState state;
                // tryWithCursor hands the query cursor to LastUploadReader, built with the current
                // clock time, and its result becomes timeWindow.
                try {
                    state = (GlobalLogEventState) SQLiteEventStore.tryWithCursor(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            new String[0]), new LastUploadReader(now));
                    database.setTransactionSuccessful();
                } finally {
                    // endTransaction runs even when the read throws, and then the transaction ends
                    // without being marked successful.
                    database.endTransaction();
                }
                builder.timeWindow = state;
                // Uses the same page_count times page_size product as mode 4, with the limit taken
                // from EventStoreConfig.DEFAULT.
                long simpleQueryForLong = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long usedBytes = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * simpleQueryForLong;
                long maxBytes = EventStoreConfig.DEFAULT.maxStorageSizeBytes;
                StorageMetrics storage = new StorageMetrics(usedBytes, maxBytes);
                builder.storage = new StorageSummary(storage);
                // The namespace comes from the store's packageName supplier.
                builder.appNamespace = (String) store.packageName.get();
                // The snapshot receives an unmodifiable view of the builder's source list.
                return new EventStoreSnapshot((GlobalLogEventState) builder.timeWindow, Collections.unmodifiableList((ArrayList) builder.sourceMetrics),
                        (StorageSummary) builder.storage, (String) builder.appNamespace);
            }
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // All branches run inside this try, so checked exceptions can be rethrown unchecked below.
        try {
            Object obj = second;
            Object obj2 = third;
            Object obj3 = first;
            switch (this.mode) {
                // Mode 0: first is an optional placeholder view, second the ad image view and
                // third the Context. An empty image value skips loading; otherwise Glide loads the
                // image into the ad view, and a non-empty url makes a tap open it through a mode 0
                // ClickHandler.
                case 0: {
                    Context context = (Context) obj2;
                    Intrinsics.checkNotNullParameter(jsonObject, "response");
                    try {
                        String string = jsonObject.getString("image");
                        String string2 = jsonObject.getString("url");
                        ImageView imageView = (ImageView) obj;
                        if (!Intrinsics.areEqual(string, "")) {
                            ImageView placeholder = (ImageView) obj3;
                            if (placeholder != null) {
                                placeholder.setVisibility(8);
                            }
                            imageView.setVisibility(0);
                            com.bumptech.glide.Glide.with(context).load(string).into(imageView);
                            if (!Intrinsics.areEqual(string2, "")) {
                                imageView.setOnClickListener(new ClickHandler(string2, 0, context));
                            }
                        } else {
                            imageView.setVisibility(8);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Mode 6 comes from the ImageView constructor: there is no placeholder, and taps
                // go to a mode 6 ClickHandler, which opens the URL through the ViewActivity's
                // CommonMethods.
                case 6: {
                    Context context = (Context) obj2;
                    ViewActivity viewActivity = (ViewActivity) obj;
                    Intrinsics.checkNotNullParameter(viewActivity, "this$0");
                    Intrinsics.checkNotNullParameter(jsonObject, "response");
                    try {
                        String string3 = jsonObject.getString("image");
                        String url = jsonObject.getString("url");
                        ImageView imageView = (ImageView) obj3;
                        if (!Intrinsics.areEqual(string3, "")) {
                            imageView.setVisibility(0);
                            com.bumptech.glide.Glide.with(context).load(string3).into(imageView);
                            if (!Intrinsics.areEqual(url, "")) {
                                imageView.setOnClickListener(new ClickHandler(viewActivity, url, 6));
                            }
                        } else {
                            imageView.setVisibility(8);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default: {
                    // Default mode: first is the ViewActivity, second the UserModel and third the
                    // activity used for the toast and navigation.
                    ViewActivity viewActivity3 = (ViewActivity) obj3;
                    Intrinsics.checkNotNullParameter(viewActivity3, "this$0");
                    UserModel userModel = (UserModel) obj;
                    AppCompatActivity activity = (AppCompatActivity) obj2;
                    Intrinsics.checkNotNullParameter(activity, "$activity");
                    Intrinsics.checkNotNullParameter(jsonObject, "response");
                    // The progress dialog is dismissed before the status is read; an unset dialog
                    // throws.
                    Dialog dialog = viewActivity3.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                        throw null;
                    }
                    if (jsonObject.getInt("status") == 1) {
                        // The granted count is added to the stored one: 5 stored plus 3 granted
                        // saves 8.
                        int granted = jsonObject.getInt("test_count");
                        SharedPreferences.Editor edit = ((SharedPreferences) userModel.prefs).edit();
                        edit.putInt("test_count", (userModel.getTestCount() + granted));
                        edit.apply();
                        // The toast shows the granted count followed by a fixed message.
                        Toast.makeText(activity, jsonObject.getInt("test_count")
                                + " \u062a\u0645\u0631\u06cc\u0646 \u0631\u0627\u06cc\u06af\u0627\u0646 \u062f\u06cc\u06af\u0631 \u0628\u0647 \u0634\u0645\u0627 \u062f\u0627\u062f\u0647 \u0634\u062f.",
                                1).show();
                        activity.startActivity(new Intent(activity, (Class<?>) BookActivity.class));
                        activity.overridePendingTransition(2130772016, 2130772019);
                    }
                    // A value of -1 leaves the stored price unchanged; a missing key throws
                    // JSONException, which leaves through sneakyThrow.
                    if (jsonObject.getInt("ref_price") != -1) {
                        userModel.setRefPrice(jsonObject.getInt("ref_price"));
                    }
                    if (jsonObject.getInt("main_price") != -1) {
                        userModel.setMainPrice(jsonObject.getInt("main_price"));
                        break;
                    }
                    break;
                }
            }
        } catch (Throwable th) {
            // Rethrows the original exception unchanged, so callers see the JSONException itself
            // rather than a wrapper.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
