package applog;

/** The app's shared logger instance. */
public final class AppLogger {
    public static final AppLogger instance = new AppLogger();
    public static final AppLogger logger = instance;
}
