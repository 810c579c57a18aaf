/* Stand-in for Play Billing (not served here): the service calls: kind 0 query product details, 1 acknowledge, 2 buy intent. The stand-in service has no products and owns nothing. */
package r1;

import android.os.Bundle;

import app.billing.BillingCallback;
import app.billing.ProductDetailsListener;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class v_2 implements Callable<Object> {
    public final b_2 client;
    public final Object a;
    public final Object b;
    public final int kind;

    public v_2(b_2 client, Object a, Object b, int kind) {
        this.client = client;
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0:
                client.c.post(() -> ((ProductDetailsListener) b).handleProductDetails(r_2.j, new ArrayList()));
                return null;
            case 1:
                client.c.post(() -> ((BillingCallback) b).onAcknowledgePurchaseResponse(r_2.make(8, "Item not owned.")));
                return null;
            default:
                return w_2.unavailable();
        }
    }
}
