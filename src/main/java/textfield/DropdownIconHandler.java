package textfield;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AutoCompleteTextView;

import app.crop.CropTouchListener;
import app.crop.ViewAnimatorListener;
import app.promo.ActionClickListener;
import app.textfield.TextFieldIconDelegate;

/**
 * The dropdown arrow of an AutoCompleteTextView. A tap on the field (CropTouchListener kind 2) or
 * on the icon (ActionClickListener kind 11) opens or closes the list; the icon is activated while
 * the list shows and fades in (ViewAnimatorListener kind 1) on every change.
 */
public final class DropdownIconHandler extends IconDelegateBase implements TextFieldIconDelegate {
    /** When the last touch on the field ended; set by CropTouchListener. */
    public long lastTouchTime;
    /** Set after each touch on the field; CropTouchListener clears it when 300 ms have passed. */
    public boolean touchToggled;
    private final ValueAnimator fadeIn = ValueAnimator.ofFloat(0f, 1f);

    public DropdownIconHandler(AutoCompleteTextView field, View iconView) {
        super(field, iconView);
        fadeIn.setDuration(67);
        fadeIn.addUpdateListener(new ViewAnimatorListener(1, this));
        field.setOnTouchListener(new CropTouchListener(2, this));
        iconView.setOnClickListener(new ActionClickListener(11, this));
    }

    /** A touch ending on the field toggles the list, unless a touch just before already did. */
    public void handleTouchUp() {
        if (!touchToggled) {
            onIconClick();
        }
    }

    @Override
    public void onIconClick() {
        AutoCompleteTextView field = (AutoCompleteTextView) editText;
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.showDropDown();
        }
        iconView.setActivated(field.isPopupShowing());
        fadeIn.start();
    }
}
