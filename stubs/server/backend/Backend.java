package backend;

// Stand-in for the app's backend server, which can't be had here: a small working replacement on
// the JDK's HttpServer on this machine's loopback address. Each endpoint computes its answer from the request and an
// in-memory store filled from seed.json beside this file. Answers use the envelope that
// comment.HttpClient reads: {"code":0,"msg":"ok","data":...}; a non-zero code is an error.
// The SMS gateway is a device: codes the server "sends" are printed to its log.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class Backend {
    public interface Endpoint {
        Object answer(Call call) throws ApiError;
    }

    /** An answer with a non-zero code and its message. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: query, form or JSON parameters in one map. */
    public static class Call {
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        Call(String method) {
            this.method = method;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String required(String name) throws ApiError {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new ApiError(1, "missing " + name);
            return v;
        }
    }

    private static Backend running;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    public final String base;
    public final JSONObject seed;
    /** Users by id; each a JSON object as the app's Userinfo reads it, plus its own fields. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    public final List<JSONObject> deviceReports = new ArrayList<>();
    public final List<JSONObject> errorRecords = new ArrayList<>();
    public final List<String> log = new ArrayList<>();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + server.getAddress().getPort() + "/";
        seed = JSON.parseObject(new String(resource("seed.json"), StandardCharsets.UTF_8));
        server.createContext("/", this::handle);
        server.start();
        // The endpoints below load comment.ApiUrls, which reads this setting once when loaded.
        System.setProperty(comment.ApiUrls.BASE_URL_PROPERTY, base);
        StartEndpoints.install(this);
        PlayEndpoints.install(this);
        CommentEndpoints.install(this);
        VipEndpoints.install(this);
        HomeEndpoints.install(this);
        CourseEndpoints.install(this);
        AccountEndpoints.install(this);
        LoginEndpoints.install(this);
    }

    /** Starts the stand-in once per JVM (port 0 = any free port) and points the app at it. */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) {
            running = new Backend(port);
        }
        return running;
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an endpoint under the path of one of comment.ApiUrls' addresses. */
    public void on(String apiUrl, Endpoint endpoint) {
        endpoints.put(URI.create(apiUrl).getPath(), endpoint);
    }

    /** Address of a file this server serves from files/. */
    public String file(String name) {
        return base + "files/" + name;
    }

    public static String crc32(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return Long.toHexString(crc.getValue());
    }

    /** Prints what a person would read on the phone's SMS inbox. */
    public void sms(String phone, String text) {
        String line = "[sms " + phone + "] " + text;
        synchronized (log) {
            log.add(line);
        }
        System.out.println(line);
    }

    static byte[] resource(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("no " + name);
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            // The app's web pages (comment.ApiUrls' page/...) are files here too.
            if (path.startsWith("/files/") || path.startsWith("/page/")) {
                byte[] bytes;
                try {
                    bytes = resource("files/" + path.substring(path.indexOf('/', 1) + 1));
                } catch (IOException e) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                // A download that broke off asks for the rest ("Range: bytes=N-"): 206 with that part.
                String range = ex.getRequestHeaders().getFirst("Range");
                if (range != null && range.matches("bytes=\\d{1,9}-")) {
                    int from = Integer.parseInt(range.substring(6, range.length() - 1));
                    if (from >= bytes.length) {
                        ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                        send(ex, 416, "text/plain", "range not satisfiable".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                    send(ex, 206, type, java.util.Arrays.copyOfRange(bytes, from, bytes.length));
                    return;
                }
                send(ex, 200, type, bytes);
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = read(ex);
            JSONObject envelope = new JSONObject(true);
            try {
                Object data = endpoint.answer(call);
                envelope.put("code", 0);
                envelope.put("msg", "ok");
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("msg", e.getMessage());
                envelope.put("data", null);
            }
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(envelope, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue)
                            .getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Call read(HttpExchange ex) throws IOException {
        Call call = new Call(ex.getRequestMethod());
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseForm(ex.getRequestURI().getRawQuery(), call.params);
        call.body = readAll(ex.getRequestBody());
        String type = call.headers.getOrDefault("content-type", "");
        String text = new String(call.body, StandardCharsets.UTF_8);
        if (type.startsWith("application/json") && !text.trim().isEmpty()) {
            for (Map.Entry<String, Object> e : JSON.parseObject(text).entrySet()) {
                call.params.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, call.params);
        }
        return call;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The signed-in user a request names by its accUserId, or an error asking to log in. */
    public JSONObject user(Call call) throws ApiError {
        String id = call.param("accUserId");
        JSONObject user = id == null ? null : users.get(id);
        if (user == null) throw new ApiError(401, "请先登录");
        return user;
    }

    /** The seed's array under a key, as a fresh copy. */
    public JSONArray seedArray(String key) {
        return JSON.parseArray(seed.getJSONArray(key).toJSONString());
    }
}
