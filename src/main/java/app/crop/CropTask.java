/*
 * One Runnable for the crop screen, where kind selects the step. Kind 0 records the crop view's
 * on-screen bounds and kind 1 calls onCropSaved. Kind 2 shows the "done" dialog and schedules its
 * fade, and kind 3 reports a save error. Any other kind redraws every ratio item.
 */
package app.crop;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.quarenex.crop.R;

import app.promo.ItemAdapter;

import com.google.android.material.snackbar.Snackbar;

public final class CropTask implements Runnable {
    public final int kind;
    public final CropFragment fragment;

    public CropTask(CropFragment cropFragment, int i) {
        this.kind = i;
        this.fragment = cropFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CropFragment cropFragment = this.fragment;
                // Bounds come from the view's x and y, which include translation, and are
                // truncated to int. For example, an x of 10.7 with a width of 100 gives a left of
                // 10 and a right of 110.
                cropFragment.cropBounds = new Rect((int) cropFragment.cropView.getX(), (int) cropFragment.cropView.getY(), (int) (cropFragment.cropView.getX() + ((float) cropFragment.cropView.getWidth())), (int) (cropFragment.cropView.getY() + ((float) cropFragment.cropView.getHeight())));
                return;
            }
            case 1: {
                CropFragment cropFragment = this.fragment;
                cropFragment.onCropSaved();
                return;
            }
            case 2: {
                CropFragment cropFragment = this.fragment;
                // The dialog uses a theme without a background, and the delayed fade is posted to
                // the main looper.
                Dialog dialog = new Dialog(cropFragment.requireContext(), R.style.NoBackgroundDialogTheme);
                dialog.setContentView(R.layout.dialog_done);
                dialog.show();
                Handler handler = new Handler(Looper.getMainLooper());
                // The indicator turns invisible but keeps its layout space. The dialog starts
                // fading after 2000 ms.
                cropFragment.loadingIndicator.setVisibility(View.INVISIBLE);
                handler.postDelayed(new CropDialogTask(cropFragment, dialog, 0), 2000);
                return;
            }
            case 3: {
                CropFragment cropFragment = this.fragment;
                // The loading container may be null, so it is hidden (GONE) only when present.
                View view = cropFragment.loadingContainer;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                // The error snackbar is anchored to the crop view.
                Snackbar.make(cropFragment.cropView, cropFragment.requireContext().getString(R.string.save_error), Snackbar.LENGTH_LONG).show();
                return;
            }
            default: {
                CropFragment cropFragment = this.fragment;
                ItemAdapter adapter = cropFragment.ratioAdapter;
                int size = cropFragment.ratioItems.size();
                // Every ratio item, from index 0 to size - 1, is marked changed, so each visible
                // binding redraws without the list being rebuilt.
                adapter.notifyItemRangeChanged(0, size);
                return;
            }
        }
    }
}
