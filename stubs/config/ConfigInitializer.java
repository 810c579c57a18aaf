/* Stand-in for Remote Config's set-settings step (not served here): kind 2 stores the settings. */
package config;

import java.util.concurrent.Callable;

import androidx.emoji2.text.t_2;
import remoteconfig.RemoteConfig;

public final class ConfigInitializer implements Callable<Void> {
    public final RemoteConfig remoteConfig;
    public final int kind;
    public final t_2 settings;

    public ConfigInitializer(RemoteConfig remoteConfig, int kind, t_2 settings) {
        this.remoteConfig = remoteConfig;
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.fetcher.store.preferences.edit()
                .putLong("fetch_timeout_in_seconds", settings.a)
                .putLong("minimum_fetch_interval_in_seconds", settings.b)
                .apply();
        return null;
    }
}
