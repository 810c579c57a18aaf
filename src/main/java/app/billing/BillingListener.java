package app.billing;

public interface BillingListener {

    void onBillingSetup();

    void onBillingUnavailable();

    // Called after product details (SKUs) have been loaded
    void onProductsLoaded();

    void onProductsFailed();

    void onPurchaseRestored();
}
