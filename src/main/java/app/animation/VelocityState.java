package app.animation;

/** A spring's value and velocity after a step. */
public final class VelocityState {
    public final float value;
    public final float velocity;

    public VelocityState(float value, float velocity) {
        this.value = value;
        this.velocity = velocity;
    }
}
