/*
 * Tests the end icons of text fields under Robolectric: a clear icon, a password visibility toggle
 * and a dropdown toggle for an AutoCompleteTextView. Each test builds a plain Activity and shows
 * the field next to an ImageView icon as the content view. It hands both to the delegate or
 * handler, then drives them with performClick or with touch-up events dispatched to the field. It
 * checks the field's text, transformation, cursor or popup and the icon's visibility, selected,
 * activated and alpha states. The dropdown test also rewinds the handler's lastTouchTime field to
 * step past its quick-touch check.
 */
package textfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.textfield.ClearTextDelegate;
import app.textfield.PasswordToggleDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The end icons of text fields, clicked and touched as a user would. */
@RunWith(RobolectricTestRunner.class)
public class TextFieldIconTest {
    private Activity activity;
    private ImageView icon;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The icon is created fresh for each test, so no state a delegate sets on it carries into
        // the next test.
        icon = new ImageView(activity);
    }

    /**
     * Replaces the activity's content with the field and the icon side by side, attaching both to
     * its window; returning the field as its own type lets tests keep calling AutoCompleteTextView
     * methods.
     */
    private <T extends EditText> T shown(T field) {
        LinearLayout root = new LinearLayout(activity);
        root.addView(field);
        root.addView(icon);
        activity.setContentView(root);
        return field;
    }

    @Test
    public void clearIconShowsOnceTypedEmptiesTheFieldAndHides() {
        EditText field = shown(new EditText(activity));
        new ClearTextDelegate(field, icon);
        assertEquals(View.GONE, icon.getVisibility());
        field.append("crop");
        assertEquals(View.VISIBLE, icon.getVisibility());

        // The click empties the text, and the icon goes back to GONE, so hiding follows the field
        // becoming empty again.
        icon.performClick();

        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void passwordToggleKeepsTheCursor() {
        EditText field = shown(new EditText(activity));
        field.setText("secret");
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The cursor sits after "sec"; the checks below require both toggles to leave it at 3.
        field.setSelection(3);
        new PasswordToggleDelegate(field, icon);

        // The first click drops the transformation so the text shows in clear and marks the icon
        // selected; the second puts a PasswordTransformationMethod back and clears the selected
        // state.
        icon.performClick();
        assertNull(field.getTransformationMethod());
        assertEquals(3, field.getSelectionEnd());
        assertTrue(icon.isSelected());

        icon.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(3, field.getSelectionEnd());
        assertFalse(icon.isSelected());
    }

    private static void touchUp(View view) {
        long now = SystemClock.uptimeMillis();
        // Sends a lone ACTION_UP at (1, 1) with no ACTION_DOWN before it, using the uptime clock
        // for both down time and event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void touchTogglesTheDropdownOncePerQuickTouchAndFadesTheIcon() {
        AutoCompleteTextView field = shown(new AutoCompleteTextView(activity));
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"1:1", "4:5"}));
        DropdownIconHandler dropdown = new DropdownIconHandler(field, icon);

        touchUp(field);
        assertTrue(field.isPopupShowing());
        assertTrue(icon.isActivated());
        assertEquals(0f, icon.getAlpha(), 0f);
        // The icon starts at alpha 0 when the popup opens and must reach 1 within 100 ms of looper
        // time, so the fade lasts no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1f, icon.getAlpha(), 0f);

        // Setting lastTouchTime to the current wall-clock time makes the next touch count as
        // quick, so it is ignored and the popup stays open.
        dropdown.lastTouchTime = System.currentTimeMillis();
        touchUp(field);
        assertTrue(field.isPopupShowing());

        // Moving the last touch 1000 ms back puts it outside the quick window, so this touch
        // closes the popup and deactivates the icon.
        dropdown.lastTouchTime -= 1000;
        touchUp(field);
        assertFalse(field.isPopupShowing());
        assertFalse(icon.isActivated());
    }

    @Test
    public void iconClickTogglesTheDropdown() {
        AutoCompleteTextView field = shown(new AutoCompleteTextView(activity));
        field.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"1:1"}));
        new DropdownIconHandler(field, icon);

        // Clicks on the icon alone also toggle the popup: the first opens it, the second closes
        // it.
        icon.performClick();
        assertTrue(field.isPopupShowing());
        icon.performClick();
        assertFalse(field.isPopupShowing());
    }
}
