package app.transport.model;

/** Where events go: the name of the backend that uploads them. */
public final class TransportTarget {
    public final String backendName;

    public TransportTarget(String backendName) {
        this.backendName = backendName;
    }
}
