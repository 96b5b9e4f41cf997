// Stand-in for Firebase datatransport's event persister: the store and the upload scheduler.
package scheduling;

import persistence.SQLiteEventStore;

public final class EventPersister {
    public final SQLiteEventStore store;
    public final WorkScheduler scheduler;

    public EventPersister(SQLiteEventStore store, WorkScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
