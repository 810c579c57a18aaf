/* Stand-in for Play Billing (not served here): the billing client's log and bundle reader. */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

public final class s_2 {
    public static int a(String tag, Bundle bundle) {
        if (bundle == null) {
            e(tag, "Unexpected null bundle received!");
            return 6;
        }
        // Play Billing also logs when the code is missing or not an Integer; this stub stays
        // silent.
        Object code = bundle.get("RESPONSE_CODE");
        return code == null ? 0 : code instanceof Integer ? (Integer) code : 6;
    }

    public static String c(String tag, Bundle bundle) {
        return bundle == null || bundle.getString("DEBUG_MESSAGE") == null ? "" : bundle.getString("DEBUG_MESSAGE");
    }

    public static void d(String tag, String message) {
        Log.v(tag, message);
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
