/* Stand-in for Remote Config's fetch handler (not served here): its settings store, headers and cache. */
package configfetch;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ConfigFetcher {
    /** Remote Config's default minimum fetch interval: 12 hours. */
    public static final long DEFAULT_FETCH_INTERVAL = 43200L;
    public final ConfigStore store;
    public final Map<String, String> customHeaders = new HashMap<>();
    public final ConfigCache cache = new ConfigCache();
    public final Executor executor;

    public ConfigFetcher(Context context, Executor executor) {
        this.store = new ConfigStore(context);
        this.executor = executor;
    }
}
