/*
 * Handles taps in the more-apps list. Kind 0 logs an analytics event for the tapped app. It then
 * opens that app's store listing with a referrer, or, when the tapped app is the host app itself,
 * may start a purchase of the selected product. Other kinds open the developer page.
 */
package app.promo;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quarenex.bebase.App;

import analytics.Analytics;
import app.billing.BillingProduct;
import app.billing.BillingProxy;
import intents.IntentUtils;

public final class AppClickListener implements View.OnClickListener {
    // 0 opens the clicked app, any other value the developer page
    public final int kind;
    public final AppViewHolder holder;

    public AppClickListener(AppViewHolder appViewHolder, int kind) {
        this.kind = kind;
        this.holder = appViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AppViewHolder appViewHolder = this.holder;

        switch (kind)
        {
            case 0:
                Object[] eventArgs = new Object[2];
                eventArgs[0] = "packageName";
                MoreAppsAdapter adapter = appViewHolder.adapter;
                // The adapter puts a header at position 0, so the app index is the position minus
                // one. For example, position 3 reads apps index 2.
                App app = adapter.fragment.apps.get(appViewHolder.getBindingAdapterPosition() - 1);
                eventArgs[1] = app.getPackageName();
                Analytics.logEvent("MORE_APPS_CLICK", eventArgs);
                String packageName = app.getPackageName();
                Fragment fragment = adapter.fragment;
                if (!packageName.equals(fragment.getContext().getPackageName())) {
                    String[] packageParts = fragment.getContext().getPackageName().split("\\.");
                    // The last dot-separated segment of the host package serves as source, medium
                    // and campaign suffix. For example, a package ending in ".crop" gives
                    // utm_source crop and utm_campaign from_crop.
                    String source = packageParts[packageParts.length - 1];
                    IntentUtils.openUrl(fragment.requireContext(), "https://play.google.com/store/apps/details?id=" + app.getPackageName() + "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + source + "%26utm_campaign%3Dfrom_" + source);
                } else if (!BillingProxy.hasBundleAccess(fragment.getContext()) && !BillingProxy.hasValidReceipt(fragment.getContext().getSharedPreferences("Billing", 0))) {
                    BillingProduct selectedDetails = BillingProxy.instance.getSelectedDetails();
                    // With no selected product details, the purchase is not started and the tap
                    // has no further effect.
                    if (selectedDetails != null) {
                        BillingProxy.instance.startPurchase(fragment.getActivity(), selectedDetails);
                    }
                }
                return;
            default:
                IntentUtils.openUrl(appViewHolder.adapter.fragment.requireContext(), "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");

        }

    }
}
