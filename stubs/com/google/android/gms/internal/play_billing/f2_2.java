/* Stand-in for Play Billing (not served here): the reason part of a failed call's log record. */
package com.google.android.gms.internal.play_billing;

public final class f2_2 {
    public int responseCode;
    public String debugMessage;
    public int reason;

    public static b0_2 m() {
        return new b0_2(new f2_2());
    }

    public static void n(f2_2 record, int responseCode) {
        record.responseCode = responseCode;
    }

    public static void o(f2_2 record, String debugMessage) {
        record.debugMessage = debugMessage;
    }

    public static void p(f2_2 record, int reason) {
        record.reason = reason;
    }

    @Override
    public String toString() {
        return "response=" + responseCode + " reason=" + reason + " " + debugMessage;
    }
}
