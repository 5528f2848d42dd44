package com.talnevel.xs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (no real host is known): an in-memory HTTP server on 127.0.0.1 that
 * answers the app's REST paths with the CommonResponseV1 envelope {code, message, data}. It holds the
 * accounts, tokens, SMS codes, groups and files that every handler set shares; a handler set
 * (CoreApi, ...) adds its routes with {@link #route}.
 */
public class StandInServer {

    /** One route: returns the reply's data, or throws Fail for the error envelope. */
    public interface Handler {
        Object handle(Call call) throws Fail;
    }

    /** An error envelope: HTTP 200 with the given code and message (401 also as HTTP status). */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(500, message);
        }
    }

    /** One request: method, path, the last path segment, the query, the JSON body and the caller. */
    public static class Call {
        public String method, path, segment;
        public Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public Account user;
        /** The request body as sent and its Content-Type (form bodies are read into query). */
        public byte[] raw;
        public String contentType;

        /** A body or query value as text, null when absent. */
        public String str(String name) {
            JsonElement e = body.get(name);
            if (e == null || e.isJsonNull()) return query.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String need(String name) throws Fail {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) throw new Fail("参数" + name + "不能为空");
            return v.trim();
        }
    }

    public static class Account {
        public final long id;
        public final String phone;
        public String pwd;
        /** What the user and the screens set: profile, auth, merchant and pay fields. */
        public final JsonObject info = new JsonObject();
        public final List<String> devices = new ArrayList<>();

        Account(long id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    /** A chat group; the messaging handlers create them, the core paths read and change them. */
    public static class Group {
        public final long id;
        public long ownerId;
        public final JsonObject info = new JsonObject();
        /** member id → member's mark name in the group */
        public final Map<Long, String> members = new LinkedHashMap<>();

        public Group(long id, long ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }
    }

    static class Session {
        final Account user;
        final String refreshToken;
        final long expiresAt;

        Session(Account user, String refreshToken, long expiresAt) {
            this.user = user;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    public static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<Long, Group> groups = new ConcurrentHashMap<>();
    /** user id → ids of the user's friends (the messaging handlers add them) */
    public final Map<Long, Set<Long>> friends = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** IM token (sent by the app as the chat socket's token) → account; kept over token refreshes */
    public final Map<String, Account> imTokens = new ConcurrentHashMap<>();
    final ChatRelay relay;
    private long nextId = 10000;
    /** Lifetime of an issued access token; a request with an older one gets HTTP 401. */
    public long tokenLifetimeSeconds = 7200;
    private final HttpServer http;

    /** Binds 127.0.0.1:port (0 = a free port) and adds the core app's and the messaging paths and the chat relay. */
    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        route("GET", "files/*", true, c -> files.get(c.segment));
        new CoreApi(this);
        relay = new ChatRelay(this, new ImApi(this));
    }

    public StandInServer start() {
        relay.start();
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        relay.stop();
    }

    /** Sends a server message (group created, notices) on the chat socket to the user's connected clients. */
    void push(long userId, JsonObject message) {
        relay.push(userId, message);
    }

    /** The port of the chat socket (netty-socketio) that login hands out as imServerUrl. */
    public int getRelayPort() {
        return relay.port;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's BASE_URL setting takes, with the trailing slash Retrofit needs. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The last SMS code made for this phone and type (e.g. "100001" register), null if none. */
    public String smsCode(String phone, String type) {
        return smsCodes.get(phone + "/" + type);
    }

    /**
     * Adds a path; "prefix/*" takes any last segment, which the handler reads as call.segment.
     * Open paths need no Bearer token.
     */
    public void route(String method, String path, boolean isOpen, Handler handler) {
        routes.put(method + " " + path, handler);
        open.put(method + " " + path, isOpen);
    }

    public synchronized long newId() {
        return ++nextId;
    }

    /** Makes a 6-digit SMS code for phone and type and keeps it; nothing is sent. */
    public String sendSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "/" + type, code);
        return code;
    }

    /** Checks a code made by sendSms; a used code is dropped when consume is set. */
    public void checkSms(String phone, String type, String code, boolean consume) throws Fail {
        String key = phone + "/" + type;
        if (code == null || !code.equals(smsCodes.get(key))) throw new Fail("验证码错误");
        if (consume) smsCodes.remove(key);
    }

    public Account account(String phone) throws Fail {
        Account a = phone == null ? null : accounts.get(phone);
        if (a == null) throw new Fail("该手机号未注册");
        return a;
    }

    public Account accountById(long id) {
        for (Account a : accounts.values()) if (a.id == id) return a;
        return null;
    }

    public Account register(String phone, String pwd) {
        Account a = new Account(newId(), phone);
        a.pwd = pwd;
        accounts.put(phone, a);
        return a;
    }

    /** Issues an access token for a; the reply carries the LoginResultBean fields. */
    public JsonObject issueToken(Account a) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString(), im = UUID.randomUUID().toString();
        sessions.put(access, new Session(a, refresh, System.currentTimeMillis() + tokenLifetimeSeconds * 1000));
        imTokens.put(im, a);
        return obj("access_token", access, "refresh_token", refresh, "expires_in", String.valueOf(tokenLifetimeSeconds),
                "token_type", "bearer", "scope", "app", "uim_token", a.id + "|" + im, "imServerUrl", "127.0.0.1:" + getRelayPort(),
                "openId", String.valueOf(a.id), "license", null);
    }

    /** Gives a new token pair for a refresh token, dropping the old pair. */
    public JsonObject refresh(String refreshToken) throws Fail {
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            if (e.getValue().refreshToken.equals(refreshToken)) {
                sessions.remove(e.getKey());
                return issueToken(e.getValue().user);
            }
        }
        throw new Fail(401, "登录已失效，请重新登录");
    }

    /** Keeps a picture sent as base64 (or a data: URL) and gives the URL it is served at. */
    public String saveFile(String base64) {
        if (base64 == null || base64.isEmpty()) return null;
        String id = UUID.randomUUID().toString();
        try {
            files.put(id, java.util.Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1)));
        } catch (IllegalArgumentException e) {
            files.put(id, base64.getBytes(StandardCharsets.UTF_8));
        }
        return baseUrl() + "files/" + id;
    }

    /** Keeps bytes under the given name; they are served at files/name. */
    public void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    /** Builds a JSON object from name, value pairs (values: strings, numbers, booleans, JSON, null). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    public static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return GSON.toJsonTree(v);
    }

    private Session session(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        Session s = sessions.get(auth.substring(7).trim());
        return s == null || s.expiresAt <= System.currentTimeMillis() ? null : s;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            Call c = new Call();
            c.method = ex.getRequestMethod();
            String rawPath = ex.getRequestURI().getRawPath().substring(1);
            c.path = URLDecoder.decode(rawPath, "UTF-8").trim();
            params(c.query, ex.getRequestURI().getRawQuery());
            String key = c.method + " " + c.path;
            if (!routes.containsKey(key) && rawPath.contains("/")) {
                c.segment = URLDecoder.decode(rawPath.substring(rawPath.lastIndexOf('/') + 1), "UTF-8");
                key = c.method + " " + URLDecoder.decode(rawPath.substring(0, rawPath.lastIndexOf('/')), "UTF-8") + "/*";
            }
            Handler h = routes.get(key);
            if (h == null) {
                send(ex, 404, obj("code", 404, "message", "no such path: " + key, "data", null));
                return;
            }
            c.raw = read(ex.getRequestBody());
            c.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(c.raw, StandardCharsets.UTF_8);
            if (c.contentType.startsWith("application/x-www-form-urlencoded")) params(c.query, text);
            else if (!c.contentType.startsWith("multipart/") && !text.trim().isEmpty()) {
                JsonElement body = JsonParser.parseString(text);
                if (body.isJsonObject()) c.body = body.getAsJsonObject();
            }
            Session s = session(ex);
            if (s == null && !open.get(key)) throw new Fail(401, "登录已过期，请重新登录");
            c.user = s == null ? null : s.user;
            synchronized (this) {
                reply = h.handle(c);
            }
            if (reply instanceof byte[]) {
                ex.sendResponseHeaders(200, ((byte[]) reply).length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write((byte[]) reply);
                }
                return;
            }
            reply = obj("code", 200, "message", "成功", "data", reply == null ? new JsonObject() : reply);
        } catch (Fail f) {
            if (f.code == 401) status = 401;
            reply = obj("code", f.code, "message", f.getMessage(), "data", null);
        } catch (RuntimeException e) {
            reply = obj("code", 500, "message", "请求无法处理: " + e, "data", null);
        }
        send(ex, status, (JsonElement) reply);
    }

    private static void send(HttpExchange ex, int status, JsonElement reply) throws IOException {
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private static void params(Map<String, String> into, String raw) throws IOException {
        if (raw == null) return;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** Starts the stand-in on the port given (default 8080) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("backend stand-in at " + s.baseUrl());
    }
}
