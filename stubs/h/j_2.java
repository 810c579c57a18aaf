/* Stand-in for Play Billing (not served here): the timeout answer of a service call: 4 product details, 5 acknowledge, 6 SkuDetails. */
package h;

import app.billing.BillingCallback;
import app.billing.ProductDetailsListener;

import java.util.ArrayList;

import r1.b_2;
import r1.r_2;

public final class j_2 implements Runnable {
    public final Object callback;
    public final int kind;

    public j_2(b_2 client, Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((ProductDetailsListener) callback).handleProductDetails(r_2.l, new ArrayList());
                break;
            case 5:
                ((BillingCallback) callback).onAcknowledgePurchaseResponse(r_2.l);
                break;
            default:
                ((ProductDetailsListener) callback).handleSkuDetails(r_2.l, null);
        }
    }
}
