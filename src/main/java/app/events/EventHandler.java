package app.events;

/** Told of app events. */
public interface EventHandler {
    void onEvent(AppEvent event);
}
