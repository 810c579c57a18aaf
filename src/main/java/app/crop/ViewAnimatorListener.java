/*
 * Applies each ValueAnimator frame's Float value to a target. Kind 0 sets a View's scaleY, and any
 * other kind sets the alpha of a DropdownIconHandler's iconView. The animator must produce Float
 * values, or the cast to Float fails.
 */
package app.crop;

import android.animation.ValueAnimator;
import android.view.View;

import textfield.DropdownIconHandler;
import textfield.IconDelegateBase;

public final class ViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ViewAnimatorListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0: {
                View view = (View) this.target;
                view.setScaleY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            }
            default: {
                // The target must be a DropdownIconHandler; it is used through IconDelegateBase
                // only for its iconView field.
                IconDelegateBase delegate = (DropdownIconHandler) this.target;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                delegate.iconView.setAlpha(floatValue);
                return;
            }
        }
    }
}
