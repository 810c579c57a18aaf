/*
 * Processes purchase results for BillingProxy in one of two modes chosen at construction. Mode 0
 * rebuilds the stored purchase state and loads product details when no valid receipt remains. Any
 * other mode restores purchases one by one, acknowledging those not yet acknowledged and reporting
 * the rest as restored.
 */
package app.billing;

import analytics.Analytics;

import billingapi.BillingResult;
import billingapi.PurchasesUpdateListener;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class PurchasesListener implements PurchasesUpdateListener {

    public final int mode;
    public final BillingProxy proxy;

    public PurchasesListener(BillingProxy proxy, int mode) {
        this.mode = mode;
        this.proxy = proxy;
    }

    @Override
    public final void handlePurchases(BillingResult billingResult, List list) {
        BillingProxy p = this.proxy;
        int i = this.mode;
        if ( i ==0) {
            if (billingResult.responseCode == 0) {
                // ExpireDate is reset to 0 before saving, so a successful result with no
                // qualifying purchase leaves no stored expiry.
                p.preferences.edit().putLong("ExpireDate", 0L).apply();
                for (Purchase purchase : (List<Purchase>) list) {
                    // purchaseState defaults to 1 when absent, and purchases with state 4 are
                    // skipped in both modes.
                    if (purchase.c.optInt("purchaseState", 1) != 4) {
                        p.savePurchase(purchase);
                    }
                }
            }
            // This check also runs when the response failed, so product details for sku and
            // yearlySku are loaded whenever no valid receipt is stored.
            if (!BillingProxy.hasValidReceipt(p.preferences)) {
                ArrayList skus = new ArrayList();
                skus.add(p.sku);
                skus.add(p.yearlySku);
                p.loadProductDetailsAllTypes(skus);
            }
        } else {
            int responseCode = billingResult.responseCode;
            if (responseCode == 0) {
                for (Purchase purchase : (List<Purchase>) list) {
                    if (purchase.c.optInt("purchaseState", 1) != 4) {
                        boolean analyticsEnabled = p.analyticsEnabled;
                        JSONObject json = purchase.c;
                        if (analyticsEnabled) {
                            // With analytics enabled, only purchases containing the selected
                            // product's id go on, and none go on when nothing is selected. With
                            // analytics disabled, every purchase not in state 4 continues.
                            if (p.selectedDetails == null) continue;
                            if (!purchase.a().contains(p.selectedDetails.productDetails != null ? p.selectedDetails.productDetails.productId : p.selectedDetails.skuDetails.b.optString("productId"))) continue;
                            Analytics.logEvent("SUBSCRIPTION_RESTORED", null);
                            Analytics.logEvent("SUBSCRIPTION_RESTORED_ACK", "Acknowledged", json.optBoolean("acknowledged", true));
                        }
                        // A missing acknowledged key counts as acknowledged. Unacknowledged
                        // purchases go to acknowledgePurchase and are not saved or reported here.
                        if (!json.optBoolean("acknowledged", true)) {
                            p.acknowledgePurchase(purchase);
                        } else {
                            p.savePurchase(purchase);
                            BillingListener listener = p.listener;
                            if (listener != null) listener.onPurchaseRestored();
                        }
                    }
                }
            } else {
                Analytics.logEvent("SUBSCRIPTION_FAILED_RESTORE", "ResponseCode", responseCode, "Message", billingResult.debugMessage);
            }
        }
    }
}
