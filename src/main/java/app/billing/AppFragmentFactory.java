package app.billing;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;

import app.promo.AfterPurchaseDialog;

/** Recreates the after-purchase dialog (it has no empty constructor) for the activity; other fragments as usual. */
public final class AppFragmentFactory extends FragmentFactory {
    public final FragmentActivity activity;

    public AppFragmentFactory(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Fragment instantiate(ClassLoader classLoader, String className) {
        if (className.equals(AfterPurchaseDialog.class.getName())) {
            return new AfterPurchaseDialog(this.activity, BillingProxy.hasAccess(this.activity));
        }
        return super.instantiate(classLoader, className);
    }
}
