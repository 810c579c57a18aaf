package app.transport.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One event to upload: its name, encoded payload and the metadata a backend adds. */
public final class TransportEvent {
    public final String name;
    public final byte[] payload;
    public final Map<String, String> metadata;

    public TransportEvent(String name, byte[] payload, Map<String, String> metadata) {
        this.name = name;
        this.payload = payload;
        this.metadata = Collections.unmodifiableMap(new LinkedHashMap<>(metadata));
    }

    /** A copy of this event with one more metadata entry. */
    public TransportEvent withMetadata(String key, String value) {
        Map<String, String> added = new LinkedHashMap<>(metadata);
        added.put(key, value);
        return new TransportEvent(name, payload, added);
    }
}
