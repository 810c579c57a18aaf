/* Stand-in for Play Billing (not served here): the connection to the billing service; only a bound service calls it, which never happens without a Play Store. */
package r1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.billing.BillingCallback;

public final class q_2 implements ServiceConnection {
    public final b_2 client;
    public final BillingCallback callback;

    public q_2(b_2 client, BillingCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.a = 2;
        callback.onBillingSetupFinished(r_2.j);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.a = 0;
        callback.onBillingServiceDisconnected();
    }
}
