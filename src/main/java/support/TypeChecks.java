package support;

import java.util.Objects;

/** Checks made before an object is used. */
public final class TypeChecks {
    /** Throws NullPointerException when the value is null. */
    public static void requireType(Object value) {
        Objects.requireNonNull(value);
    }
}
