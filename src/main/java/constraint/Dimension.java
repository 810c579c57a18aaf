package constraint;

/** A widget's size on one axis; limit is its wrap-content size. */
public final class Dimension extends SolverNode {
    public int limit;

    public Dimension(WidgetSolver run) {
        super(run);
    }
}
