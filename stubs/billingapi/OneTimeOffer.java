/* Stand-in for Play Billing (not served here), readable: a one-time purchase offer. */
package billingapi;

import org.json.JSONObject;

public final class OneTimeOffer extends r1.h_2 {
    public final String formattedPrice;

    OneTimeOffer(JSONObject json) {
        b = json.optString("offerIdToken");
        formattedPrice = json.optString("formattedPrice");
    }
}
