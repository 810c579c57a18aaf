/* Stand-in for Play Billing (not served here), readable: the result of a billing call. */
package billingapi;

public class BillingResult {
    public int responseCode;
    public String debugMessage = "";
}
