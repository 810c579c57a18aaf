/* Stand-in for Play Billing (not served here): a purchase from its JSON (c); a() = its product ids. */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class Purchase {
    public final String json;
    public final JSONObject c;

    /**
     * Play Billing's Purchase keeps the signature for getSignature(); this stub ignores it.
     */
    public Purchase(String json, String signature) throws JSONException {
        this.json = json;
        this.c = new JSONObject(json);
    }

    public final ArrayList<String> a() {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = c.optJSONArray("productIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        } else if (c.has("productId")) {
            ids.add(c.optString("productId"));
        }
        return ids;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }
}
