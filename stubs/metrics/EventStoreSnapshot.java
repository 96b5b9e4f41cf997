// Stand-in for Firebase datatransport's client metrics: window, per-source drops, storage, namespace.
package metrics;

import java.util.List;

public final class EventStoreSnapshot {
    public final GlobalLogEventState window;
    public final List<SourceMetrics> sourceMetrics;
    public final StorageSummary storage;
    public final String appNamespace;

    public EventStoreSnapshot(GlobalLogEventState window, List<SourceMetrics> sourceMetrics, StorageSummary storage, String appNamespace) {
        this.window = window;
        this.sourceMetrics = sourceMetrics;
        this.storage = storage;
        this.appNamespace = appNamespace;
    }
}
