/* Stand-in for Play Billing (not served here): the maker of a failed call's log record. */
package i1;

import com.google.android.gms.internal.play_billing.b0_2;
import com.google.android.gms.internal.play_billing.f2_2;
import com.google.android.gms.internal.play_billing.z1_2;

import r1.f_2;

public final class e_2 {
    public static z1_2 y(int reason, int type, f_2 result) {
        b0_2 reasonBuilder = f2_2.m();
        f2_2.n((f2_2) reasonBuilder.l, result.b);
        f2_2.o((f2_2) reasonBuilder.l, result.c);
        f2_2.p((f2_2) reasonBuilder.l, reason);
        b0_2 builder = z1_2.n();
        z1_2.p((z1_2) builder.l, (f2_2) reasonBuilder.a());
        z1_2.m((z1_2) builder.l, type);
        return (z1_2) builder.a();
    }
}
