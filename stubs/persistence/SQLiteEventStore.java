// Stand-in for Firebase datatransport's SQLite event store: its tables live in a real SQLite
// database (android.database.sqlite); the reads and writes on them are the app's handlers.
package persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.function.Supplier;

import app.callbacks.TaskHandler;
import metrics.DropReason;
import transport.TransportContext;
import util.PriorityMapping;

public final class SQLiteEventStore extends SQLiteOpenHelper {
    /** The encoding of an event row that names none. */
    public static final encoding.PayloadEncoding PROTOBUF_ENCODING = new encoding.PayloadEncoding("proto");

    public final EventStoreConfig config;
    /** The clock. */
    public final Clock clock;
    /** The namespace reported with the metrics: the app's package. */
    public final Supplier<String> packageName;

    public interface Clock {
        long getTime();
    }

    public SQLiteEventStore(Context context, String name, EventStoreConfig config, Clock clock) {
        super(context, name, null, 1);
        this.config = config;
        this.clock = clock;
        this.packageName = context::getPackageName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload_encoding TEXT, payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL, inline BOOLEAN NOT NULL DEFAULT 1)");
        db.execSQL("CREATE TABLE event_payloads (sequence_num INTEGER NOT NULL, event_id INTEGER NOT NULL, bytes BLOB NOT NULL, PRIMARY KEY (sequence_num, event_id))");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{clock.getTime()});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The real store retries opening while SQLite reports the database locked, up to its
     * configured timeout; this opens once and lets that error through.
     */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** Runs the function on the database in one transaction, committed when it returns. */
    public Object inTransaction(DatabaseFunction function) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Applies the function to the cursor, then closes it. */
    public static Object tryWithCursor(Cursor cursor, DatabaseFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The row id of the context's transport_contexts row, or null when it has none yet. */
    public static Long getTransportContextId(SQLiteDatabase db, TransportContext context) {
        StringBuilder where = new StringBuilder("backend_name = ? AND priority = ? AND extras ");
        ArrayList<String> args = new ArrayList<>();
        args.add(context.backendName);
        args.add(String.valueOf(PriorityMapping.toValue(context.priority)));
        if (context.extras == null) {
            where.append("IS NULL");
        } else {
            where.append("= ?");
            args.add(Base64.encodeToString(context.extras, 0));
        }
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, where.toString(), args.toArray(new String[0]), null, null, null);
        return (Long) tryWithCursor(cursor, c -> ((Cursor) c).moveToNext() ? ((Cursor) c).getLong(0) : null);
    }

    /** Up to limit stored events of the context, read back by TaskHandler mode 3. */
    public ArrayList loadEvents(SQLiteDatabase db, TransportContext context, int limit) {
        ArrayList events = new ArrayList();
        Long contextId = getTransportContextId(db, context);
        if (contextId == null) {
            return events;
        }
        Cursor cursor = db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"},
                "context_id = ?", new String[]{contextId.toString()}, null, null, "_id", String.valueOf(limit));
        tryWithCursor(cursor, new TaskHandler(this, events, context, 3));
        return events;
    }

    /** "(1,2,3)" for the ids 1, 2 and 3. */
    public static String joinIds(Iterable<Long> ids) {
        StringBuilder sb = new StringBuilder("(");
        for (Long id : ids) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(id.longValue());
        }
        return sb.append(')').toString();
    }

    /** Adds count to the dropped events of the log source for the reason. */
    public void recordDroppedEvent(long count, DropReason reason, String logSource) {
        // The real store records a drop inside one transaction; here the insert and the update
        // below run outside any transaction, each committed on its own.
        SQLiteDatabase db = getDatabase();
        String[] key = {logSource, String.valueOf(reason.number)};
        ContentValues values = new ContentValues();
        values.put("log_source", logSource);
        values.put("reason", reason.number);
        values.put("events_dropped_count", 0);
        db.insertWithOnConflict("log_event_dropped", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[]{count, key[0], key[1]});
    }
}
