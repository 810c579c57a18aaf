package app.events;

/** An event of the app, handed to an EventHandler. */
public final class AppEvent {
}
