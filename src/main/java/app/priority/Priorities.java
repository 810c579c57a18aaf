package app.priority;

/** Delivery priorities; the value of each is its ordinal, as stored in the database. */
public enum Priorities {
    DEFAULT, VERY_LOW, HIGHEST;

    /** The priority stored as value. */
    public static Priorities fromValue(int value) {
        return values()[value];
    }
}
