/*
 * One click handler for the crop screen, where kind selects the action. Kinds 0 and 3 open the
 * image-only picker, and 3 also logs an event. Kind 1 saves the crop and kind 2 slides in the
 * options screen. Kind 4 selects border mode 1 and shows the hint, kind 5 selects mode 2, and any
 * higher kind selects mode 3. Kinds other than 0 log an analytics event when they act.
 */
package app.crop;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.Analytics;

import com.quarenex.bebase.fragments.OptionsFragment;
import com.quarenex.crop.R;

import logging.Logger2;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public final class CropButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final CropFragment fragment;

    public CropButtonClickListener(CropFragment cropFragment, int i) {
        this.kind = i;
        this.fragment = cropFragment;
    }

    @Override
    public final void onClick(View view) {
        // Both picker launches restrict the choice to images.
        String imageType = PickImageContract.IMAGE_ONLY;
        switch (this.kind) {
            case 0: {
                CropFragment cropFragment = this.fragment;
                PickImageRequest request = new PickImageRequest();
                request.mediaType = imageType;
                cropFragment.pickImageLauncher.launch(request);
                return;
            }
            case 1: {
                CropFragment cropFragment = this.fragment;
                Analytics.logEvent("CROP_SAVE", null);
                // With no loaded bitmap there is nothing to save, so an error snackbar is shown
                // instead.
                if (cropFragment.originalBitmap == null) {
                    Snackbar.make(cropFragment.cropView, cropFragment.requireContext().getString(R.string.save_error), Snackbar.LENGTH_LONG).show();
                    return;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(cropFragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Logger2.checkArgs(new Object[0]);
                        cropFragment.saveCrop();
                        return;
                    }
                    Logger2.checkArgs(new Object[0]);
                    cropFragment.storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                } else {
                    cropFragment.saveCrop();
                    return;
                }
            }
            case 2: {
                CropFragment cropFragment = this.fragment;
                Analytics.logEvent("CROP_SCREEN_OPTIONS", null);
                FragmentManager parentFragmentManager = cropFragment.getParentFragmentManager();
                OptionsFragment optionsFragment = new OptionsFragment();
                FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                transaction.setReorderingAllowed(true);
                // The four animations are the enter, exit, pop-enter and pop-exit animations, so
                // going back reverses the slide.
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                List list = parentFragmentManager.getFragments();
                // The back stack entry is named after the last fragment's simple class name, for
                // example "CropFragment". The fragment list must not be empty, or get(size - 1)
                // throws.
                transaction.addToBackStack(((Fragment) list.get(list.size() - 1)).getClass().getSimpleName());
                // The container's current fragment is replaced by the options screen, tagged
                // "OptionsFragment".
                transaction.replace(R.id.fragment_container, optionsFragment, "OptionsFragment");
                transaction.commit();
                return;
            }
            case 3: {
                CropFragment cropFragment = this.fragment;
                Analytics.logEvent("CROP_REPLACE_PHOTO", null);
                PickImageRequest request = new PickImageRequest();
                request.mediaType = imageType;
                cropFragment.pickImageLauncher.launch(request);
                return;
            }
            case 4: {
                CropFragment cropFragment = this.fragment;
                Analytics.logEvent("CROP_BORDERS_NONE", null);
                // The "none" border mode also makes the hint visible again.
                cropFragment.setMode(1);
                cropFragment.hintContainer.setVisibility(View.VISIBLE);
                return;
            }
            case 5: {
                CropFragment cropFragment = this.fragment;
                // The blur and white modes need a foreground bitmap. Without one the click is
                // ignored and no event is logged.
                if (cropFragment.foregroundBitmap != null) {
                    Analytics.logEvent("CROP_BORDERS_BLUR", null);
                    cropFragment.setMode(2);
                    return;
                }
                return;
            }
            default: {
                CropFragment cropFragment = this.fragment;
                if (cropFragment.foregroundBitmap != null) {
                    Analytics.logEvent("CROP_BORDERS_WHITE", null);
                    cropFragment.setMode(3);
                    return;
                }
                return;
            }
        }
    }
}
