/* Stand-in for Play Billing (not served here): PurchasesUpdatedListener. */
package r1;

import java.util.List;

public interface l_2 {
    void k(f_2 billingResult, List purchases);
}
