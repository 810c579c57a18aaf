/*
 * Tests AppIconCache against a loopback HttpServer started fresh for each test. The server serves
 * an apps list whose single entry points its image and banner at the same server. The first test
 * downloads the list, waits for files to appear, loads the apps and checks the icon and banner
 * bytes. The second asks for a missing path and checks that nothing is cached. Both tests read and
 * write the app's files directory through a Robolectric context.
 */
package com.quarenex.bebase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import app.moreapps.AppIconCache;
import app.moreapps.AppsListListener;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The more-apps data: the apps list, then each app's icon and banner, served by a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class AppIconCacheTest {
    private static final byte[] ICON = {1, 2, 3};
    private static final byte[] BANNER = {4, 5, 6, 7};
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port. base is built from the port actually bound, so
        // the URLs in the JSON below reach this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String apps = "[{\"name\":\"Other\",\"package_name\":\"com.other.app\",\"subtitle\":\"More\","
                + "\"image\":\"" + base + "/icon\",\"banner\":\"" + base + "/banner\"}]";
        serve("/apps.json", apps.getBytes(StandardCharsets.UTF_8));
        serve("/icon", ICON);
        serve("/banner", BANNER);
        // All contexts are registered before start, so no request can arrive for an unregistered
        // path.
        server.start();
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            // The content length is sent up front, so exactly body.length bytes must follow.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Polls every 50 ms, at most 100 times (about 5 seconds), and returns quietly if the file
     * never appears. The assertions that follow then report the failure.
     */
    private static void waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void downloadsTheListThenEachIconAndBanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Context context = activity.getApplicationContext();
        File list = new File(context.getFilesDir(), "be-apps.json");
        assertFalse(AppIconCache.isCached(context));

        // The test does not assume the list is written when the call returns, and polls for the
        // file instead.
        AppIconCache.download(new URL(base + "/apps.json"), list, new AppsListListener(activity), false, null);
        waitFor(list);
        List<App> apps = AppIconCache.loadApps(context);
        assertEquals("com.other.app", apps.get(0).getPackageName());
        // The banner's URL comes from the list, so the banner file is awaited only after the list
        // has loaded.
        File banner = AppIconCache.getBannerIconFile(context, apps.get(0));
        waitFor(banner);

        assertTrue(AppIconCache.isCached(context));
        assertTrue(AppIconCache.hasApps(context));
        assertArrayEquals(ICON, Files.readAllBytes(AppIconCache.getIconFile(context, apps.get(0)).toPath()));
        assertArrayEquals(BANNER, Files.readAllBytes(banner.toPath()));
    }

    @Test
    public void aFailedDownloadLeavesNothingCached() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).get().getApplicationContext();
        File list = new File(context.getFilesDir(), "be-apps.json");
        // Runnable::run executes each task at once on the calling thread, so the assertions below
        // need no waiting.
        AppIconCache.download(new URL(base + "/missing"), list, null, false, Runnable::run);

        assertFalse(AppIconCache.isCached(context));
        assertFalse(AppIconCache.hasApps(context));
        // No .part file is left beside the list, showing that a failed download leaves no partial
        // data behind.
        assertFalse(new File(list.getPath() + ".part").exists());
    }
}
