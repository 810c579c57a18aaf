package app.sync;

/** The event store could not get the database or its lock in time. */
public final class SyncException extends RuntimeException {
    public SyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
