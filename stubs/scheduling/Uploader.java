// Stand-in for Firebase datatransport's uploader: the stores it works on.
package scheduling;

import persistence.SQLiteEventStore;

public final class Uploader {
    public final SQLiteEventStore eventStore;
    public final SQLiteEventStore metricsStore;

    public Uploader(SQLiteEventStore eventStore, SQLiteEventStore metricsStore) {
        this.eventStore = eventStore;
        this.metricsStore = metricsStore;
    }
}
