/*
 * Fluent builder that collects a backend name, priority and extras into a DeliveryContext; setters
 * return the builder so calls chain.
 */
package app.contexts;

import app.model.DeliveryContext;
import app.priority.Priorities;

/** Builds a DeliveryContext; the priority is DEFAULT unless set. */
public final class ContextBuilder {
    private String backendName;
    private Priorities priority = Priorities.DEFAULT;
    /**
     * Extras has no setter; it is assigned directly and handed to the context unchanged.
     */
    public byte[] extras;

    public ContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public ContextBuilder setPriority(Priorities priority) {
        this.priority = priority;
        return this;
    }

    public DeliveryContext build() {
        return new DeliveryContext(backendName, priority, extras);
    }
}
