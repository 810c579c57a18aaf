package app.storage;

/** A step of the event store: reads a database, a cursor or an error and gives a result. */
public interface StoreFunction {
    Object apply(Object input);
}
