package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend server: a small HTTP server on a free localhost port. It answers
 * from the data files in stubs/server/data and from what it was sent, records every request, and
 * gives each client a session cookie. Start it with main (it prints its address) or from a test.
 */
public final class BackendServer {
    public static final String DATA_DIR = "stubs/server/data";

    /**
     * One request as it arrived: method, path, query and form values, and its Cookie header.
     */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String cookie;

        Recorded(String method, String path, Map<String, String> params, String cookie) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.cookie = cookie;
        }
    }

    private final Gson gson = new Gson();
    private final Path dataDir;
    private final HttpServer server;
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());

    public BackendServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(Path dataDir) throws IOException {
        BackendServer backend = new BackendServer(dataDir);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(Paths.get(args.length > 0 ? args[0] : DATA_DIR));
        System.out.println("backend stand-in at " + backend.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The requests received so far for path, oldest first.
     */
    public List<Recorded> requests(String path) {
        List<Recorded> found = new ArrayList<>();
        synchronized (requests) {
            for (Recorded recorded : requests) {
                if (recorded.path.equals(path)) {
                    found.add(recorded);
                }
            }
        }
        return found;
    }

    private JsonElement data(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    private static String encode(JsonElement json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return into;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return into;
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        return body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery(), new LinkedHashMap<>());
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        requests.add(new Recorded(exchange.getRequestMethod(), path, params, cookie));
        if (cookie == null || !cookie.contains("sid=")) {
            exchange.getResponseHeaders().add("Set-Cookie", "sid=" + UUID.randomUUID() + "; Path=/");
        }
        JsonElement body;
        try {
            body = answer(path, params);
        } catch (RuntimeException e) {
            body = reply(500, String.valueOf(e.getMessage()), null);
        }
        byte[] bytes = (body == null ? "" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String path, Map<String, String> params) throws IOException {
        switch (path) {
            case "/ad/config":
                return config("ad_config.json");
            case "/app/config":
                return config("app_config.json");
            case "/online/params": {
                JsonElement group = data("params.json").getAsJsonObject().get(params.get("group"));
                return group == null ? reply(1, "unknown group", null) : reply(0, "ok", group);
            }
            default:
                return path.startsWith("/track/") ? reply(0, "ok", null) : null;
        }
    }

    private JsonElement config(String name) throws IOException {
        JsonObject data = new JsonObject();
        // Tracking URLs in the data name this server as {base}.
        data.addProperty("dcne", encode(JsonParser.parseString(data(name).toString().replace("{base}", baseUrl()))));
        return reply(0, "ok", data);
    }
}
