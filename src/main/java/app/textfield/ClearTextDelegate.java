package app.textfield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.promo.ActionClickListener;

import textfield.IconDelegateBase;

/** The clear-text icon: a click (ActionClickListener kind 10) empties the field; typing refreshes it. */
public final class ClearTextDelegate extends IconDelegateBase implements TextWatcher {
    public ClearTextDelegate(EditText editText, View iconView) {
        super(editText, iconView);
        iconView.setOnClickListener(new ActionClickListener(10, this));
        editText.addTextChangedListener(this);
        refreshState();
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        refreshState();
    }

    /** The icon shows only while there is text to clear. */
    public void refreshState() {
        iconView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
