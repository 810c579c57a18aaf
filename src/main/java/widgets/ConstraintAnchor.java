package widgets;

import util.AnchorType;

/** One side of a widget, connected to a side of another widget (target) with a margin. */
public final class ConstraintAnchor {
    public final ConstraintWidget widget;
    public final AnchorType type;
    public ConstraintAnchor target;
    public int margin;

    public ConstraintAnchor(ConstraintWidget widget, AnchorType type) {
        this.widget = widget;
        this.type = type;
    }

    public int getMargin() {
        return margin;
    }
}
