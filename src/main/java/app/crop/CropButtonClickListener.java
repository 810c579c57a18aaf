package app.crop;

import android.os.Build;
import android.view.View;

import androidx.activity.result.m_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.a_2;
import androidx.fragment.app.v0_2;

import applog.AppLogger;

import analytics.Analytics;

import com.quarenex.bebase.fragments.OptionsFragment;
import com.quarenex.crop.R;

import compat.ContextPermissions;

import logutil.Logger2;

import picker.ImageMediaType;

import snackbar.SnackbarBuilder;

import java.util.List;

/**
 * kind picks which crop-screen button this handles. Most cases log an analytics event before
 * acting.
 */
public final class CropButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final CropFragment fragment;

    public CropButtonClickListener(CropFragment cropFragment, int i) {
        this.kind = i;
        this.fragment = cropFragment;
    }

    @Override
    public final void onClick(View view) {
        ImageMediaType imageType = ImageMediaType.INSTANCE;
        switch (this.kind) {
            case 0: {
                CropFragment cropFragment = this.fragment;
                int mode = CropFragment.DEFAULT_MODE;
                m_2 request = new m_2();
                request.a = imageType;
                // Kind 0 and kind 3 launch the same image request. Only kind 3 logs an event.
                cropFragment.requestLauncher.a(request);
                return;
            }
            case 1: {
                CropFragment cropFragment = this.fragment;
                int mode = CropFragment.DEFAULT_MODE;
                cropFragment.getClass();
                Analytics.logEvent("CROP_SAVE", null);
                // Without a source bitmap there is nothing to save, so only the error snackbar
                // shows.
                if (cropFragment.originalBitmap == null) {
                    SnackbarBuilder.make(cropFragment.cropView, cropFragment.requireContext().getString(R.string.save_error)).show();
                    return;
                } else if (Build.VERSION.SDK_INT < 29) {
                    if (ContextPermissions.check(cropFragment.requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                        AppLogger.instance.getClass();
                        Logger2.checkArgs(new Object[0]);
                        cropFragment.saveCrop();
                        return;
                    }
                    AppLogger.instance.getClass();
                    Logger2.checkArgs(new Object[0]);
                    cropFragment.pickMediaLauncher.a("android.permission.WRITE_EXTERNAL_STORAGE");
                    return;
                } else {
                    // From API 29 on, no runtime permission is checked before saving.
                    cropFragment.saveCrop();
                    return;
                }
            }
            case 2: {
                CropFragment cropFragment = this.fragment;
                int mode = CropFragment.DEFAULT_MODE;
                cropFragment.getClass();
                Analytics.logEvent("CROP_SCREEN_OPTIONS", null);
                v0_2 parentFragmentManager = cropFragment.getParentFragmentManager();
                OptionsFragment optionsFragment = new OptionsFragment();
                parentFragmentManager.getClass();
                a_2 transaction = new a_2(parentFragmentManager);
                transaction.r = true;
                transaction.d = R.anim.slide_in_right;
                transaction.e = R.anim.slide_out_left;
                transaction.f = R.anim.slide_in_left;
                transaction.g = R.anim.slide_out_right;
                // The name passed is the simple class name of the last fragment in the list. An
                // empty list makes get(size - 1) throw.
                List list = parentFragmentManager.c.f();
                transaction.c(((Fragment) list.get(list.size() - 1)).getClass().getSimpleName());
                // OptionsFragment goes into fragment_container under the tag "OptionsFragment".
                transaction.g(R.id.fragment_container, optionsFragment, "OptionsFragment", 2);
                transaction.e(false);
                return;
            }
            case 3: {
                CropFragment cropFragment = this.fragment;
                int mode = CropFragment.DEFAULT_MODE;
                cropFragment.getClass();
                Analytics.logEvent("CROP_REPLACE_PHOTO", null);
                m_2 request = new m_2();
                request.a = imageType;
                cropFragment.requestLauncher.a(request);
                return;
            }
            case 4: {
                CropFragment cropFragment = this.fragment;
                int mode = CropFragment.DEFAULT_MODE;
                cropFragment.getClass();
                Analytics.logEvent("CROP_BORDERS_NONE", null);
                // Mode 1 (no borders) also shows the hint, which the first touch hides again.
                cropFragment.setMode(1);
                cropFragment.hintContainer.setVisibility(0);
                return;
            }
            case 5: {
                CropFragment cropFragment = this.fragment;
                // Blur and white borders need foregroundBitmap. Clicks before it exists are
                // ignored and not logged.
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
