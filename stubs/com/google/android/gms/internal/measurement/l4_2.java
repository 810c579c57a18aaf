/* Stand-in for Play Billing (not served here): a holder of two values (g, h) that serves as the ProductDetailsParams builder and the receiver holder, and the billing event logger (x failures, A successes). */
package com.google.android.gms.internal.measurement;

import android.util.Log;

import com.google.android.gms.internal.play_billing.c2_2;
import com.google.android.gms.internal.play_billing.z1_2;

public final class l4_2 {
    public Object g;
    public Object h;

    public l4_2(int unused) {
    }

    public final void x(z1_2 record) {
        Log.d("BillingLogger", String.valueOf(record));
    }

    public final void A(c2_2 record) {
        Log.d("BillingLogger", String.valueOf(record));
    }
}
