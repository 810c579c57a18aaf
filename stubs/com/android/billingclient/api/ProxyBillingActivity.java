/* Stand-in for Play Billing (not served here): the activity that shows the Play Store's buy screen; without a Play Store there is none, so it closes. */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
