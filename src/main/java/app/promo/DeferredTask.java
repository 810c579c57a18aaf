package app.promo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.transport.backend.Backend;
import app.transport.callback.ScheduleCallback;
import app.transport.http.HttpBackend;
import app.transport.model.TransportEvent;
import app.transport.model.TransportTarget;
import app.transport.scheduler.EventScheduler;
import app.transport.scheduler.SchedulerTask;
import app.transport.store.EventStore;
import app.transport.sync.Guard;

import com.quarenex.bebase.fragments.MoreAppsFragment;

import java.util.logging.Logger;

/**
 * Runs one of two jobs chosen by mode, with target and the three view fields cast differently per
 * job. Mode 0 fills a MoreAppsFragment: it sets two MoreAppsAdapter instances on two recycler
 * views, asks the footer to lay out again and adds item decorations. Any other mode schedules a
 * transport event. It finds the backend by name, decorates the event, runs a SchedulerTask through
 * the event store's critical section, and reports to the callback with null on success or with the
 * error.
 */
public final class DeferredTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object view1;
    public final Object view2;
    public final Object view3;

    public DeferredTask(Object target, Object view1, Object view2, Object view3, int mode) {
        this.mode = mode;
        this.target = target;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                MoreAppsFragment moreAppsFragment = (MoreAppsFragment) this.target;
                RecyclerView recyclerView = (RecyclerView) this.view1;
                RecyclerView recyclerView1 = (RecyclerView) this.view2;
                View gridFooter = (View) this.view3;
                // view1 gets the mode 1 adapter with an AppDividerDecoration. view2 gets the mode
                // 0 adapter with SpacingDecoration mode 1, which gives 32dp before the first item
                // and 8dp on each side of the others.
                recyclerView.setAdapter(new MoreAppsAdapter(moreAppsFragment, 1));
                recyclerView1.setAdapter(new MoreAppsAdapter(moreAppsFragment, 0));
                gridFooter.requestLayout();
                recyclerView.addItemDecoration(new AppDividerDecoration(moreAppsFragment));
                recyclerView1.addItemDecoration(new SpacingDecoration(moreAppsFragment, 1));
                break;

            default:
                EventScheduler scheduler = (EventScheduler) this.target;
                TransportTarget transportTarget = (TransportTarget) this.view1;
                ScheduleCallback callback = (ScheduleCallback) this.view2;
                TransportEvent event = (TransportEvent) this.view3;
                Logger logger = EventScheduler.logger;
                try {
                    Backend backend = scheduler.backends.lookup(transportTarget.backendName);
                    // For an unknown backend name, a warning is logged, the callback receives an
                    // IllegalArgumentException naming the backend, and break skips the scheduling.
                    if (backend == null) {
                        String message = String.format("Transport backend '%s' is not registered", transportTarget.backendName);
                        logger.warning(message);
                        callback.onScheduled(new IllegalArgumentException(message));
                        break;
                    }
                    // The backend is cast to HttpBackend. Any other backend class throws
                    // ClassCastException, which the catch below hands to the callback.
                    TransportEvent decorated = ((HttpBackend) backend).decorate(event);
                    Guard guard = scheduler.guard;
                    SchedulerTask task = new SchedulerTask(scheduler, transportTarget, decorated, 0);
                    // The guard is cast to EventStore so the task can run through runCritical.
                    EventStore store = (EventStore) guard;
                    store.runCritical(task);
                    callback.onScheduled(null);
                    break;
                } catch (Exception exception) {
                    // Any exception from lookup, decorate, the cast or runCritical is logged with
                    // its message and passed to the callback instead of leaving run.
                    logger.warning("Error scheduling event " + exception.getMessage());
                    callback.onScheduled(exception);
                }
                break;
        }
    }
}
