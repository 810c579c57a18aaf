package app.transport;

/** Turns one value into another. */
public interface ValueTransformer {
    Object apply(Object input);
}
