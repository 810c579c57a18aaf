package app.transport.store;

import app.transport.model.TransportEvent;
import app.transport.model.TransportTarget;
import app.transport.sync.Guard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Holds the events waiting for upload, per target. It is its own guard: one lock covers both. */
public final class EventStore implements Guard {
    public final Map<TransportTarget, List<TransportEvent>> events = new LinkedHashMap<>();

    @Override
    public synchronized void runCritical(Runnable section) {
        section.run();
    }

    public synchronized void persist(TransportTarget target, TransportEvent event) {
        List<TransportEvent> pending = events.get(target);
        if (pending == null) {
            pending = new ArrayList<>();
            events.put(target, pending);
        }
        pending.add(event);
    }
}
