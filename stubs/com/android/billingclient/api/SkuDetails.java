/* Stand-in for Play Billing (not served here): SkuDetails from its JSON (b); a() = the type. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.b = new JSONObject(json);
    }

    public final String a() {
        return b.optString("type");
    }
}
