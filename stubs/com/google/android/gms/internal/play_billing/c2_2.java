/* Stand-in for Play Billing (not served here): a billing log record of a call that succeeded. */
package com.google.android.gms.internal.play_billing;

public final class c2_2 {
    public int type;
    public n2_2 feature;

    public static b0_2 m() {
        return new b0_2(new c2_2());
    }

    public static void o(c2_2 record, int type) {
        record.type = type;
    }

    public static void n(c2_2 record, n2_2 feature) {
        record.feature = feature;
    }

    @Override
    public String toString() {
        return "success type=" + type + " feature=" + feature;
    }
}
