package app.transport.sync;

/** Runs a piece of work while no other thread is inside the same guard. */
public interface Guard {
    void runCritical(Runnable section);
}
