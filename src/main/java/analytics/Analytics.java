/*
 * Packs the event name and alternating key/value arguments into a Bundle of strings for the shared
 * Firebase instance; until that instance is set, calls do nothing.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Sends the app's events, with their key/value pairs, to Firebase Analytics. */
public final class Analytics {
    public static FirebaseAnalytics firebaseAnalytics;

    public static void logEvent(String name, Object... keyValues) {
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        if (keyValues != null) {
            // A trailing key with no value is dropped, so three arguments give one pair.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.putString(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        firebaseAnalytics.logEvent(name, params);
    }
}
