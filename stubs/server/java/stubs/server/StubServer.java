/*
 * Stand-in for the app maker's servers (stubs/server, see README.md there): a small HTTP server on
 * 127.0.0.1 that answers the endpoints the app's Retrofit, Ktor, Volley and XML clients call, with
 * state kept in memory (Store) and seeded from stubs/server/seed.json. Every base URL of the app's
 * environment points at http://127.0.0.1:PORT/<prefix>/ (prefixes in Routes.BASES); paths that the
 * clients write from the host root ("/v4/...", "/mobileUsers") are served from the root.
 *
 * In-process use: StubServer s = StubServer.start(0); ... s.port() ...; s.stop();
 * Command line: java stubs.server.StubServer [port] [seed.json]
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.SSLContext;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One request as the handlers see it. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final HttpExchange exchange;
        public final String body;

        Req(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            this.path = exchange.getRequestURI().getRawPath();
            this.body = body;
            parseForm(exchange.getRequestURI().getRawQuery(), query);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String q(String name) {
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        public List<String> qAll(String name) {
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) out.addAll(e.getValue());
            }
            return out;
        }

        public int qInt(String name, int fallback) {
            String v = q(name);
            try {
                return v == null ? fallback : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String p(String name) {
            return pathParams.get(name);
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            Map<String, List<String>> all = new LinkedHashMap<>();
            parseForm(body, all);
            Map<String, String> out = new LinkedHashMap<>();
            all.forEach((k, v) -> out.put(k, v.isEmpty() ? "" : v.get(0)));
            return out;
        }

        public JsonElement json() {
            if (body == null || body.isBlank()) return new JsonObject();
            try {
                return JsonParser.parseString(body);
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        public JsonObject jsonObject() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The site id the clients send as a SiteId header, else as a query parameter. */
        public String siteId() {
            String h = header("SiteId");
            if (h == null) h = q("siteId");
            if (h == null) h = q("subscriberId");
            return h;
        }

        /** The account of the bearer token, or null when none or anonymous. */
        public JsonObject user(Store store) {
            return store.userOfToken(bearer());
        }

        public String bearer() {
            String a = header("Authorization");
            if (a == null) return null;
            return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : null;
        }
    }

    /** A reply: status, content type and body. */
    public static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        }

        public static Res json(Object value) {
            return json(200, value);
        }

        public static Res json(int status, Object value) {
            return new Res(status, "application/json; charset=utf-8",
                    value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value));
        }

        public static Res xml(String xml) {
            return new Res(200, "text/xml; charset=utf-8", xml);
        }

        public static Res empty(int status) {
            return new Res(status, "application/json; charset=utf-8", null);
        }

        public static Res error(int status, String code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("error", code);
            o.addProperty("message", message);
            o.addProperty("Message", message);
            return json(status, o);
        }
    }

    public interface Handler {
        Res handle(Req req) throws Exception;
    }

    static final class Route {
        final String method;
        final String base;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, String base, String template, Handler handler) {
            this.method = method;
            this.base = base;
            this.handler = handler;
            this.names = new ArrayList<>();
            StringBuilder re = new StringBuilder();
            // {name?} may be empty (a client that leaves a path segment blank)
            Matcher m = Pattern.compile("\\{([A-Za-z0-9_.]+)(\\?)?}").matcher(template);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append(m.group(2) == null ? "([^/]+)" : "([^/]*)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE);
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor;
    final Store store;

    private StubServer(int port, Store store, SSLContext tls) throws IOException {
        this.store = store;
        InetSocketAddress at = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (tls == null) {
            this.http = HttpServer.create(at, 0);
        } else {
            HttpsServer https = HttpsServer.create(at, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            this.http = https;
        }
        this.executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        Routes.register(this, store);
    }

    /** Starts a server on the given port (0 for a free one) with the seed named by stub.seed or the default. */
    public static StubServer start(int port) throws IOException {
        return start(port, Store.defaultSeed());
    }

    public static StubServer start(int port, Path seed) throws IOException {
        return start(port, seed, null);
    }

    /** With a TLS context the server answers HTTPS only (the start's sign-in: AppAuth talks HTTPS only). */
    public static StubServer start(int port, Path seed, SSLContext tls) throws IOException {
        StubServer s = new StubServer(port, Store.load(seed), tls);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ (https with a TLS context) */
    public String baseUrl() {
        return (http instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    void on(String method, String base, String template, Handler handler) {
        routes.add(new Route(method, base, template, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            String body = readAll(ex.getRequestBody());
            Req req = new Req(ex, body);
            res = dispatch(req);
        } catch (Exception e) {
            res = Res.error(500, "ServerError", String.valueOf(e));
        }
        // -Dstub.log=true: one line per request on stderr (method, path and query, status)
        if (Boolean.getBoolean("stub.log")) System.err.println("stubs/server " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.status);
        ex.getResponseHeaders().set("Content-Type", res.type);
        res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        if (res.body.length == 0) {
            ex.sendResponseHeaders(res.status, res.status == 204 ? -1 : 0);
        } else {
            ex.sendResponseHeaders(res.status, res.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(res.body);
            }
        }
        ex.close();
    }

    /**
     * A path "/<prefix>/<rest>" is matched against the routes of that base first; then every route
     * is tried on the whole path, so a client whose base URL carries no prefix is still answered;
     * last, root routes are tried on the path after its first segment.
     */
    private Res dispatch(Req req) throws Exception {
        String path = URLDecoder.decode(req.path.replace("+", "%2B"), StandardCharsets.UTF_8);
        String trimmed = path.replaceAll("^/+", "").replaceAll("/+$", "");
        int slash = trimmed.indexOf('/');
        String first = slash < 0 ? trimmed : trimmed.substring(0, slash);
        String rest = slash < 0 ? "" : trimmed.substring(slash + 1);
        // DalroNoClient puts its API version after the base (dalrono/v1/carts, dalrono/v2/carts)
        if (first.equalsIgnoreCase(Routes.DALRONO)) rest = rest.replaceFirst("(?i)^v[12]/", "");
        String bearer = req.bearer();
        if (bearer != null && !bearer.isEmpty() && !first.equalsIgnoreCase(Routes.AUTH) && !store.knownToken(bearer)) {
            // an unknown or expired token is refused everywhere, so the client refreshes or signs in again
            Res res = Res.error(401, "invalid_token", "the access token is unknown or expired");
            res.headers.put("WWW-Authenticate", "Bearer error=\"invalid_token\"");
            return res;
        }
        boolean pathMatched = false;
        for (int pass = 0; pass < 3; pass++) {
            for (Route r : routes) {
                String candidate;
                if (pass == 0) {
                    if (!r.base.equalsIgnoreCase(first)) continue;
                    candidate = rest;
                } else if (pass == 1) {
                    candidate = trimmed;
                } else {
                    // a root path sent under a base prefix
                    if (!r.base.isEmpty()) continue;
                    candidate = rest;
                }
                Matcher m = r.pattern.matcher(candidate);
                if (!m.matches()) continue;
                pathMatched = true;
                if (!r.method.equals(req.method)) continue;
                req.pathParams.clear();
                for (int i = 0; i < r.names.size(); i++) req.pathParams.put(r.names.get(i), m.group(i + 1));
                synchronized (store) {
                    return r.handler.handle(req);
                }
            }
        }
        return pathMatched ? Res.error(405, "MethodNotAllowed", req.method + " " + path)
                : Res.error(404, "NotFound", req.method + " " + path);
    }

    static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = args.length > 1 ? Path.of(args[1]) : Store.defaultSeed();
        StubServer s = start(port, seed);
        System.out.println(s.port());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
