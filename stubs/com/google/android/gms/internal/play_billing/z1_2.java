/* Stand-in for Play Billing (not served here): a billing log record of a call that failed. */
package com.google.android.gms.internal.play_billing;

public final class z1_2 {
    public int type;
    public f2_2 reason;
    public n2_2 feature;

    public static b0_2 n() {
        return new b0_2(new z1_2());
    }

    public static void m(z1_2 record, int type) {
        record.type = type;
    }

    public static void p(z1_2 record, f2_2 reason) {
        record.reason = reason;
    }

    public static void q(z1_2 record, n2_2 feature) {
        record.feature = feature;
    }

    @Override
    public String toString() {
        return "failure type=" + type + " " + reason + " feature=" + feature;
    }
}
