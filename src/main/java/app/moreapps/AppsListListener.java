/*
 * Reacts to the apps list download by reading the saved list and queuing an icon and a banner
 * download per app on the cache's own thread, with no listener.
 */
package app.moreapps;

import android.app.Activity;
import android.content.Context;

import com.quarenex.bebase.App;

import java.io.File;
import java.net.URL;

import logging.Logger2;

/** The apps list has downloaded: fetch each listed app's icon and banner into the cache. */
public final class AppsListListener implements AppIconCache.Listener {
    public final Context context;

    public AppsListListener(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    @Override
    public void onDownloaded(File file) {
        for (App app : AppIconCache.loadApps(context)) {
            // A bad URL is logged and the loop moves on; a bad icon URL also skips that app's
            // banner.
            try {
                AppIconCache.download(new URL(app.getImage()), AppIconCache.getIconFile(context, app), null, false, null);
                AppIconCache.download(new URL(app.getBanner()), AppIconCache.getBannerIconFile(context, app), null, false, null);
            } catch (Exception e) {
                Logger2.logError(new Object[]{app.getPackageName(), e});
            }
        }
    }
}
