package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.Arrays;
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

    /**
     * A download task the server created: its device, status and when it was made.
     */
    private static final class Task {
        final int id;
        final String pkg;
        final String device;
        final long created = System.currentTimeMillis() / 1000;
        String status = "0";

        Task(int id, String pkg, String device) {
            this.id = id;
            this.pkg = pkg;
            this.device = device;
        }
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    /**
     * Online params set while the server runs, over those of params.json; a null value removes one.
     */
    private final Map<String, String> paramOverrides = new LinkedHashMap<>();
    private int lastTaskId = 1000;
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

    /**
     * Sets an online param of every group until resetParams; a null value removes it.
     */
    public synchronized void setParam(String key, String value) {
        paramOverrides.put(key, value);
    }

    public synchronized void resetParams() {
        paramOverrides.clear();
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
        if (body != null && "GET".equals(exchange.getRequestMethod())) {
            // clients may keep what they got, but ask again each time
            exchange.getResponseHeaders().add("Cache-Control", "no-cache");
            exchange.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(Arrays.hashCode(bytes)) + "\"");
        }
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
                if (group == null) {
                    return reply(1, "unknown group", null);
                }
                JsonObject values = group.getAsJsonObject();
                synchronized (this) {
                    paramOverrides.forEach((key, value) -> {
                        if (value == null) {
                            values.remove(key);
                        } else {
                            values.addProperty(key, value);
                        }
                    });
                }
                return reply(0, "ok", values);
            }
            case "/bid": {
                JsonElement price = data("bids.json").getAsJsonObject().get(String.valueOf(params.get("tk")));
                if (price == null) {
                    return reply(1, "no bid", null);
                }
                JsonObject bid = new JsonObject();
                bid.add("price", price);
                return reply(0, "ok", bid);
            }
            case "/filter/risk": {
                // the risk filter carries the moment it was issued, in seconds
                JsonObject risk = data("filters.json").getAsJsonObject().getAsJsonObject("risk").deepCopy();
                risk.addProperty("timestamp", System.currentTimeMillis() / 1000);
                return reply(0, "ok", new JsonPrimitive(encode(risk)));
            }
            case "/filter/scope":
                return reply(0, "ok", new JsonPrimitive(encode(data("filters.json").getAsJsonObject().get("scope"))));
            case "/app/release":
                return release(params);
            case "/task/front":
                return taskFront(params);
            case "/task/create":
                return taskCreate(params);
            case "/task/status":
                return taskStatus(params);
            case "/task/reward":
                return taskReward(params);
            default:
                // tracking hits, notices and reports, which are only recorded
                boolean recorded = path.startsWith("/track/") || path.startsWith("/report/") || path.equals("/bid/notice");
                return recorded ? reply(0, "ok", null) : null;
        }
    }

    private JsonObject app(String pkg) throws IOException {
        JsonElement app = data("tasks.json").getAsJsonObject().getAsJsonObject("apps").get(pkg);
        return app == null ? null : app.getAsJsonObject();
    }

    /**
     * An app the data knows may create tasks; its followed ad spots go with the answer.
     */
    private JsonElement taskFront(Map<String, String> params) throws IOException {
        JsonObject app = app(params.get("package"));
        JsonObject data = new JsonObject();
        data.addProperty("canCreate", app == null ? 0 : 1);
        if (app != null) {
            JsonObject spots = new JsonObject();
            spots.add("2", app.get("followSpot"));
            data.add("availableType", spots);
        }
        return reply(0, "ok", data);
    }

    /**
     * 30006 while the device has a task not yet opened, 30004 once it made the day's limit.
     */
    private synchronized JsonElement taskCreate(Map<String, String> params) throws IOException {
        String pkg = params.get("package");
        JsonObject app = app(pkg);
        if (app == null) {
            return reply(30001, "unknown app", null);
        }
        String device = String.valueOf(params.get("smdid"));
        long dayStart = System.currentTimeMillis() / 1000 - 86400;
        int today = 0;
        for (Task task : tasks.values()) {
            if (task.pkg.equals(pkg) && task.device.equals(device)) {
                if (Integer.parseInt(task.status) < 3) {
                    return reply(30006, "a task is in progress", null);
                }
                if (task.created > dayStart) {
                    today++;
                }
            }
        }
        if (today >= app.get("dailyLimit").getAsInt()) {
            return reply(30004, "daily limit reached", null);
        }
        Task task = new Task(++lastTaskId, pkg, device);
        tasks.put(task.id, task);
        JsonObject data = new JsonObject();
        data.addProperty("uid", device.hashCode());
        data.addProperty("status", 0);
        data.addProperty("reward", app.get("reward").getAsInt());
        data.addProperty("nextReward", 0);
        data.addProperty("expiration_time", 0);
        data.addProperty("taskId", task.id);
        return reply(0, "ok", data);
    }

    private synchronized Task task(Map<String, String> params) {
        try {
            Task task = tasks.get(Integer.parseInt(params.get("taskId")));
            return task != null && task.pkg.equals(params.get("package")) ? task : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonElement taskStatus(Map<String, String> params) {
        Task task = task(params);
        if (task == null) {
            return reply(30002, "unknown task", null);
        }
        synchronized (this) {
            task.status = params.get("status");
        }
        return reply(0, "ok", null);
    }

    /**
     * A reward and a retention plan only for a task whose app was installed and opened.
     */
    private JsonElement taskReward(Map<String, String> params) throws IOException {
        Task task = task(params);
        if (task == null) {
            return reply(30002, "unknown task", null);
        }
        int status = Integer.parseInt(task.status);
        JsonObject app = app(task.pkg);
        if (status < 3 || status == 6) {
            JsonObject data = new JsonObject();
            data.addProperty("coupons", 0);
            data.addProperty("status", status);
            return reply(0, "the task's app was not opened", data);
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject retention = new JsonObject();
        retention.addProperty("countdown", String.valueOf(now + app.get("retentionCountdownSec").getAsLong()));
        retention.addProperty("expiration_time", String.valueOf(now + app.get("retentionDays").getAsLong() * 86400));
        JsonObject data = new JsonObject();
        data.addProperty("coupons", app.get("reward").getAsInt());
        data.addProperty("status", status);
        data.add("retention", retention);
        return reply(0, "ok", data);
    }

    /**
     * new_release when the sent version code is older than the latest release of the package;
     * force_upgrade when it is older than the oldest one still supported.
     */
    private JsonElement release(Map<String, String> params) throws IOException {
        JsonElement found = data("releases.json").getAsJsonObject().get(String.valueOf(params.get("package")));
        if (found == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("code", 40001);
            refused.addProperty("message", "unknown package");
            return refused;
        }
        JsonObject latest = found.getAsJsonObject();
        int sent = Integer.parseInt(params.getOrDefault("versionCode", "0"));
        JsonObject info = new JsonObject();
        info.addProperty("new_release", sent < latest.get("version_code").getAsInt());
        info.addProperty("force_upgrade", sent < latest.get("min_version_code").getAsInt());
        for (String key : new String[]{"md5", "version_number", "release_link", "prompt_interval", "prompt_title",
                "prompt_content", "prompt_confirm_button_text", "prompt_cancel_button_text"}) {
            info.add(key, latest.get(key));
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("message", "ok");
        body.add("data", info);
        return body;
    }

    private JsonElement config(String name) throws IOException {
        JsonObject data = new JsonObject();
        // Tracking URLs in the data name this server as {base}.
        data.addProperty("dcne", encode(JsonParser.parseString(data(name).toString().replace("{base}", baseUrl()))));
        return reply(0, "ok", data);
    }
}
