/* Stand-in for Play Billing (not served here): BillingFlowParams. */
package r1;

import com.google.android.gms.internal.play_billing.x2_2;

import java.util.ArrayList;

public final class e_2 {
    public boolean a;
    public String b;
    public String c;
    public androidx.activity.result.j_2 d;
    public x2_2 e;
    public ArrayList f;
    public boolean g;
}
