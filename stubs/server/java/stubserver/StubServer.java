package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the maker's HTTP servers, on loopback. The app is pointed at it by the JVM system
 * property {@code newenergycar.server}; ApiFactory.host(url) then turns every host URL into
 * {@code <server>/<original host>/<original path>}, so the first path segment names the original
 * host and the rest is the path that the Retrofit interface declares.
 *
 * <p>Each endpoint answers from the data set that it ships ({@code stubserver/data.json}) and from
 * the request; what a POST stores shows in later reads. An endpoint that the Retrofit interfaces
 * declare but that has no handler here answers the empty success shape listed for it in
 * {@code stubserver/endpoints.tsv}. Start alone: {@code java -cp ... stubserver.StubServer 8123}.
 */
public final class StubServer {
    public interface Handler {
        /** returns a JsonElement (sent as JSON) or a String (sent as text) */
        Object handle(Req r);
    }

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> emptyShapes = new HashMap<>();
    private final List<String> log = new ArrayList<>();

    private StubServer(int port) throws IOException {
        store = new Store();
        loadEndpointTable();
        Routes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** ports that start(0) gave in this JVM: the app's client caches answers by full URL */
    private static final Set<Integer> given = ConcurrentHashMap.newKeySet();

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port never given before in this JVM, so
     * that an answer the app cached for an earlier test's server cannot answer a later one.
     */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            while (port == 0 && !given.add(server.port())) {
                StubServer again = new StubServer(0);
                server.stop();
                server = again;
            }
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    /** e.g. http://127.0.0.1:8123, the value for the system property newenergycar.server */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Marks a pay order paid. Only a test calls this (there is no HTTP endpoint for it): the pay
     * endpoints answer unpaid for every other order.
     */
    public void setOrderPaid(String orderId) {
        synchronized (store) {
            store.paidOrders.add(orderId);
        }
    }

    /** the data set and what POSTs stored, for tests that check what reached the server */
    public Store store() {
        return store;
    }

    /** "METHOD host/path" of every request so far */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /**
     * Registers a handler for a path on some hosts. hosts: host families separated by commas
     * (see {@link Req#family(String)}), or "*" for a path that means the same on every host.
     * The path is matched without case and without a leading slash. A request whose host has no
     * handler for its path (a Retrofit path with a leading slash drops the host segment; a method
     * added to one interface may copy a path that another host serves) goes to the first handler
     * registered for its path on any host.
     */
    void on(String hosts, String path, Handler h) {
        for (String host : hosts.split(",")) routes.put(key(host.trim(), path), h);
        // a host's catch-all (images.example's "*") is no answer for a path that names no host
        if (!path.equals("*")) routes.putIfAbsent(key("", path), h);
    }

    private static String key(String host, String path) {
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        while (p.startsWith("/")) p = p.substring(1);
        return host + " " + p.toLowerCase(Locale.ROOT);
    }

    Handler route(Req r) {
        Handler h = routes.get(key(r.family, r.path));
        if (h == null) h = routes.get(key(r.family, "*"));
        if (h == null) h = routes.get(key("*", r.path));
        if (h == null) h = routes.get(key("", r.path));
        return h;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        Req r = null;
        try {
            r = new Req(ex);
            synchronized (log) {
                log.add(r.method + " " + r.host + "/" + r.path);
            }
            Handler h = route(r);
            synchronized (store) {
                if (h != null) {
                    out = h.handle(r);
                } else {
                    out = fallback(r);
                    if (out == null) {
                        status = 404;
                        out = Json.err(404, "no such endpoint: " + r.host + "/" + r.path);
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            out = Json.err(500, String.valueOf(e));
        }
        byte[] bytes;
        String type;
        if (out instanceof byte[]) {
            bytes = (byte[]) out;
            type = r != null && r.path.endsWith(".amr") ? "audio/amr" : "image/png";
        } else if (out instanceof JsonElement) {
            bytes = local(Json.GSON.toJson((JsonElement) out)).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            String s = local(String.valueOf(out));
            bytes = s.getBytes(StandardCharsets.UTF_8);
            type = s.trim().startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (r != null) {
            for (Map.Entry<String, String> h : r.answerHeaders.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** hosts of the data set's pictures and pages, which this server also serves */
    static final String[] LOCAL_HOSTS = {"images.example", "picture.example", "h5.app.example"};

    /**
     * The data set's picture and page addresses pointed at this server, so that whatever the app
     * loads from an answer stays on loopback too.
     */
    private String local(String text) {
        for (String h : LOCAL_HOSTS) {
            text = text.replace("http://" + h + "/", url() + "/" + h + "/");
        }
        return text;
    }

    /**
     * The answer for a declared endpoint without a handler: success with an empty list, an empty
     * object or no data, as its return type reads. Web pages (h5 hosts, web/ paths, .html that
     * no interface declares) get a small page. Anything else is unknown: 404.
     */
    private Object fallback(Req r) {
        String shape = emptyShapes.get(key(r.family, r.path));
        if (shape == null) shape = emptyShapes.get(key("*", r.path));
        if (shape == null) {
            if (r.family.startsWith("h5.") || r.path.startsWith("web/") || r.family.startsWith("m.")
                    || r.family.startsWith("links.") || r.family.startsWith("link.")) {
                if (r.method.equals("POST")) {
                    return Json.ok(r); // a page's form post (the JS bridge's dynamic posts)
                }
                return "<html><head><title>" + r.path + "</title></head><body><p>" + r.host + "/" + r.path
                        + "</p></body></html>";
            }
            return null;
        }
        switch (shape) {
            case "list":
                return Json.ok(r, new JsonArray());
            case "object":
                return Json.ok(r, new JsonObject());
            case "string":
                return Json.ok(r);
            default:
                return Json.ok(r);
        }
    }

    private void loadEndpointTable() {
        InputStream in = StubServer.class.getResourceAsStream("endpoints.tsv");
        if (in == null) return;
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("#") || line.isEmpty()) continue;
                String[] f = line.split("\t");
                if (f.length < 4 || f[2].equals("@Url")) continue;
                String host = Req.family(f[0]);
                emptyShapes.putIfAbsent(key(host, f[2]), f[3]);
                emptyShapes.putIfAbsent(key("*", f[2]), f[3]);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server alone: {@code StubServer [port]} (8123 when no port is given). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        StubServer s = start(port);
        System.out.println("stub server on " + s.url() + " (run the app with -Dnewenergycar.server=" + s.url() + ")");
        Thread.currentThread().join();
    }
}
