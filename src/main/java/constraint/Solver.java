package constraint;

/** A part of the layout graph: a widget's solver or one of its nodes. */
public interface Solver {
}
