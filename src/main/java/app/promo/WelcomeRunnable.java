package app.promo;

import app.billing.HostActivity;
import com.quarenex.bebase.fragments.WelcomeFragment;

/**
 * Kind 0 reloads the welcome config state. Kind 2 shows the next slideshow background and comes
 * back in 2 s. Kind 3 shows the paid popup after a purchase. Any other kind shows the start
 * fragment without the flag. That path requires the fragment's activity to be a HostActivity, or
 * the cast throws.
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
        switch (this.kind){
            case 0:
                this.fragment.loadConfigState();
                return;
            case 2:
                WelcomeFragment welcome = this.fragment;
                welcome.backgroundIndex = (welcome.backgroundIndex + 1) % welcome.backgroundImages.length();
                welcome.imageSwitcher.setImageResource(welcome.backgroundImages.getResourceId(welcome.backgroundIndex, 0));
                welcome.imageSwitcher.postDelayed(this, 2000L);
                return;
            case 3:
                this.fragment.showPopupOrRun(this.fragment.isAdded(), true);
                return;
            default:
                ((HostActivity) this.fragment.requireActivity()).showStartFragment(false);
        }
    }
}
