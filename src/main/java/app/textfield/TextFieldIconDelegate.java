package app.textfield;

/** An end icon whose click is handled by its delegate (ActionClickListener kind 11). */
public interface TextFieldIconDelegate {
    void onIconClick();
}
