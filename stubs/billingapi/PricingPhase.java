/* Stand-in for Play Billing (not served here), readable: a pricing phase of an offer. */
package billingapi;

import org.json.JSONObject;

public final class PricingPhase {
    public final long priceAmountMicros;
    public final String billingPeriod;
    public final String formattedPrice;

    PricingPhase(JSONObject json) {
        priceAmountMicros = json.optLong("priceAmountMicros");
        billingPeriod = json.optString("billingPeriod");
        formattedPrice = json.optString("formattedPrice");
    }
}
