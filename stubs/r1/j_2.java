/* Stand-in for Play Billing (not served here): ProductDetails as the billing client reads it (b = json, c = id, d = type, f = details token, g = serialized doc id, h = subscription offers, a() = one-time offer). billingapi.ProductDetails fills it. */
package r1;

import org.json.JSONObject;

import java.util.List;

public class j_2 {
    public JSONObject b;
    public String c;
    public String d;
    public h_2 e;
    public String f;
    public String g;
    public List h;

    public final h_2 a() {
        return e;
    }
}
