// Stand-in for Firebase datatransport's client metrics builder.
package app.sync;

import java.util.ArrayList;

import metrics.GlobalLogEventState;
import metrics.StorageSummary;

public final class MetricsBuilder {
    public ArrayList sourceMetrics = new ArrayList();
    public GlobalLogEventState timeWindow;
    public StorageSummary storage;
    public String appNamespace;
}
