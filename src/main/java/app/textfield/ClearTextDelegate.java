package app.textfield;

import android.view.View;
import android.widget.EditText;

import app.promo.ActionClickListener;

import textfield.IconDelegateBase;

/** The clear-text icon: a click (ActionClickListener kind 10) empties the field. */
public final class ClearTextDelegate extends IconDelegateBase {
    public ClearTextDelegate(EditText editText, View iconView) {
        super(editText, iconView);
        iconView.setOnClickListener(new ActionClickListener(10, this));
        refreshState();
    }

    /** The icon shows only while there is text to clear. */
    public void refreshState() {
        iconView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
