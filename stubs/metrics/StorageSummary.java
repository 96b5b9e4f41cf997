// Stand-in for Firebase datatransport's global metrics: the storage figures.
package metrics;

public final class StorageSummary {
    public final StorageMetrics storageMetrics;

    public StorageSummary(StorageMetrics storageMetrics) {
        this.storageMetrics = storageMetrics;
    }
}
