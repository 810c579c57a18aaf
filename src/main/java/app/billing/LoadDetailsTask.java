package app.billing;

import android.util.Log;

/**
 * Runs once product details have loaded (kind 3): the proxy's listener hears that the products
 * of the queried list are there.
 */
public final class LoadDetailsTask implements Runnable {
    public final Object target;
    public final Object arg;
    public final int kind;

    public LoadDetailsTask(Object target, Object arg, Object unused, int kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                BillingProxy proxy = (BillingProxy) target;
                Log.d("BillingProxy", "product details loaded for " + arg);
                if (proxy.listener != null) {
                    proxy.listener.onProductsLoaded();
                }
                break;
        }
    }
}
