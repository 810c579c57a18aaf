/*
 * Implements several callback interfaces in one class. Only apply does work, with its behaviour
 * chosen by kind; the other callbacks do nothing, and components returns the registrar's
 * components. apply casts its input to a database, a Throwable or a Cursor depending on kind, so
 * callers must pass the type that kind expects or the cast throws. Kind 3 queries the transport
 * contexts that have events and maps them with kind 7. Kinds 4 and 6 wrap a timeout cause in
 * SyncException, and kinds 5, 8, 9 and 10 read one value. Any other kind joins a blob column.
 */
package app.promo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.activity.result.ActivityResultCallback;

import com.google.firebase.components.ComponentRegistrar;

import app.components.RegistrarProcessor;
import app.contexts.ContextBuilder;
import app.events.AppEvent;
import app.events.EventHandler;
import com.google.android.gms.tasks.OnFailureListener;
import app.model.DeliveryContext;
import app.priority.Priorities;
import app.storage.EventStore;
import app.storage.StoreFunction;
import app.sync.SyncException;
import com.google.android.gms.tasks.OnSuccessListener;
import app.transport.ValueTransformer;

import java.util.ArrayList;
import java.util.List;

public final class ResultCallback implements ActivityResultCallback, ValueTransformer, StoreFunction, RegistrarProcessor, OnSuccessListener, OnFailureListener, EventHandler {
    // selects which behaviour apply() performs
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object result) {
    }

    @Override
    public final Object apply(Object input) {
        long value;
        boolean found = true;
        switch (this.kind) {
            case 3:
                SQLiteDatabase database = (SQLiteDatabase) input;
                // The join keeps only contexts referenced by at least one event, and distinct
                // lists each such context once. The rows are mapped by a kind 7 instance.
                return (List) EventStore.readCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new ResultCallback(7));
            case 4:
                Throwable cause = (Throwable) input;
                throw new SyncException("Timed out while trying to open db.", cause);
            case 5:
                Cursor cursor = (Cursor) input;
                if (cursor.moveToNext()) {
                    value = cursor.getLong(0);
                } else {
                    // An empty cursor yields 0 rather than null, unlike kind 10.
                    value = 0L;
                }
                return Long.valueOf(value);
            case 6:
                Throwable lockCause = (Throwable) input;
                throw new SyncException("Timed out while trying to acquire the lock.", lockCause);
            case 7:
                Cursor contextCursor = (Cursor) input;
                ArrayList contexts = new ArrayList();
                while (contextCursor.moveToNext()) {
                    ContextBuilder builder = DeliveryContext.builder();
                    builder.setBackendName(contextCursor.getString(1));
                    builder.setPriority(Priorities.fromValue(contextCursor.getInt(2)));
                    String string = contextCursor.getString(3);
                    // Extras are stored as Base64 text and decoded with default flags; a null
                    // column stays null.
                    builder.extras = string == null ? null : Base64.decode(string, 0);
                    contexts.add(builder.build());
                }
                return contexts;
            case 8:
                Cursor countCursor = (Cursor) input;
                // True when the cursor has at least one row; the cursor position is not moved.
                if (countCursor.getCount() <= 0) {
                    found = false;
                }
                return Boolean.valueOf(found);
            case 9:
                // Unlike kind 8, this advances the cursor while testing for a row.
                return Boolean.valueOf(((Cursor) input).moveToNext());
            case 10:
                Cursor idCursor = (Cursor) input;
                Long id = null;
                if (idCursor.moveToNext()) {
                    id = Long.valueOf(idCursor.getLong(0));
                }
                // Null when the cursor has no row.
                return id;
            default:
                // Two passes: the first collects each row's blob from column 0 and sums their
                // lengths, and the second copies them in order into one array. Blobs of 3 and 5
                // bytes give an 8-byte array, with the second starting at offset 3. No rows give
                // an empty array. Each blob must be non-null, since its length is read.
                Cursor blobCursor = (Cursor) input;
                ArrayList chunks = new ArrayList();
                int total = 0;
                while (blobCursor.moveToNext()) {
                    byte[] blob = blobCursor.getBlob(0);
                    chunks.add(blob);
                    total += blob.length;
                }
                byte[] bytes = new byte[total];
                int offset = 0;
                for (int index = 0; index < chunks.size(); index++) {
                    byte[] chunk = (byte[]) chunks.get(index);
                    System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                    offset += chunk.length;
                }
                return bytes;
        }
    }

    @Override
    public final List components(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public final void onFailure(Exception exception) {
    }

    @Override
    public final void onSuccess(Object result) {
    }

    @Override
    public final void onEvent(AppEvent event) {
    }
}
