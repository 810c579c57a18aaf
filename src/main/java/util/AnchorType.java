package util;

/** The side of a widget that a ConstraintAnchor stands for. */
public enum AnchorType {
    LEFT, TOP, RIGHT, BOTTOM, BASELINE;

    /** 1 left, 2 top, 3 right, 4 bottom, 5 baseline. */
    public static int indexOf(AnchorType type) {
        return type.ordinal() + 1;
    }
}
