package constraint;

/** The group of solvers that a WidgetSolver is laid out with. */
public final class Container {
}
