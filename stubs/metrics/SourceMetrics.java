// Stand-in for Firebase datatransport's per-log-source metrics: the source and its dropped events.
package metrics;

import java.util.List;

public final class SourceMetrics {
    public final String logSource;
    public final List<DroppedEvent> droppedEvents;

    public SourceMetrics(String logSource, List<DroppedEvent> droppedEvents) {
        this.logSource = logSource;
        this.droppedEvents = droppedEvents;
    }
}
