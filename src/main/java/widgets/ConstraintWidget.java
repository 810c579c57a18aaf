package widgets;

import constraint.AxisSolver;
import util.AnchorType;

/** A widget of a constraint layout: its four sides, size rules and the solver of each axis. */
public final class ConstraintWidget {
    public final ConstraintAnchor left = new ConstraintAnchor(this, AnchorType.LEFT);
    public final ConstraintAnchor top = new ConstraintAnchor(this, AnchorType.TOP);
    public final ConstraintAnchor right = new ConstraintAnchor(this, AnchorType.RIGHT);
    public final ConstraintAnchor bottom = new ConstraintAnchor(this, AnchorType.BOTTOM);
    public final AxisSolver horizontal = new AxisSolver(this, 0);
    public final AxisSolver vertical = new AxisSolver(this, 1);
    public int minWidth;
    public int maxWidth;
    public int minHeight;
    public int maxHeight;
    /** The widget whose size percent sizes are taken of. */
    public ConstraintWidget percentParent;
    public float horizontalPercent = 1f;
    public float verticalPercent = 1f;
    /** Width divided by height. */
    public float dimensionRatio;
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;
}
