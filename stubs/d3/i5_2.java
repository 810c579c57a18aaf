/* Stand-in for Play Billing (not served here): the SkuDetails query; the stand-in service has no products. */
package d3;

import app.billing.ProductDetailsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import r1.b_2;
import r1.r_2;

public final class i5_2 implements Callable<Object> {
    public final b_2 client;
    public final ProductDetailsListener listener;

    public i5_2(b_2 client, String type, List skus, ProductDetailsListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        client.c.post(() -> listener.handleSkuDetails(r_2.j, new ArrayList()));
        return null;
    }
}
