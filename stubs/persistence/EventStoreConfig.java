// Stand-in for Firebase datatransport's event store settings: the size limits the store keeps to.
package persistence;

public final class EventStoreConfig {
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10 * 1024 * 1024, 200, 80 * 1024);

    public final long maxStorageSizeBytes;
    public final int loadBatchSize;
    /** A payload above this many bytes is stored in chunks of at most this size. */
    public final int maxBlobBytes;

    public EventStoreConfig(long maxStorageSizeBytes, int loadBatchSize, int maxBlobBytes) {
        this.maxStorageSizeBytes = maxStorageSizeBytes;
        this.loadBatchSize = loadBatchSize;
        this.maxBlobBytes = maxBlobBytes;
    }
}
