package app.billing;

public interface BillingListener {

    void onBillingSetup();

    void onBillingUnavailable();

    // Called after product details (SKUs) have been loaded
    void onProductsLoaded();

    void onProductsFailed();

    void onPurchaseRestored();

    void onPurchaseCompleted();

    void onPurchaseFailed();

    void onPurchaseCancelled();

    // Called when the bundle upgrade check stored a new BundleExpireDate
    void onBundleStatusChanged();
}
