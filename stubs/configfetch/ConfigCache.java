/* Stand-in for Remote Config's cache of fetched values (not served here): nothing is cached. */
package configfetch;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigCache {
    public Task<Object> get() {
        return Tasks.forResult(null);
    }
}
