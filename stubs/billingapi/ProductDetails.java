/* Stand-in for Play Billing (not served here), readable: a product's details from the Play Store's JSON; it fills the fields the billing client reads too. */
package billingapi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails extends r1.j_2 {
    public final String productId;
    public final String productType;
    public final List<OfferDetails> subscriptionOffers = new ArrayList<>();

    public ProductDetails(String json) throws JSONException {
        b = new JSONObject(json);
        productId = c = b.optString("productId");
        productType = d = b.optString("type");
        f = b.optString("skuDetailsToken");
        g = b.optString("serializedDocid");
        h = subscriptionOffers;
        JSONArray offers = b.optJSONArray("subscriptionOfferDetails");
        for (int i = 0; offers != null && i < offers.length(); i++) {
            subscriptionOffers.add(new OfferDetails(offers.getJSONObject(i)));
        }
        JSONObject oneTime = b.optJSONObject("oneTimePurchaseOfferDetails");
        e = oneTime == null ? null : new OneTimeOffer(oneTime);
    }

    public OneTimeOffer oneTimeOffer() {
        return (OneTimeOffer) a();
    }
}
