// Stand-in for Firebase datatransport's stored event: its row id, its context and the event.
package persistence;

import events.EventInternal;
import transport.TransportContext;

public final class LogEvent {
    public final long id;
    public final TransportContext context;
    public final EventInternal event;

    public LogEvent(long id, TransportContext context, EventInternal event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
