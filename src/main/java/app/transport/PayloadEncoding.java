package app.transport;

/** The name of the format an event's payload is encoded in. */
public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
