// Stand-in for Firebase datatransport's transport context: backend, priority and extras, and its builder.
package transport;

import events.Priority;

public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public String backendName;
        public byte[] extras;
        public Priority priority = Priority.DEFAULT;

        public Builder setBackendName(String backendName) {
            this.backendName = backendName;
            return this;
        }

        public TransportContext build() {
            // A null backendName passes through here, unlike datatransport, whose builder fails
            // when the backend name is missing.
            return new TransportContext(backendName, extras, priority);
        }
    }
}
