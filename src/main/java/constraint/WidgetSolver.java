/*
 * Solves one orientation of a widget's layout. startAnchor and endAnchor hold positions and
 * dimension holds the size, each linked to targets it depends on and dependents to update. connect
 * and connectWithDimension build these links, and the static lookups map an anchor's target to the
 * node on the target widget. applyConnection turns two resolved target positions into a size and
 * start and end positions.
 */
package constraint;

import util.AnchorType;

import widgets.ConstraintAnchor;
import widgets.ConstraintWidget;

public abstract class WidgetSolver implements Solver {
    public final SolverNode endAnchor;
    public final Dimension dimension;
    public final SolverNode startAnchor;
    public ConstraintWidget widget;
    public int weight;
    public int margin;
    public boolean optimized;
    public int dimensionBehaviour;
    public int dimensionState;
    public Container container;

    public WidgetSolver(ConstraintWidget widget) {
        this.dimension = new Dimension(this);
        this.margin = 0;
        this.optimized = false;
        this.startAnchor = new SolverNode(this);
        this.endAnchor = new SolverNode(this);
        this.weight = 1;
        this.widget = widget;
    }

    public static void connect(SolverNode start, SolverNode end, int margin) {
        start.targets.add(end);
        start.margin = margin;
        end.dependents.add(start);
    }

    /**
     * Index 1 and 3 give the horizontal start and end, 2 and 4 the vertical start and end, and 5
     * the baseline. A missing target or any other index gives null.
     */
    public static SolverNode getAnchorForType(ConstraintAnchor anchor) {
        ConstraintAnchor target = anchor.target;
        if (target == null) return null;
        int idx = AnchorType.indexOf(target.type);
        ConstraintWidget w = target.widget;
        switch (idx) {
            case 1: return w.horizontal.startAnchor;
            case 2: return w.vertical.startAnchor;
            case 3: return w.horizontal.endAnchor;
            case 4: return w.vertical.endAnchor;
            case 5: return w.vertical.baseline;
            default: return null;
        }
    }

    public static SolverNode getTargetAnchor(ConstraintAnchor anchor, int orientation) {
        ConstraintAnchor target = anchor.target;
        if (target == null) return null;
        ConstraintWidget w = target.widget;
        WidgetSolver s = (orientation == 0)
                ? w.horizontal : w.vertical;
        int idx = AnchorType.indexOf(target.type);
        if (idx == 1 || idx == 2) return s.startAnchor;
        if (idx == 3 || idx == 4) return s.endAnchor;
        return null;
    }

    /**
     * The start node depends on both the end node and this solver's dimension, while the passed
     * dim records the start as a dependent.
     */
    public final void connectWithDimension(SolverNode start, SolverNode end, int offset, Dimension dim) {
        start.targets.add(end);
        start.targets.add(this.dimension);
        end.dependents.add(start);
        dim.dependents.add(start);
        start.offset = offset;
        start.dimension = dim;
    }

    public abstract void applyConstraints();
    public abstract void solveHorizontal();
    public abstract void solveVertical();

    /**
     * Raises value to the minimum, then lowers it to the maximum only when that maximum is
     * positive. With min 10 and max 50, an input of 80 gives 50 and 5 gives 10; max 0 means no
     * upper limit.
     */
    public final int clampDimension(int value, int orientation) {
        if (orientation == 0) {
            ConstraintWidget w = this.widget;
            int max = w.maxWidth;
            int r = Math.max(w.minWidth, value);
            if (max > 0) r = Math.min(max, r);
            return r == value ? value : r;
        }
        ConstraintWidget w = this.widget;
        int max = w.maxHeight;
        int r = Math.max(w.minHeight, value);
        if (max > 0) r = Math.min(max, r);
        return r == value ? value : r;
    }

    public long getResolvedValue() {
        return this.dimension.resolved ? this.dimension.value : 0;
    }

    public abstract boolean canResolve();

    // Resolves the size and then the start/end positions between two resolved anchors.
    public final void applyConnection(ConstraintAnchor anchorA, ConstraintAnchor anchorB, int orientation) {
        SolverNode nodeA = WidgetSolver.getAnchorForType(anchorA);
        SolverNode nodeB = WidgetSolver.getAnchorForType(anchorB);
        // Both anchors must have targets, since a null node is dereferenced here. Nothing happens
        // until both target positions are known.
        if (!nodeA.resolved || !nodeB.resolved) return;

        int posA = nodeA.value + anchorA.getMargin();
        int posB = nodeB.value - anchorB.getMargin();
        // Margins move the bounds inward: targets at 0 and 200 with margins of 8 give posA 8, posB
        // 192 and spacing 184.
        int spacing = posB - posA;
        Dimension dim = this.dimension;
        if (!dim.resolved && this.dimensionState == 3) {
            switch (this.dimensionBehaviour) {
                case 0: dim.setValue(clampDimension(spacing, orientation)); break;
                case 1: {
                    int limit = clampDimension(dim.limit, orientation);
                    dim.setValue(Math.min(limit, spacing));
                    break;
                }
                case 2: {
                    ConstraintWidget parent = this.widget.percentParent;
                    if (parent != null) {
                        WidgetSolver parentSolver = (orientation == 0)
                                ? parent.horizontal : parent.vertical;
                        if (parentSolver.dimension.resolved) {
                            float pct = (orientation == 0) ? this.widget.horizontalPercent : this.widget.verticalPercent;
                            // Takes a percentage of the resolved parent size, rounded to nearest:
                            // a parent of 400 at 0.25 gives 100, which is then clamped.
                            int scaled = (int)(parentSolver.dimension.value * pct + 0.5f);
                            dim.setValue(clampDimension(scaled, orientation));
                        }
                    }
                    break;
                }
                case 3: {
                    ConstraintWidget self = this.widget;
                    WidgetSolver horiz = self.horizontal;
                    boolean fillBoth = horiz.dimensionState == 3 && horiz.dimensionBehaviour == 3
                            && self.vertical.dimensionState == 3 && self.vertical.dimensionBehaviour == 3;
                    if (!fillBoth) {
                        // Size follows the other orientation through dimensionRatio. For
                        // orientation 1 it divides, so a width of 300 with ratio 1.5 gives 200;
                        // orientation 0 multiplies. This is skipped when both orientations use
                        // this case.
                        Dimension mirror = (orientation == 0) ? self.vertical.dimension : self.horizontal.dimension;
                        if (mirror.resolved) {
                            float r2 = self.dimensionRatio;
                            dim.setValue(orientation == 1
                                    ? (int)((float)mirror.value / r2 + 0.5f)
                                    : (int)((float)mirror.value * r2 + 0.5f));
                        }
                    }
                    break;
                }
            }
        }
        // Stops while the size is still unresolved, as when a percent widget has no resolved
        // parent size.
        if (!dim.resolved) return;

        int dimVal = dim.value;
        SolverNode anchorSolverA = this.startAnchor;
        SolverNode anchorSolverB = this.endAnchor;
        if (dimVal == spacing) {
            anchorSolverA.setValue(posA);
            anchorSolverB.setValue(posB);
            return;
        }
        float bias = (orientation == 0) ? this.widget.horizontalBias : this.widget.verticalBias;
        // When both anchors target the same node, margins are ignored and the widget is centred on
        // it: a node at 100 with size 40 gives start 80 and end 120.
        if (nodeA == nodeB) {
            posA = nodeA.value;
            posB = nodeB.value;
            bias = 0.5f;
        }
        // Bias splits the free space: posA 8, posB 192, size 100 and bias 0.5 give 8.5 + 0.5 * 84
        // = 50.5, truncated to start 50, so the end is 150.
        float blend = posA + 0.5f + (bias * (posB - posA - dimVal));
        anchorSolverA.setValue((int) blend);
        anchorSolverB.setValue(anchorSolverA.value + dim.value);
    }
}
