/*
 * Each method writes its argument array as one line under a single tag, formatted by
 * Arrays.toString, so {"token", x} prints as "[token, x]". The methods differ only in log level,
 * and logInfo, logWarning and logError just forward to log, warn and error.
 */
package logging;

import android.util.Log;

import java.util.Arrays;

/** Static log calls of the app; each writes its arguments as one line to android.util.Log. */
public final class Logger2 {
    private static final String TAG = "Crop";

    public static void log(Object[] args) {
        Log.i(TAG, Arrays.toString(args));
    }

    public static void debug(Object[] args) {
        Log.d(TAG, Arrays.toString(args));
    }

    public static void warn(Object[] args) {
        Log.w(TAG, Arrays.toString(args));
    }

    public static void error(Object[] args) {
        Log.e(TAG, Arrays.toString(args));
    }

    public static void checkArgs(Object[] args) {
        Log.v(TAG, Arrays.toString(args));
    }

    public static void logInfo(Object[] args) {
        log(args);
    }

    public static void logWarning(Object[] args) {
        warn(args);
    }

    public static void logError(Object[] args) {
        error(args);
    }
}
