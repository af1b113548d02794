/*
 * Stand-in for the app's back-end server (the services under HttpConfig.url): a small HTTP server
 * on 127.0.0.1 that speaks the app's envelope and keeps real state in memory, seeded from the
 * data files under stubs/server/data. The vehicle side stands in as well: the parts record the
 * commands sent to a car and report the state they leave.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST {"head":{...,"cmdType","eventID",...},"body":...} to /api/&lt;service&gt;/&lt;controller&gt;/&lt;action&gt;
 * is answered {"header":{"cmdType","eventID","resCode","resDesc","resTime"},"body":...}, with
 * cmdType and eventID echoed and resCode "200" on success. Operations are found by the head's
 * cmdType (each code names one operation). Every operation but the login family checks the head's
 * tid (user id) and token: 602 for a token the server does not know, 601 for an expired one.
 * <p>
 * Each part registers its operations from its own class stub.server.&lt;Part&gt;Ops
 * (public static void register(StubServer)), and seeds its own state from &lt;part&gt;.json.
 * <p>
 * Files are served from the server's root: a relative URL such as "img/splash/1.png" resolves
 * against http://127.0.0.1:PORT/ (see url). They are files made at run time (publish) or the
 * data files under img/.
 */
public class StubServer {
    private static final String[] PARTS = {"Login", "Home", "Personal", "Control", "Bluetooth", "Check",
            "Music", "Navigation", "Flow", "Maintain", "Message"};
    /** Operations that run without a session: start page, SMS, login, register, password reset. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "0113", "0101", "0109", "0112", "0206", "0105", "1204", "1210", "0110", "0111"));
    private static StubServer instance;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, Operation> operations = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private Accounts accounts;
    private Vehicles vehicles;

    /**
     * Starts the server once (per JVM and class loader) and returns it. The first call also sets
     * the system property sem.server.url to baseUrl(), where the app reads its server address.
     */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("The stub server did not start", e);
            }
            System.setProperty("sem.server.url", instance.baseUrl());
        }
        return instance;
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/api/", this::envelope);
        http.createContext("/", this::file);
        load();
        http.start();
    }

    /** The app's server address: http://127.0.0.1:PORT/api/ */
    public String baseUrl() {
        return url("api/");
    }

    /** The address of a file that the server serves, from its path relative to the root. */
    public String url(String relativePath) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + relativePath;
    }

    public Accounts accounts() {
        return accounts;
    }

    public Vehicles vehicles() {
        return vehicles;
    }

    /** Sets the operation for a cmdType, in place of any before it. */
    public void register(String cmdType, Operation op) {
        operations.put(cmdType, op);
    }

    /** Serves a path that is not an envelope operation (uploads, downloads, pages). */
    public synchronized void route(String path, HttpHandler handler) {
        try {
            http.removeContext(path);
        } catch (IllegalArgumentException e) {
            // the path had no handler yet
        }
        http.createContext(path, handler);
    }

    /** Serves the bytes at the path relative to the root; returns the path. */
    public String publish(String relativePath, byte[] data) {
        files.put(relativePath, data);
        return relativePath;
    }

    /** A part's seed data: the resource &lt;part&gt;.json, or an empty object when there is none. */
    public JsonObject data(String part) {
        byte[] data = resource(part.toLowerCase(Locale.ROOT) + ".json");
        if (data == null) {
            return new JsonObject();
        }
        Reader reader = new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.UTF_8);
        return new JsonParser().parse(reader).getAsJsonObject();
    }

    /** Puts every part's state back to its seed, so that a test can start from a known state. */
    public synchronized void reset() {
        operations.clear();
        files.clear();
        load();
    }

    private synchronized void load() {
        accounts = new Accounts(data("login"));
        vehicles = new Vehicles(data("vehicles"));
        for (String part : PARTS) {
            Class<?> ops;
            try {
                ops = Class.forName("stub.server." + part + "Ops");
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ops.getMethod("register", StubServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part + "Ops.register failed", e);
            }
        }
    }

    private void envelope(HttpExchange exchange) throws IOException {
        JsonObject head = new JsonObject();
        JsonElement body = null;
        String resCode = "200";
        String resDesc = "成功";
        try {
            JsonElement in = new JsonParser().parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (!in.isJsonObject() || !in.getAsJsonObject().has("head") || !in.getAsJsonObject().get("head").isJsonObject()) {
                throw new ServerError("请求缺少head");
            }
            head = in.getAsJsonObject().getAsJsonObject("head");
            Request request = new Request(this, head, in.getAsJsonObject().get("body"));
            body = call(request);
            if (request.message() != null) {
                resDesc = request.message();
            }
        } catch (ServerError e) {
            resCode = e.resCode();
            resDesc = e.resDesc();
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            resCode = ServerError.REFUSED;
            resDesc = "请求格式错误：" + e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            resCode = "500";
            resDesc = "服务器错误：" + e;
        }
        JsonObject header = new JsonObject();
        header.add("cmdType", head.get("cmdType"));
        header.add("eventID", head.get("eventID"));
        header.addProperty("resCode", resCode);
        header.addProperty("resDesc", resDesc);
        header.addProperty("resTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()));
        JsonObject out = new JsonObject();
        out.add("header", header);
        // A refusal's body is null, which the app reads as any type of body.
        out.add("body", body != null ? body : JsonNull.INSTANCE);
        reply(exchange, 200, "application/json;charset=UTF-8", new GsonBuilder().serializeNulls().create().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JsonElement call(Request request) throws ServerError {
        Operation op = operations.get(String.valueOf(request.cmdType()));
        if (op == null) {
            throw new ServerError("404", "未知操作：" + request.cmdType());
        }
        if (!OPEN.contains(request.cmdType())) {
            accounts.checkSession(request.tid(), request.token());
        }
        Object result = op.handle(request);
        if (result == null) {
            return new JsonObject();
        }
        return result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result);
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] data = files.get(path);
        if (data == null && path.startsWith("img/") && !path.contains("..")) {
            data = resource(path);
        }
        if (data == null) {
            reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        reply(exchange, 200, type != null ? type : "application/octet-stream", data);
    }

    private static byte[] resource(String name) {
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try (InputStream s = in) {
            return read(s);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Sends a whole reply and closes the connection. */
    static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
