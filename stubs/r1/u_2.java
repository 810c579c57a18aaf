/* Stand-in for Play Billing (not served here): the receiver of the Play Store's purchases-updated broadcasts (c = registered, d = its holder); no Play Store sends them here. */
package r1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.internal.measurement.l4_2;

public final class u_2 extends BroadcastReceiver {
    public boolean c;
    public l4_2 d;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BillingClient", "Ignored broadcast " + intent.getAction());
    }
}
