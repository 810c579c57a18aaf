package textfield;

import android.view.View;
import android.widget.EditText;

/** An icon at the end of a text field that acts on the field. */
public abstract class IconDelegateBase {
    public final EditText editText;
    public final View iconView;

    protected IconDelegateBase(EditText editText, View iconView) {
        this.editText = editText;
        this.iconView = iconView;
    }
}
