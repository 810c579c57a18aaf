package crash;

import android.util.Log;

/** Crash breadcrumbs: messages go to the log while reporting is enabled. */
public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private boolean enabled = true;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        if (enabled) {
            Log.i("CrashReporter", message);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
