/*
 * Runs DeferredTask on the test thread with an EventScheduler over a fresh BackendRegistry and
 * EventStore, and collects each argument passed to the callback in a list. The cases are a
 * registered HTTP backend whose event is stored with added metadata, an unregistered name, a
 * backend that cannot decorate, and a store whose monitor another thread holds.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.transport.backend.Backend;
import app.transport.backend.BackendRegistry;
import app.transport.callback.ScheduleCallback;
import app.transport.http.HttpBackend;
import app.transport.model.TransportEvent;
import app.transport.model.TransportTarget;
import app.transport.scheduler.EventScheduler;
import app.transport.store.EventStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** DeferredTask's transport branch: schedules an event through the named backend. */
@RunWith(RobolectricTestRunner.class)
public class DeferredTaskTransportTest {
    private final BackendRegistry backends = new BackendRegistry();
    private final EventStore store = new EventStore();
    private final List<Exception> reported = new ArrayList<>();
    /**
     * One shared event named "crop", with a two-byte payload and an empty metadata map.
     */
    private final TransportEvent event = new TransportEvent("crop", new byte[]{1, 2}, Collections.emptyMap());

    private TransportTarget schedule(String backendName) {
        TransportTarget target = new TransportTarget(backendName);
        // run() is called directly rather than through an executor, so its results are in place
        // when schedule returns.
        new DeferredTask(new EventScheduler(backends, store), target, (ScheduleCallback) reported::add, event, 1).run();
        return target;
    }

    @Test
    public void registeredBackendStoresDecoratedEvent() {
        backends.register("http", new HttpBackend());
        TransportTarget target = schedule("http");

        // A single null reported is success: the callback receives null in place of an exception.
        assertEquals(Collections.singletonList(null), reported);
        TransportEvent stored = store.events.get(target).get(0);
        assertEquals("crop", stored.name);
        assertEquals("35", stored.metadata.get("sdk-version"));
        // Only the presence of the timezone offset is checked, because its value depends on the
        // machine running the test.
        assertTrue(stored.metadata.containsKey("tz-offset"));
    }

    @Test
    public void unknownBackendReportsIllegalArgument() {
        schedule("none");

        assertTrue(reported.get(0) instanceof IllegalArgumentException);
        assertEquals("Transport backend 'none' is not registered", reported.get(0).getMessage());
        assertTrue(store.events.isEmpty());
    }

    @Test
    public void backendThatCannotDecorateReportsItsError() {
        // This backend overrides nothing; the error ClassCastException reaches the callback rather
        // than escaping run().
        backends.register("other", new Backend() { });
        schedule("other");

        assertTrue(reported.get(0) instanceof ClassCastException);
        assertTrue(store.events.isEmpty());
    }

    @Test
    public void storingWaitsForTheStoreLock() throws Exception {
        backends.register("http", new HttpBackend());
        Thread scheduling = new Thread(() -> schedule("http"));
        // Holding the store's monitor for 200 ms shows that storing synchronizes on the store
        // object, since nothing is stored until the lock is released.
        synchronized (store) {
            scheduling.start();
            scheduling.join(200);
            assertTrue(store.events.isEmpty());
        }
        // Joining with no timeout lets the blocked thread finish once the lock is free.
        scheduling.join();
        assertNull(reported.get(0));
        assertEquals(1, store.events.size());
    }
}
