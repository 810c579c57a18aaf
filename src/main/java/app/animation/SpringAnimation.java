package app.animation;

import java.util.ArrayList;

/**
 * Drives a property of a target with a SpringForce. AnimationHandler steps it while it is in the
 * handler's callbacks; minValue and maxValue bound the value.
 */
public final class SpringAnimation extends Animation2 {
    public final Object target;
    public final FloatProperty property;
    public final SpringForce spring;
    public final ArrayList endListeners = new ArrayList();
    public float value;
    public float velocity;
    public float minValue = -Float.MAX_VALUE;
    public float maxValue = Float.MAX_VALUE;
    /** A final position to switch to on the next frame; Float.MAX_VALUE when there is none. */
    public float pendingPosition = Float.MAX_VALUE;
    public long lastFrameTime;
    public boolean endRequested;
    public boolean running;
    public boolean startValueSet;

    /** Starts from the property's current value. */
    public SpringAnimation(Object target, FloatProperty property, SpringForce spring) {
        this.target = target;
        this.property = property;
        this.spring = spring;
        this.value = property.getValue(target);
    }

    public void setPropertyValue(float value) {
        property.setValue(target, value);
    }
}
