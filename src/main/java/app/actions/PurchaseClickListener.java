/*
 * Click handler that, for kind 2, asks the billing proxy for its selected product and starts the
 * purchase in the fragment's activity; any other kind ignores the click.
 */
package app.actions;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.billing.BillingProduct;
import app.billing.BillingProxy;

/** Kind 2: the more-apps upgrade button starts the purchase of the selected product. */
public final class PurchaseClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;
    public final BillingProxy proxy;

    public PurchaseClickListener(Fragment fragment, int kind, BillingProxy proxy) {
        this.fragment = fragment;
        this.kind = kind;
        this.proxy = proxy;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
                BillingProduct product = proxy.getSelectedDetails();
                // With no selected product the click starts nothing.
                if (product != null) {
                    // requireActivity throws if the fragment is no longer attached to an activity.
                    proxy.startPurchase(fragment.requireActivity(), product);
                }
                break;
        }
    }
}
