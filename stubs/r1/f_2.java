/* Stand-in for Play Billing (not served here): BillingResult and its builder (b = response code, c = debug message); a() builds one that the readable billingapi.BillingResult reads too. */
package r1;

import billingapi.BillingResult;

public class f_2 extends BillingResult {
    public int b;
    public String c = "";

    public static f_2 b() {
        return new f_2();
    }

    public final f_2 a() {
        f_2 result = new f_2();
        result.b = result.responseCode = b;
        result.c = result.debugMessage = c;
        return result;
    }
}
