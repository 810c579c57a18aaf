/* Stand-in for Play Billing (not served here): the builder of a billing log record (l = the record). */
package com.google.android.gms.internal.play_billing;

public final class b0_2 {
    public final Object l;

    public b0_2(Object record) {
        this.l = record;
    }

    public final void c() {
    }

    public final Object a() {
        return l;
    }
}
