/*
 * Stand-in for the default FirebaseApp (not served here): set up on first use with the running
 * application (Firebase does it from an init content provider) and hands out its components. Local only.
 */
package core;

import android.content.Context;

import remoteconfig.RemoteConfigModule;

public final class AppInstance {
    private static AppInstance instance;
    public final Context context;
    private final RemoteConfigModule remoteConfigModule;

    private AppInstance(Context context) {
        this.context = context;
        this.remoteConfigModule = new RemoteConfigModule(context);
    }

    public static synchronized AppInstance get() {
        Context application = currentApplication();
        if (instance == null || instance.context != application) {
            instance = new AppInstance(application);
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Default AppInstance is not initialized", e);
        }
    }

    public Object getComponent(Class<?> type) {
        return type == RemoteConfigModule.class ? remoteConfigModule : null;
    }
}
