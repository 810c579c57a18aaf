/*
 * Stand-in for FirebaseRemoteConfig (not served here): local only, its work runs on the calling
 * thread, and no server is ever asked, so the active values stay empty.
 */
package remoteconfig;

import android.content.Context;

import java.util.concurrent.Executor;

import configfetch.ConfigFetcher;

public final class RemoteConfig {
    public final Executor executor = Runnable::run;
    public final ConfigFetcher fetcher;
    public final ConfigValues config = new ConfigValues();

    RemoteConfig(Context context) {
        this.fetcher = new ConfigFetcher(context, executor);
    }
}
