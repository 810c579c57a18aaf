package app.billing;

/** The remote config is ready: create the billing proxy (it reads the SKU from it), then check for an upgrade. */
public final class RemoteConfigReady implements Runnable {
    public final HostActivity activity;

    public RemoteConfigReady(HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (BillingProxy.instance == null) {
            BillingProxy.instance = new BillingProxy(this.activity);
        }
        BillingProxy.instance.sendUpgradeCheck(this.activity);
    }
}
