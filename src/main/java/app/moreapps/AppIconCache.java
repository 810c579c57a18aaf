package app.moreapps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarenex.bebase.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import logging.Logger2;

/** The more-apps data kept in the app's files: the apps list (be-apps.json) and each app's icon and banner. */
public final class AppIconCache {
    private static final Executor DOWNLOADS = Executors.newSingleThreadExecutor();

    /** Told when a download has been saved to its file. */
    public interface Listener {
        void onDownloaded(File file);
    }

    private static File getListFile(Context context) {
        return new File(context.getFilesDir(), "be-apps.json");
    }

    /** The apps list has been downloaded. */
    public static boolean isCached(Context context) {
        return getListFile(context).exists();
    }

    public static boolean hasApps(Context context) {
        return !loadApps(context).isEmpty();
    }

    /** The downloaded apps list; empty when there is none or it cannot be read. */
    public static List<App> loadApps(Context context) {
        try (Reader reader = new FileReader(getListFile(context))) {
            List<App> apps = new Gson().fromJson(reader, new TypeToken<List<App>>() { }.getType());
            if (apps != null) {
                return apps;
            }
        } catch (Exception e) {
            Logger2.logWarning(new Object[]{"apps list", e});
        }
        return new ArrayList<>();
    }

    public static File getIconFile(Context context, App app) {
        return new File(context.getFilesDir(), "be-icon-" + app.getPackageName());
    }

    public static File getBannerIconFile(Context context, App app) {
        return new File(context.getFilesDir(), "be-banner-" + app.getPackageName());
    }

    /**
     * Saves the URL's content to the file on a background thread (the executor, or the cache's own
     * thread when null), then tells the listener, on the main thread when asked. A failed download
     * is logged and leaves no file behind.
     */
    public static void download(URL url, File file, Listener listener, boolean onMainThread, Executor executor) {
        (executor != null ? executor : DOWNLOADS).execute(() -> {
            File partial = new File(file.getPath() + ".part");
            try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                partial.delete();
                Logger2.logError(new Object[]{url, e});
                return;
            }
            if (!partial.renameTo(file)) {
                Logger2.logError(new Object[]{"cannot save", file});
                return;
            }
            if (listener == null) {
                return;
            }
            if (onMainThread) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onDownloaded(file));
            } else {
                listener.onDownloaded(file);
            }
        });
    }
}
