package app.animation;

/**
 * A damped spring pulling towards finalPosition. The value and velocity after a step follow the
 * exact solution of x'' = -stiffness * x - 2 * dampingRatio * sqrt(stiffness) * x'.
 */
public final class SpringForce {
    public double finalPosition;
    public final double stiffness;
    public final double dampingRatio;
    /** The spring is at rest when it is nearer than valueThreshold ... */
    public final double valueThreshold;
    /** ... and slower than velocityThreshold (units per second). */
    public final double velocityThreshold;

    public SpringForce(double finalPosition, double stiffness, double dampingRatio, double valueThreshold) {
        this.finalPosition = finalPosition;
        this.stiffness = stiffness;
        this.dampingRatio = dampingRatio;
        this.valueThreshold = valueThreshold;
        this.velocityThreshold = valueThreshold * 62.5;
    }

    /** Returns the value and velocity (per second) deltaTime milliseconds after the given ones. */
    public VelocityState updateValues(double value, double velocity, long deltaTime) {
        double t = deltaTime / 1000d;
        double x0 = value - finalPosition;
        double omega = Math.sqrt(stiffness);
        double zeta = dampingRatio;
        double x;
        double v;
        if (zeta > 1) {
            double root = omega * Math.sqrt(zeta * zeta - 1);
            double gammaPlus = -zeta * omega + root;
            double gammaMinus = -zeta * omega - root;
            double b = (gammaMinus * x0 - velocity) / (gammaMinus - gammaPlus);
            double a = x0 - b;
            x = a * Math.exp(gammaMinus * t) + b * Math.exp(gammaPlus * t);
            v = a * gammaMinus * Math.exp(gammaMinus * t) + b * gammaPlus * Math.exp(gammaPlus * t);
        } else if (zeta == 1) {
            double a = x0;
            double b = velocity + omega * x0;
            double decay = Math.exp(-omega * t);
            x = (a + b * t) * decay;
            v = (b - omega * (a + b * t)) * decay;
        } else {
            double dampedOmega = omega * Math.sqrt(1 - zeta * zeta);
            double cosCoeff = x0;
            double sinCoeff = (velocity + zeta * omega * x0) / dampedOmega;
            double decay = Math.exp(-zeta * omega * t);
            double cos = Math.cos(dampedOmega * t);
            double sin = Math.sin(dampedOmega * t);
            x = decay * (cosCoeff * cos + sinCoeff * sin);
            v = -zeta * omega * x + decay * dampedOmega * (sinCoeff * cos - cosCoeff * sin);
        }
        return new VelocityState((float) (x + finalPosition), (float) v);
    }
}
