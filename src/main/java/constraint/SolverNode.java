package constraint;

import java.util.ArrayList;

/**
 * One position of a widget on one axis (its start, end or baseline). It depends on its targets and
 * is resolved once its value is known.
 */
public class SolverNode implements Solver {
    public final WidgetSolver run;
    public final ArrayList<Solver> targets = new ArrayList<>();
    public final ArrayList<Solver> dependents = new ArrayList<>();
    public int margin;
    public int offset;
    public Dimension dimension;
    public int value;
    public boolean resolved;

    public SolverNode(WidgetSolver run) {
        this.run = run;
    }

    public void setValue(int value) {
        this.value = value;
        this.resolved = true;
    }
}
