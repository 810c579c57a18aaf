/* Stand-in for Play Billing (not served here), readable: the answer to a purchases query. */
package billingapi;

import java.util.List;

public interface PurchasesUpdateListener {
    void handlePurchases(BillingResult billingResult, List purchases);
}
