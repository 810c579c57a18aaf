package app.storage;

import android.database.Cursor;

/** The SQLite event store's shared part: the cursor reader. */
public final class EventStore {
    private EventStore() {
    }

    /** Gives the cursor to the function and closes it afterwards, also when the function throws. */
    public static Object readCursor(Cursor cursor, StoreFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
