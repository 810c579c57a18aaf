package app.transport.backend;

import java.util.HashMap;
import java.util.Map;

/** The backends known by name. */
public final class BackendRegistry {
    private final Map<String, Backend> backends = new HashMap<>();

    public void register(String name, Backend backend) {
        backends.put(name, backend);
    }

    /** The backend registered under name, or null. */
    public Backend lookup(String name) {
        return backends.get(name);
    }
}
