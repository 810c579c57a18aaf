/* Stand-in for Remote Config's activate step after a fetch (not served here): nothing new to activate. */
package remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class RemoteConfigListener implements SuccessContinuation<Object, Boolean> {
    public final RemoteConfig remoteConfig;

    public RemoteConfigListener(RemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Task<Boolean> then(Object fetchResult) {
        return Tasks.forResult(Boolean.FALSE);
    }
}
