package constraint;

import widgets.ConstraintAnchor;
import widgets.ConstraintWidget;

/** The solver of one axis of a widget: orientation 0 horizontal (left/right), 1 vertical (top/bottom). */
public final class AxisSolver extends WidgetSolver {
    public final int orientation;
    public final SolverNode baseline = new SolverNode(this);

    public AxisSolver(ConstraintWidget widget, int orientation) {
        super(widget);
        this.orientation = orientation;
    }

    /** Makes this axis' start and end depend on the nodes their anchors are connected to. */
    @Override
    public void applyConstraints() {
        ConstraintAnchor first = orientation == 0 ? widget.left : widget.top;
        ConstraintAnchor second = orientation == 0 ? widget.right : widget.bottom;
        if (first.target != null) {
            connect(startAnchor, getTargetAnchor(first, orientation), first.getMargin());
        }
        if (second.target != null) {
            connect(endAnchor, getTargetAnchor(second, orientation), -second.getMargin());
        }
    }

    @Override
    public void solveHorizontal() {
        if (orientation == 0) {
            applyConnection(widget.left, widget.right, 0);
        }
    }

    @Override
    public void solveVertical() {
        if (orientation == 1) {
            applyConnection(widget.top, widget.bottom, 1);
        }
    }

    /** A match-constraint size can be worked out on its own only when it spreads (behaviour 0). */
    @Override
    public boolean canResolve() {
        return dimensionState != 3 || dimensionBehaviour == 0;
    }
}
