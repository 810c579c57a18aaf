package app.crop;

import android.view.MotionEvent;
import android.view.View;

import com.quarenex.crop.R;

import textfield.DropdownIconHandler;

/**
 * For kinds 0 and 1 target is a CropFragment; for other kinds it is a DropdownIconHandler. Always
 * returning false lets the view's own touch handling still run.
 */
public final class CropTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public CropTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                CropFragment cropFragment = (CropFragment) this.target;
                cropFragment.hintContainer.setVisibility(View.INVISIBLE);
                return false;
            }
            case 1: {
                CropFragment cropFragment = (CropFragment) this.target;
                // In mode 1 only, the overlay is semi-transparent black while touching and solid
                // black on ACTION_UP.
                if (cropFragment.mode == 1) {
                    int action = motionEvent.getAction();
                    cropFragment.overlayView.setDimmedColor(cropFragment.requireContext().getColor(action == MotionEvent.ACTION_UP ? R.color.black : R.color.black_70a));
                    cropFragment.overlayView.invalidate();
                }
                return false;
            }
            default: {
                DropdownIconHandler delegate = (DropdownIconHandler) this.target;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // An ACTION_UP more than 300 ms after the last one clears touchToggled first.
                    // A negative gap, from a clock moved back, is treated the same way.
                    long elapsed = System.currentTimeMillis() - delegate.lastTouchTime;
                    if (elapsed < 0 || elapsed > 300) {
                        delegate.touchToggled = false;
                    }
                    delegate.handleTouchUp();
                    delegate.touchToggled = true;
                    delegate.lastTouchTime = System.currentTimeMillis();
                }
                return false;
            }
        }
    }
}
