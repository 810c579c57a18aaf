/* Stand-in for Remote Config's set-settings step (not served here): kind 2 stores the settings. */
package config;

import java.util.concurrent.Callable;

import remoteconfig.RemoteConfig;
import remoteconfig.RemoteConfigSettings;

public final class ConfigInitializer implements Callable<Void> {
    public final RemoteConfig remoteConfig;
    public final int kind;
    public final RemoteConfigSettings settings;

    public ConfigInitializer(RemoteConfig remoteConfig, int kind, RemoteConfigSettings settings) {
        this.remoteConfig = remoteConfig;
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public Void call() {
        // The settings are stored whatever the kind, since this stub never reads kind.
        remoteConfig.fetcher.store.preferences.edit()
                .putLong("fetch_timeout_in_seconds", settings.fetchTimeoutInSeconds)
                .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds)
                .apply();
        return null;
    }
}
