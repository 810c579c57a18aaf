/* Stand-in for Play Billing (not served here): the buy-intent call with extra params; the stand-in service sells nothing. */
package r1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class w_2 implements Callable<Bundle> {
    public w_2(b_2 client, int apiVersion, String productId, String productType, e_2 params, Bundle extras) {
    }

    static Bundle unavailable() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        bundle.putString("DEBUG_MESSAGE", "Billing service unavailable on device.");
        return bundle;
    }

    @Override
    public Bundle call() {
        return unavailable();
    }
}
