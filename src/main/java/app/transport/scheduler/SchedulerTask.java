package app.transport.scheduler;

import app.transport.model.TransportEvent;
import app.transport.model.TransportTarget;
import app.transport.store.EventStore;

/** Work run inside the store's guard. Kind 0 stores the event for its target. */
public final class SchedulerTask implements Runnable {
    public final EventScheduler scheduler;
    public final TransportTarget target;
    public final TransportEvent event;
    public final int kind;

    public SchedulerTask(EventScheduler scheduler, TransportTarget target, TransportEvent event, int kind) {
        this.scheduler = scheduler;
        this.target = target;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0, the only one: the scheduler's guard is the event store.
        ((EventStore) scheduler.guard).persist(target, event);
    }
}
