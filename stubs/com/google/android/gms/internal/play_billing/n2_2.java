/* Stand-in for Play Billing (not served here): the feature part of a log record. */
package com.google.android.gms.internal.play_billing;

public final class n2_2 {
    public int kind;

    public static b0_2 m() {
        return new b0_2(new n2_2());
    }

    public static void n(n2_2 record, int kind) {
        record.kind = kind;
    }

    @Override
    public String toString() {
        return String.valueOf(kind);
    }
}
