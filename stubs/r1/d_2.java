/* Stand-in for Play Billing (not served here): ProductDetailsParams: a = product details, b = offer token. */
package r1;

import com.google.android.gms.internal.measurement.l4_2;

public final class d_2 {
    public final j_2 a;
    public final String b;

    public d_2(l4_2 builder) {
        this.a = (j_2) builder.g;
        this.b = (String) builder.h;
    }
}
