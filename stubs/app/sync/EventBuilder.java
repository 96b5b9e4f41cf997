// Stand-in for Firebase datatransport's event builder.
package app.sync;

import java.util.HashMap;
import java.util.Map;

import events.EncodedPayload;
import events.EventInternal;

public final class EventBuilder {
    public String transportName;
    public Integer code;
    public EncodedPayload payload;
    public long eventMillis;
    public long uptimeMillis;
    /**
     * This starts null here, so addMetadata fails; datatransport's builder starts with an empty
     * map.
     */
    public Map<String, String> metadata;

    public EventBuilder addMetadata(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public EventInternal build() {
        return new EventInternal(transportName, code, payload, eventMillis, uptimeMillis, new HashMap<>(metadata));
    }
}
