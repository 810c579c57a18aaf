package app.promo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import analytics.Analytics;
import app.billing.BillingProduct;
import app.billing.BillingProxy;
import app.crop.CropFragment;
import intents.IntentUtils;

import com.google.android.material.snackbar.Snackbar;
import com.quarenex.bebase.fragments.WelcomeFragment;
import com.quarenex.crop.R;

/**
 * Handles three kinds of clicks, chosen by mode, with owner and item cast per mode. Mode 0 opens a
 * credit's url. Mode 1 is the welcome screen's main button: it continues if the user already has
 * access, and otherwise logs a join and starts buying the selected product. Any other mode
 * dismisses a dialog from the crop screen and opens this app's page in system settings.
 */
public final class FlowClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object item;

    public FlowClickListener(Object owner, int mode, Object item) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                CreditItem item = (CreditItem) this.item;
                CreditsAdapter adapter = (CreditsAdapter) this.owner;
                IntentUtils.openUrl(adapter.owner.requireContext(), item.url);
                break;

            case 1:
                WelcomeFragment fragment = (WelcomeFragment) this.owner;
                Button button = (Button) this.item;
                // Users with access continue through showPopupOrRun(false, false), while the skip
                // path in ActionClickListener types 4 and 5 passes true as the first argument.
                if (BillingProxy.hasAccess(fragment.requireContext())) {
                    Analytics.logEvent("WELCOME_CONTINUE", null);
                    fragment.showPopupOrRun(false, false);
                    break;
                }

                Analytics.logEvent("WELCOME_JOIN", null);

                BillingProxy proxy = BillingProxy.instance;
                // With no billing proxy instance, a long generic-error snackbar is shown, anchored
                // to the tapped button.
                if (proxy == null) {
                    Snackbar snack0 = Snackbar.make(button, button.getResources().getText(R.string.generic_error), Snackbar.LENGTH_LONG);
                    snack0.show();
                    break;
                }
                BillingProduct pack = proxy.getSelectedDetails();
                // When no product is selected, the click ends after the join event is logged.
                if (pack != null) {
                    proxy.startPurchase(fragment.getActivity(), pack);
                }
                break;

            default:
                CropFragment cropFragment = (CropFragment) this.owner;
                Dialog dialog = (Dialog) this.item;
                dialog.dismiss();

                Context context = cropFragment.requireContext();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name makes the settings screen open this
                // app's details page.
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);
                break;
        }
    }
}
