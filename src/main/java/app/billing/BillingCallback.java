package app.billing;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.promo.WelcomeRunnable;
import app.tasks.FirebaseRunnable;

import billingapi.BillingResult;

import com.android.billingclient.api.Purchase;
import com.quarenex.bebase.fragments.MoreAppsFragment;
import com.quarenex.bebase.fragments.WelcomeFragment;
import com.quarenex.crop.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The billing callbacks, one class, the kind picks the behaviour:
 * 11 connection to the billing service (target BillingProxy, arg the Context),
 * 12 acknowledge done (target BillingProxy, arg the Purchase),
 * 13 the welcome screen's listener (target WelcomeFragment, arg BillingProxy),
 * 28 the more-apps screen's listener (target MoreAppsFragment).
 */
public final class BillingCallback implements BillingListener {
    public final Object target;
    public final Object arg;
    public final int kind;

    public BillingCallback(Object target, Object arg, int kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    // Kind 11: the connection attempt ended; on success the owned subscriptions are queried
    public void onBillingSetupFinished(BillingResult result) {
        BillingProxy proxy = (BillingProxy) target;
        if (result.responseCode == 0) {
            r1.a_2 queryParams = new r1.a_2(2, 0);
            queryParams.g = "subs";
            proxy.billingClient.b(new r1.a_2(queryParams), new PurchasesListener(proxy, 0));
            if (proxy.listener != null) {
                proxy.listener.onBillingSetup();
            }
        } else if (proxy.canRetryConnection) {
            proxy.connectToBillingService((Context) arg);
        } else if (proxy.listener != null) {
            proxy.listener.onBillingUnavailable();
        }
    }

    // Kind 11: the service went away; connect again while retries are left
    public void onBillingServiceDisconnected() {
        BillingProxy proxy = (BillingProxy) target;
        if (proxy.canRetryConnection) {
            proxy.connectToBillingService((Context) arg);
        }
    }

    // Kind 12: the purchase is acknowledged, so it is saved as the receipt
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        BillingProxy proxy = (BillingProxy) target;
        if (result.responseCode == 0) {
            proxy.savePurchase((Purchase) arg);
            if (proxy.listener != null) {
                proxy.listener.onPurchaseCompleted();
            }
        } else if (proxy.listener != null) {
            proxy.listener.onPurchaseFailed();
        }
    }

    // Kinds 13 and 28: the price of the selected product is known
    @Override
    public void onProductsLoaded() {
        if (kind == 13) {
            WelcomeFragment welcome = (WelcomeFragment) target;
            welcome.priceText.setText(((BillingProxy) arg).getPriceDescription(welcome.requireContext()));
        } else {
            MoreAppsFragment moreApps = (MoreAppsFragment) target;
            String priceDescription = BillingProxy.instance.getPriceDescription(moreApps.requireContext());
            moreApps.requireActivity().runOnUiThread(new FirebaseRunnable(moreApps, 5, priceDescription));
        }
    }

    // Kind 28: access was granted while the screen shows, so the membership card replaces the offer
    private void showMembership() {
        if (kind != 28) {
            return;
        }
        MoreAppsFragment moreApps = (MoreAppsFragment) target;
        View view = moreApps.requireView();
        view.findViewById(R.id.membership_card).setVisibility(View.VISIBLE);
        view.findViewById(R.id.subscribe_card).setVisibility(View.GONE);
        Date expireDate = moreApps.getExpireDate();
        if (expireDate != null) {
            TextView label = view.findViewById(R.id.membership_expire_label);
            label.setText(new SimpleDateFormat("d MMMM yyyy").format(expireDate));
        }
    }

    // Kind 13: a purchase went through on the welcome screen, so the paid popup shows
    private void showPaidPopup() {
        if (kind == 13) {
            WelcomeFragment welcome = (WelcomeFragment) target;
            welcome.requireActivity().runOnUiThread(new WelcomeRunnable(welcome, 3));
        }
    }

    @Override
    public void onPurchaseCompleted() {
        showPaidPopup();
        showMembership();
    }

    @Override
    public void onPurchaseRestored() {
        showPaidPopup();
        showMembership();
    }

    @Override
    public void onBundleStatusChanged() {
        showMembership();
    }

    @Override
    public void onBillingSetup() {
    }

    @Override
    public void onBillingUnavailable() {
    }

    @Override
    public void onProductsFailed() {
    }

    @Override
    public void onPurchaseFailed() {
    }

    @Override
    public void onPurchaseCancelled() {
    }
}
