/* Stand-in for Play Billing (not served here): the QueryProductDetailsParams builder (g = the products). */
package androidx.activity.result;

import com.google.android.gms.internal.play_billing.x2_2;

public final class l_2 {
    public x2_2 g;
}
