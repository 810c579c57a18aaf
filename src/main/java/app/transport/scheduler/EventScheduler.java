package app.transport.scheduler;

import app.transport.backend.BackendRegistry;
import app.transport.sync.Guard;

import java.util.logging.Logger;

/** What scheduling an event needs: the backends by name and the guarded event store. */
public final class EventScheduler {
    public static final Logger logger = Logger.getLogger(EventScheduler.class.getName());

    public final BackendRegistry backends;
    public final Guard guard;

    public EventScheduler(BackendRegistry backends, Guard guard) {
        this.backends = backends;
        this.guard = guard;
    }
}
