/* Stand-in for Play Billing (not served here), readable: a subscription offer with its pricing phases. */
package billingapi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class OfferDetails extends r1.i_2 {
    public final PricingPhases pricingPhases = new PricingPhases();

    OfferDetails(JSONObject json) {
        a = json.optString("offerIdToken");
        JSONArray phases = json.optJSONArray("pricingPhases");
        for (int i = 0; phases != null && i < phases.length(); i++) {
            pricingPhases.list.add(new PricingPhase(phases.optJSONObject(i)));
        }
    }

    public static final class PricingPhases {
        public final List<PricingPhase> list = new ArrayList<>();
    }
}
