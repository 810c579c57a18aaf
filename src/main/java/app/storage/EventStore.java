package app.storage;

import android.database.Cursor;

import app.transport.PayloadEncoding;

/** The SQLite event store's shared parts: the payload encoding and the cursor reader. */
public final class EventStore {
    public static final PayloadEncoding DEFAULT_ENCODING = new PayloadEncoding("proto");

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
