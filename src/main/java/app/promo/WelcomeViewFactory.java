package app.promo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.quarenex.bebase.fragments.WelcomeFragment;

/**
 * Builds each child view for a ViewSwitcher.
 */
public final class WelcomeViewFactory implements ViewSwitcher.ViewFactory {
    public final WelcomeFragment fragment;

    public WelcomeViewFactory(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View makeView() {
        Fragment fragment = this.fragment;
        // The ImageView fills its parent. Center-crop scales the image to cover the whole view
        // without distortion and cuts off the overflow.
        ImageView imageView = new ImageView(fragment.requireContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
