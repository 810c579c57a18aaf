/* Stand-in for Play Billing (not served here): the billing client. With no Play Store on the device the service never binds, so a() stays false and every call answers as not connected; a bound stand-in service owns nothing. */
package r1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billingapi.PurchasesUpdateListener;

import com.google.android.gms.internal.measurement.l4_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class b_2 {
    // 0 disconnected, 1 connecting, 2 connected, 3 closed
    public int a;
    public final String b = "6.0.1";
    public final Handler c = new Handler(Looper.getMainLooper());
    // receiver holder: g = context, h = the purchases-updated receiver
    public final l4_2 d = new l4_2(0);
    public final Context e;
    // event logger
    public final l4_2 f = new l4_2(0);
    public q_2 h;
    // features the connected service supports (the stand-in service supports none of them)
    public boolean i, k, l, n, o, p, q, t;
    public final l_2 listener;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public b_2(Context context, l_2 listener) {
        this.e = context.getApplicationContext();
        this.listener = listener;
        u_2 receiver = new u_2();
        receiver.d = d;
        d.g = e;
        d.h = receiver;
    }

    public final boolean a() {
        return a == 2 && h != null;
    }

    // queryPurchasesAsync: nothing is owned
    public final void b(a_2 params, PurchasesUpdateListener listener) {
        if (!a()) {
            f.x(i1.e_2.y(2, 9, r_2.k));
        }
        listener.handlePurchases(a() ? r_2.j : r_2.k, new ArrayList());
    }

    public final Handler c() {
        return c;
    }

    // A failed billing flow is reported to the purchases-updated listener
    public final void d(f_2 result) {
        listener.k(result, null);
    }

    public final f_2 e() {
        return a == 0 || a == 3 ? r_2.k : r_2.i;
    }

    // Runs the service call in the background; onTimeout runs if it has not finished in time
    public final Future g(Callable callable, long timeout, Runnable onTimeout, Handler handler) {
        Future future = executor.submit(callable);
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeout);
        return future;
    }
}
