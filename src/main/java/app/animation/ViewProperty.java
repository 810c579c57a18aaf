/*
 * Maps a numeric propertyId to one View float attribute: 2 is alpha, 8 is scaleX, 9 is scaleY, 10
 * is rotation, 11 is rotationX, and any other id is rotationY. getValue and setValue cast the
 * target to View and pass it to getViewValue or setViewValue, whose switch chooses the accessor.
 * Every branch of the outer switches makes the same call, so only the inner switch decides
 * anything.
 */
package app.animation;

import android.view.View;

public final class ViewProperty extends FloatProperty {
    /**
     * Unknown ids are not rejected; they fall through to rotationY in both directions. For
     * example, id 3 reads and writes rotationY.
     */
    public final int propertyId;

    public ViewProperty(String str, int i) {
        // The name string is passed up as the holder's value.
        super(str);
        this.propertyId = i;
    }

    @Override
    public final float getValue(Object obj) {
        // A target that is not a View fails here with a ClassCastException.
        switch (this.propertyId) {
            case 2:
                return getViewValue((View) obj);
            case 8:
                return getViewValue((View) obj);
            case 9:
                return getViewValue((View) obj);
            case 10:
                return getViewValue((View) obj);
            case 11:
                return getViewValue((View) obj);
            default:
                return getViewValue((View) obj);
        }
    }

    @Override
    public final void setValue(Object obj, float f) {
        switch (this.propertyId) {
            case 2:
                setViewValue((View) obj, f);
                return;
            case 8:
                setViewValue((View) obj, f);
                return;
            case 9:
                setViewValue((View) obj, f);
                return;
            case 10:
                setViewValue((View) obj, f);
                return;
            case 11:
                setViewValue((View) obj, f);
                return;
            default:
                setViewValue((View) obj, f);
                return;
        }
    }

    public final float getViewValue(View view) {
        switch (this.propertyId) {
            case 2:
                return view.getAlpha();
            case 8:
                return view.getScaleX();
            case 9:
                return view.getScaleY();
            case 10:
                return view.getRotation();
            case 11:
                return view.getRotationX();
            default:
                return view.getRotationY();
        }
    }

    public final void setViewValue(View view, float value) {
        switch (this.propertyId) {
            case 2:
                view.setAlpha(value);
                return;
            case 8:
                view.setScaleX(value);
                return;
            case 9:
                view.setScaleY(value);
                return;
            case 10:
                view.setRotation(value);
                return;
            case 11:
                view.setRotationX(value);
                return;
            default:
                view.setRotationY(value);
                return;
        }
    }
}
