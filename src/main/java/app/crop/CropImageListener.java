/*
 * Forwards uCrop TransformImageView load events to the CropFragment it was built with: a failed
 * load shows the fragment's failure state, a completed load hides its loading container, and scale
 * and rotate changes are ignored.
 */
package app.crop;

import android.view.View;

import com.yalantis.ucrop.view.TransformImageView;

public final class CropImageListener implements TransformImageView.TransformImageListener {
    public final CropFragment fragment;

    public CropImageListener(CropFragment cropFragment) {
        fragment = cropFragment;
    }

    @Override
    public final void onLoadFailure(Exception exception) {
        CropFragment cropFragment = fragment;
        cropFragment.showLoadFailure();
    }

    @Override
    public final void onScale(float f) {
    }

    @Override
    public final void onRotate(float f) {
    }

    @Override
    public final void onLoadComplete() {
        CropFragment cropFragment = fragment;
        // The check lets a load complete without error when the fragment has no loading container
        // set.
        if (cropFragment.loadingContainer != null) {
            // GONE also stops the container taking layout space.
            cropFragment.loadingContainer.setVisibility(View.GONE);
        }
    }
}
