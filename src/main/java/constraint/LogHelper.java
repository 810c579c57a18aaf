package constraint;

import android.util.Log;

/** Writes one log line: the message followed by a code, under the given tag. */
public final class LogHelper {
    public static void log(String message, Object code, String tag) {
        Log.d(tag, message + code);
    }
}
