package app.promo;

import app.billing.HostActivity;
import com.quarenex.bebase.fragments.WelcomeFragment;

/**
 * Kind 0 reloads the welcome config state. Any other kind shows the start fragment without the
 * flag. That path requires the fragment's activity to be a HostActivity, or the cast throws.
 */
public final class WelcomeRunnable implements Runnable {
    public final WelcomeFragment fragment;
    public final int kind;

    public WelcomeRunnable(WelcomeFragment welcomeFragment, int kind) {
        this.kind = kind;
        this.fragment = welcomeFragment;
    }

    @Override
    public final void run() {
        int defaultValue;

        switch (this.kind){
            case 0:
                defaultValue = WelcomeFragment.DEFAULT_VALUE;
                this.fragment.loadConfigState();
                return;
            default:
                defaultValue = WelcomeFragment.DEFAULT_VALUE;
                ((HostActivity) this.fragment.requireActivity()).showStartFragment(false);
        }
    }
}
