package app.transport.backend;

/** A destination that transport events can be registered for under a name. */
public interface Backend {
}
