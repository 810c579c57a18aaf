/*
 * Stand-in for Remote Config's fetch request (not served here): no network; the fetch completes at
 * once and brings no values.
 */
package requests;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Map;

import configfetch.ConfigFetcher;

public final class ConfigFetchRequest implements Continuation<Object, Task<Object>> {
    public final ConfigFetcher fetcher;
    public final long minimumInterval;
    public final Map<String, String> headers;

    public ConfigFetchRequest(ConfigFetcher fetcher, long minimumInterval, Map<String, String> headers) {
        this.fetcher = fetcher;
        this.minimumInterval = minimumInterval;
        this.headers = headers;
    }

    @Override
    public Task<Object> then(Task<Object> cached) {
        return Tasks.forResult(Collections.emptyMap());
    }
}
