/*
 * An abstract getter and setter for one float on an untyped target; subclasses decide how the
 * target is cast.
 */
package app.animation;

import common.ObjectHolder;

public abstract class FloatProperty extends ObjectHolder {
    public FloatProperty(Object obj) {
        super(obj);
    }

    public abstract float getValue(Object target);

    public abstract void setValue(Object target, float value);
}
