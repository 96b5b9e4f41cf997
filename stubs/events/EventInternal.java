// Stand-in for Firebase datatransport's event: transport name (a), code (b), payload (c), event
// time (d), uptime (e) and metadata (f).
package events;

import java.util.HashMap;
import java.util.Map;

import app.sync.EventBuilder;

public final class EventInternal {
    public final String a;
    public final Integer b;
    public final EncodedPayload c;
    public final long d;
    public final long e;
    public final Map<String, String> f;

    public EventInternal(String transportName, Integer code, EncodedPayload payload, long eventMillis, long uptimeMillis, Map<String, String> metadata) {
        this.a = transportName;
        this.b = code;
        this.c = payload;
        this.d = eventMillis;
        this.e = uptimeMillis;
        this.f = metadata;
    }

    public EventBuilder toBuilder() {
        EventBuilder builder = new EventBuilder();
        builder.transportName = a;
        builder.code = b;
        builder.payload = c;
        builder.eventMillis = d;
        builder.uptimeMillis = e;
        builder.metadata = new HashMap<>(f);
        return builder;
    }
}
