package common;

/** Base class that keeps one object for its subclass. */
public class ObjectHolder {
    public final Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
