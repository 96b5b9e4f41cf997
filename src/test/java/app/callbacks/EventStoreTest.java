/*
 * Tests the SQLite event store by driving it through TaskHandler and ActionDispatcher, with the
 * int code in each constructor choosing the operation, as the upload scheduler does. Each test
 * opens a store with a byte cap, writes or reports through those handlers, then checks the result
 * either by raw SQL or by loading a batch for a backend. The three cases are: a large payload
 * round trip with metadata and later deletion, dropped-event counts grouped by reason, and refusal
 * once the cap is exceeded.
 */
package app.callbacks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sync.ActionDispatcher;
import app.sync.MetricsBuilder;
import encoding.PayloadEncoding;
import events.EncodedPayload;
import events.EventInternal;
import events.Priority;
import metrics.DropReason;
import metrics.DroppedEvent;
import metrics.EventStoreSnapshot;
import metrics.SourceMetrics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import persistence.EventStoreConfig;
import persistence.LogEvent;
import persistence.SQLiteEventStore;
import scheduling.EventPersister;
import scheduling.Uploader;
import transport.TransportContext;

/** The event store rules, run the way datatransport runs the handlers. */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    /**
     * Robolectric supplies an application context, so the store runs on real SQLite files.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * All writes and deletions in this class go to this one backend at default priority.
     */
    private final TransportContext target = new TransportContext("cct", null, Priority.DEFAULT);

    private SQLiteEventStore store(long maxBytes) {
        // Each call opens a store with the given byte cap and the wall clock as its time source.
        return new SQLiteEventStore(context, null, new EventStoreConfig(maxBytes, 200, 1000), System::currentTimeMillis);
    }

    private static EventInternal event(String name, byte[] payload, Map<String, String> metadata) {
        // Every event has code 7, json encoding and the times 1 and 2, so tests vary only name,
        // payload and metadata.
        return new EventInternal(name, 7, new EncodedPayload(new PayloadEncoding("json"), payload), 1L, 2L, metadata);
    }

    private static EventStoreSnapshot metrics(SQLiteEventStore store) {
        SQLiteDatabase db = store.getDatabase();
        // Reads the dropped-event table directly and folds its rows into a snapshot with
        // TaskHandler code 5.
        return (EventStoreSnapshot) SQLiteEventStore.tryWithCursor(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]),
                new TaskHandler(store, new HashMap(), new MetricsBuilder(), 5));
    }

    @Test
    public void bigPayloadIsStoredInChunksAndComesBackWholeWithMetadataThenIsDeleted() {
        SQLiteEventStore store = store(10_000_000);
        byte[] payload = new byte[2500];
        for (int i = 0; i < payload.length; i++) {
            // The byte cast wraps, so values run 0 to 127, -128 to -1 and then repeat. A chunk
            // read back in the wrong order would make the arrays differ.
            payload[i] = (byte) i;
        }
        List<Object> scheduled = new ArrayList<>();
        // The scheduler stub records each context it is asked to schedule, instead of scheduling
        // anything.
        EventPersister persister = new EventPersister(store, (ctx, attempt, force) -> scheduled.add(ctx));
        Map<String, String> metadata = new HashMap<>();
        metadata.put("net", "wifi");
        // TaskHandler code 0 persists the event and asks for scheduling, and get runs it on this
        // thread.
        new TaskHandler(persister, target, event("ev", payload, metadata), 0).get();
        assertEquals(Arrays.asList(target), scheduled);
        // The 2500 payload bytes are split across three rows of event_payloads rather than stored
        // in one.
        assertEquals(3L, store.getDatabase().compileStatement("SELECT COUNT(*) FROM event_payloads").simpleQueryForLong());

        // a batch loaded for another priority of the same backend still finds it
        TransportContext other = new TransportContext("cct", null, Priority.HIGHEST);
        // Loading for the HIGHEST priority of the same backend must still find an event written at
        // default priority.
        List<LogEvent> batch = (List<LogEvent>) store.inTransaction(new ActionDispatcher(store, 0, other));
        assertEquals(1, batch.size());
        EventInternal back = batch.get(0).event;
        assertArrayEquals(payload, back.payload.bytes);
        assertEquals("json", back.payload.encoding.name);
        assertEquals(Integer.valueOf(7), back.code);
        assertEquals("wifi", back.metadata.get("net"));

        // Dispatcher code 4 deletes the listed event ids, so a later load for the backend comes
        // back empty.
        new ActionDispatcher(new Uploader(store, store), 4, Arrays.asList(batch.get(0).id)).get();
        assertTrue(((List) store.inTransaction(new ActionDispatcher(store, 0, target))).isEmpty());
    }

    @Test
    public void droppedEventsAreCountedByReasonAndAnUnknownCodeIsReasonUnknown() {
        SQLiteEventStore store = store(10_000_000);
        HashMap<String, Integer> drops = new HashMap<>();
        drops.put("log-a", 3);
        // The same map is reported twice, so the counts add up: 3 + 3 gives the 6 checked below.
        new ActionDispatcher(new Uploader(store, store), 5, drops).get();
        new ActionDispatcher(new Uploader(store, store), 5, drops).get();
        // Reason code 9 is written straight into the table to exercise a code that no DropReason
        // matches.
        store.getDatabase().execSQL("INSERT INTO log_event_dropped VALUES ('log-b', 9, 4)");

        EventStoreSnapshot snapshot = metrics(store);
        assertEquals(context.getPackageName(), snapshot.appNamespace);
        Map<String, DroppedEvent> bySource = new HashMap<>();
        for (SourceMetrics source : snapshot.sourceMetrics) {
            // Each source contributes exactly one reason row, so element 0 is its only drop entry.
            assertEquals(1, source.droppedEvents.size());
            bySource.put(source.logSource, source.droppedEvents.get(0));
        }
        assertEquals(DropReason.INVALID_PAYLOD, bySource.get("log-a").reason);
        assertEquals(6L, bySource.get("log-a").count);
        assertEquals(DropReason.REASON_UNKNOWN, bySource.get("log-b").reason);
        assertEquals(4L, bySource.get("log-b").count);
    }

    @Test
    public void fullStoreRefusesTheEventAndRecordsCacheFull() {
        // A one-byte cap is smaller than any event, so the write below must be refused.
        SQLiteEventStore store = store(1);
        // TaskHandler code 4 writes the event inside a store transaction and returns the new row
        // id.
        Object id = store.inTransaction(new TaskHandler(store, event("ev", new byte[10], new HashMap<>()), target, 4));
        // An id of -1 signals the refusal, and the events table stays empty.
        assertEquals(-1L, id);
        assertEquals(0L, store.getDatabase().compileStatement("SELECT COUNT(*) FROM events").simpleQueryForLong());
        // The refused event is counted under its own name as the log source.
        SourceMetrics source = metrics(store).sourceMetrics.get(0);
        assertEquals("ev", source.logSource);
        assertEquals(DropReason.CACHE_FULL, source.droppedEvents.get(0).reason);
    }
}
