package app.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * L9: the worker pings its fixed URL with the map as query. The JVM's https handler is pointed at
 * a loopback server, so the fixed host is never contacted.
 */
@RunWith(RobolectricTestRunner.class)
public class CropWorkerPingTest {
    /**
     * volatile because the handler reads it on the worker thread after the test thread sets it.
     */
    private static volatile int port;

    static {
        // The JVM accepts this factory only once; returning null for other protocols leaves them
        // on their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // getFile keeps both the path and the query, so the server sees the worker's full
                // request.
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
    }

    @Test
    public void pingCarriesMapAsQuery() throws Exception {
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            // A length of -1 sends 204 with no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        port = server.getAddress().getPort();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("event", "crop done");
            CropWorker worker = new CropWorker(params);
            worker.start();
            worker.join(5000);
            String request = requests.poll(5, TimeUnit.SECONDS);
            // getQuery returns the decoded query, so the space in "crop done" is compared as a
            // plain space.
            assertEquals("/pagead/gen_204?id=gmob-apps&event=crop done", request);
        } finally {
            server.stop(0);
        }
    }
}
