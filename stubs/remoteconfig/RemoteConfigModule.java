/* Stand-in for Firebase Remote Config's component (not served here): holds the default RemoteConfig. */
package remoteconfig;

import android.content.Context;

public final class RemoteConfigModule {
    private final RemoteConfig defaultConfig;

    public RemoteConfigModule(Context context) {
        this.defaultConfig = new RemoteConfig(context);
    }

    public RemoteConfig getDefault() {
        return defaultConfig;
    }
}
