package app.textfield;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.promo.ActionClickListener;

import textfield.IconDelegateBase;

/** The password-visibility icon: a click (ActionClickListener's default kind) masks or shows the text. */
public final class PasswordToggleDelegate extends IconDelegateBase {
    public PasswordToggleDelegate(EditText editText, View iconView) {
        super(editText, iconView);
        iconView.setOnClickListener(new ActionClickListener(12, this));
        refreshState();
    }

    /** The icon is selected while the text shows in plain. */
    public void refreshState() {
        iconView.setSelected(!(editText.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
