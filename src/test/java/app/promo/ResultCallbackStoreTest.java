/*
 * Tests ResultCallback's kinds, each chosen by a constructor int, against an in-memory SQLite
 * database rebuilt before each test with three transport contexts and three events. Kind 3 maps
 * the database to delivery contexts. Other kinds read a cursor through EventStore.readCursor to
 * get a first id, a row flag or joined payload bytes. Two kinds wrap an exception in
 * SyncException, and kind 0 returns a registrar's components. Contexts 1 and 2 own events and
 * context 3 has none, so every cursor case is checked with and without rows.
 */
package app.promo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import app.model.DeliveryContext;
import app.priority.Priorities;
import app.storage.EventStore;
import app.sync.SyncException;

import com.google.firebase.components.ComponentRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** ResultCallback's event-store functions over a real SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class ResultCallbackStoreTest {
    private SQLiteDatabase db;

    @Before
    public void createDatabase() {
        // A null path gives an in-memory database that is dropped when closed.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, payload BLOB NOT NULL)");
        // Context 1 stores its extras as Base64 text, which the mapping is expected to decode back
        // to {7, 8}.
        context(1, "http", 2, Base64.encodeToString(new byte[]{7, 8}, 0));
        context(2, "log", 0, null);
        context(3, "idle", 1, null);
        // Context 1 owns events 10 and 11, context 2 owns event 12, and context 3 owns none.
        event(10, 1, new byte[]{1, 2, 3});
        event(11, 1, new byte[]{4, 5, 6, 7, 8});
        event(12, 2, new byte[]{9});
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    private void context(long id, String backend, int priority, String extras) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("backend_name", backend);
        values.put("priority", priority);
        values.put("extras", extras);
        db.insertOrThrow("transport_contexts", null, values);
    }

    private void event(long id, long contextId, byte[] payload) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("context_id", contextId);
        values.put("payload", payload);
        db.insertOrThrow("events", null, values);
    }

    private Cursor eventsOf(long contextId, String column) {
        // Ordering by _id fixes the row order that the join and first-id checks depend on.
        return db.query("events", new String[]{column}, "context_id = ?", new String[]{String.valueOf(contextId)}, null, null, "_id");
    }

    private static Object read(int kind, Cursor cursor) {
        return EventStore.readCursor(cursor, new ResultCallback(kind));
    }

    @Test
    public void listsEachContextThatHasEvents() {
        List<?> contexts = (List<?>) new ResultCallback(3).apply(db);

        // The "idle" context has no events, so only "http" and "log" are listed.
        assertEquals(2, contexts.size());
        for (Object item : contexts) {
            DeliveryContext context = (DeliveryContext) item;
            if (context.backendName.equals("http")) {
                // Priority 2 maps to HIGHEST and priority 0 to DEFAULT.
                assertSame(Priorities.HIGHEST, context.priority);
                assertArrayEquals(new byte[]{7, 8}, context.extras);
            } else {
                assertEquals("log", context.backendName);
                assertSame(Priorities.DEFAULT, context.priority);
                assertNull(context.extras);
            }
        }
    }

    @Test
    public void firstIdIsZeroOrNullWithoutRows() {
        // Kinds 5 and 10 both return the first row's _id, 10; with no rows, kind 5 gives 0 and
        // kind 10 gives null.
        assertEquals(10L, read(5, eventsOf(1, "_id")));
        assertEquals(10L, read(10, eventsOf(1, "_id")));
        assertEquals(0L, read(5, eventsOf(3, "_id")));
        assertNull(read(10, eventsOf(3, "_id")));
    }

    @Test
    public void rowPresenceWithAndWithoutMoving() {
        Cursor cursor = eventsOf(2, "_id");
        assertEquals(true, new ResultCallback(8).apply(cursor));
        // Kind 8 checks for a row without moving the cursor, which stays at -1; kind 9 moves it,
        // so it gives true once on context 2's single row and then false.
        assertEquals(-1, cursor.getPosition());
        assertEquals(true, new ResultCallback(9).apply(cursor));
        assertEquals(false, new ResultCallback(9).apply(cursor));
        cursor.close();
        assertEquals(false, read(8, eventsOf(3, "_id")));
    }

    @Test
    public void otherKindsJoinBlobsInRowOrder() {
        // Kind 2 joins the payloads in cursor order, {1,2,3} then {4,5,6,7,8}; with no rows it
        // gives an empty array, not null.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}, (byte[]) read(2, eventsOf(1, "payload")));
        assertEquals(0, ((byte[]) read(2, eventsOf(3, "payload"))).length);
    }

    @Test
    public void timeoutsThrowSyncExceptionWithCause() {
        // Kinds 4 and 6 both throw SyncException, with the given exception as its cause.
        for (int kind : new int[]{4, 6}) {
            Exception cause = new IllegalStateException("busy");
            try {
                new ResultCallback(kind).apply(cause);
                fail();
            } catch (SyncException expected) {
                assertSame(cause, expected.getCause());
            }
        }
    }

    @Test
    public void cursorIsClosedWhenTheFunctionThrows() {
        Cursor cursor = eventsOf(1, "payload");
        try {
            // Kind 7 throws on this payload cursor, and readCursor still closes the cursor before
            // the exception leaves.
            read(7, cursor);
            fail();
        } catch (RuntimeException expected) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void componentsAreTheRegistrarsList() {
        List<String> offered = Arrays.asList("a", "b");
        ComponentRegistrar registrar = () -> offered;
        // The result is the very list the registrar returned, with no copy made.
        assertSame(offered, new ResultCallback(0).components(registrar));
    }
}
