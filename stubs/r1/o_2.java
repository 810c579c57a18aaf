/* Stand-in for Play Billing (not served here): QueryProductDetailsParams: a = the products. */
package r1;

import com.google.android.gms.internal.play_billing.x2_2;

public final class o_2 {
    public final x2_2 a;

    public o_2(androidx.activity.result.l_2 builder) {
        this.a = builder.g;
    }
}
