package app.model;

import app.contexts.ContextBuilder;
import app.priority.Priorities;

/** Where and how stored events are delivered: backend name, priority and the backend's extras. */
public final class DeliveryContext {
    public final String backendName;
    public final Priorities priority;
    public final byte[] extras;

    public DeliveryContext(String backendName, Priorities priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static ContextBuilder builder() {
        return new ContextBuilder();
    }
}
