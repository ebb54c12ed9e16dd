// Stand-in for the app's server: a plain JDK HTTP server on 127.0.0.1 that speaks the app's signed,
// encrypted protocol and serves the endpoints the app's jobs call, from in-memory state seeded from the *.json files beside it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.cache.Md5Util;
import com.lantevel.media.cache.api.crypto.Crypto;
import com.lantevel.media.cache.api.crypto.CryptoKeys;
import com.lantevel.media.cache.api.crypto.SignUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings (system properties): stubserver.port (8086), stubserver.data (stubs/server: its *.json files
 * seed the state, one top-level key a kind of record), stubserver.bucket (media, the storage bucket served at /media/),
 * stubserver.base (/video) and stubserver.auth (/account), the path parts of the app's baseUrl and
 * authUrl. An endpoint is one method annotated with its verb and path under baseUrl (or authUrl):
 * it gets the request's checked parameters and returns the reply's data (JSON or an object Gson writes).
 * Every request must carry the app's signature: Signature-Secret (the random key RSA-encrypted to
 * the server), Signature-Ticket (the key signed by the app), Signature (bound to Timestamp) and
 * WeMeme-Signature (MD5 over the signed headers and the parameters: the GET query, or the body
 * sealed with the random key). Replies are the app's envelope {code, message, data}; a checked
 * request gets it sealed under a fresh key named in its Signature-Secret header.
 */
public final class StubServer {
    static final String SERVER_PRIVATE = "MIIEugIBADANBgkqhkiG9w0BAQEFAASCBKQwggSgAgEAAoIBAQCmrED/97lE2FyqM5bN14KwRYxOB0LITtoTlOp5G+giQY/5pBkCpmEo0rFVc0n6vnp/qzq6wphqsenopL93G2kkmVWq8x5lodQiU/o0XVGibeAHFU/SqxkC0uDdciLqDS4UWMXCYAgeXaxOrCjD0XMiNPX6jnvq1mGPh3z9haJXRCsZEIaJidDImy4vHQMzOFo9wj0XjlbgMPTmtKHQMPjKiMP4f38Da6gXEifJE3GcquONk3HxY3rdBfNz2fne1VsPA4AzyPDVeVz0HpmjIXuCkLPpNKZ0cPzg9tQBl3S3AFtY3KUeUc0yQwB4E9w1W2pbOfS4iN2THeFAt/1BOzYhAgMBAAECggEAALJH4+nokRmTADZj+Gs18BTyT6HRzR115Xlh+2yQQpMMjh9PPXFthtVOiWFdxe7wJcK/kD006X6MetI0Ee7VjczC4gp5rjSyuraoHSTmAkGRmztNuz8cxSQVbXIceZGMMj3mtveza6Zk4b/wEaq5NO43YuXKgxeEjoF4lmSYYjifIEqXrr+QKeB3Z4UT6tXGDmwj20EFve3ORq3QBnzQVOUPSuUq9RNEAsqzYOMUo41tUCmHZc+AaLcpcg8vwa9eCmzvYnTAww3s/Rmc8NnHG2Kh70C0vuz5tJburSf1HOfO6CclcwNpvQJAyrXdXEWYrdj1LPWkdzvEswQ6uJwyYQKBgQC5RxGHm0sUeQlUrb7WnKVDS7nEzWnZFggjt++C8dJGXyIwhHuoQezs4u0oEB3h07TbSsU9IT2CluanyF0JODqWHy5iTvd7uf8LJHPjRs2KwhbBpKtkI4FakPQeDMFeugsovnj2EFPvMUS5ZSUGGljywCeUiBO76u3saQ2sHidsCQKBgQDmSyttPSsHn9jy6mb1Wy/wRsRuQsbaE4Co126cBGH7dNnbovOd0Ba5R7wiOxnXfXx35SduTVwkoiQhjKtjcuotrkINKvYGgTQp5iog+GdM/wt85GyXREOmdW7AeA+kD7qhu9bjudNoIHm2M9GiF59CrpOF0UU2B1Njg7/AsWkvWQKBgHRWMqSilyc4xOod2smpPIAgCXqQvNjp45yB/2uKak1zqOUsGvVQx/MKnn1ceVb2dwaHUYgL2jKojBZoUjrayra+x4JFMVLIPGQDtJzONXveWSmoO1I6lRuIDzDbM4RGb4Fa8FsZb4qutgdvgirt2lI64994/mMtpc2fPU2I9Zn5An9/vTJZZZR4pjGwjFSPxATTQm2yu1eRnz++Z8DyyXuP/0DYk4qN/t6b5y5zzlSHMxPXbURx6ncx2r4v3dczUoqSzBXXN/0/nmtQ0lqL7z1deBrnK80QGs1rh7fnCrGiTxc2nvqTVn/tQhZA+n1Na8zrL+qkT3AUh/u5N1slh0LRAoGAGB930+z4Wtpe716e5ds3et/h0pHB2NlaP+JmNcsemtO1F290oxzqBkAhdxZ/RbNgvZk3QszRp5tGr3+e+l72Pcf4WfJL/OSR0wyj2ApyQAuRsK8yMavTwDQbR5zM+QfIE/2jSR3lO8lz6EVzwEAScAR2EoEGEUHcOziONPUIS1E=";
    private static final String APP_PUBLIC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0CcZy4I9USsqo3emVg6iUHizJHuK+f1jubwsoi4jf1yvBqs5ebMUWjJMJEj/9i1G3T60xJ31/uBYQa8CSir10FyF+rDHDN7DZDwkkBMsANNE/M7U9LL+pvs/lRvpMPhfIz606tfP7xFedBDA2oouhJY77WzrQMGooyekGQYCwpkDhvfR1kcLvLsv35SSCzJK1oGlePeHsyq9jFs6AY0U0Qths0ud3vBJn19Iqq8t1ut0Lctbj0i/FThVCHT2rAq50tRFF4qIz7+LkddzgZB+ynPvBJIwGCDMOj/Sh9JixIw52OMfDZMHAF1kLl7Kdw9m8Rtsp5RB4snmQhbFKkjWYwIDAQAB";
    /** The User-Agent-* values that the app signs and carries in User-Agent-Client, in that order. */
    private static final String[] AGENT = {"Platform", "App-Version", "System-Version", "Device-Type", "Device-Id", "Channel"};

    @Retention(RetentionPolicy.RUNTIME)
    @interface On {
        /** "VERB /path" under baseUrl; a {name} segment of the path comes to the method as parameter name. */
        String value();

        /** Under authUrl instead. */
        boolean auth() default false;
    }

    /** An error reply: the envelope with this code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    static JsonObject state;
    private static HttpServer server;
    private static final Pattern VAR = Pattern.compile("\\{([a-zA-Z][a-zA-Z0-9]*)}");
    private static final Map<Pattern, Method> routes = new HashMap<>();
    /** The classes whose @On methods are endpoints: this one and one a group of jobs. */
    private static final Class<?>[] ENDPOINTS = {StubServer.class, TaskEndpoints.class, WebEndpoints.class, AccountEndpoints.class, FeedEndpoints.class, MoneyEndpoints.class, DetailEndpoints.class, AdEndpoints.class};

    public static void main(String[] args) throws IOException {
        int port = start(Integer.getInteger("stubserver.port", 8086));
        System.out.println("Server stand-in: baseUrl http://127.0.0.1:" + port + base(false) + ", authUrl http://127.0.0.1:" + port + base(true));
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with fresh state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        state = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(System.getProperty("stubserver.data", "stubs/server")), "*.json")) {
            for (Path file : files) {
                try (Reader in = Files.newBufferedReader(file)) {
                    JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> state.add(e.getKey(), e.getValue()));
                }
            }
        }
        routes.clear();
        for (Class<?> c : ENDPOINTS) {
            for (Method m : c.getDeclaredMethods()) {
                On on = m.getAnnotation(On.class);
                if (on != null) routes.put(Pattern.compile(VAR.matcher(on.value().replace(" ", " " + base(on.auth()))).replaceAll("(?<$1>[^/]+)")), m);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::serve);
        server.createContext("/h5/", WebEndpoints::page);
        server.createContext("/sts", FeedEndpoints::sts);
        server.createContext("/" + System.getProperty("stubserver.bucket", "media") + "/", AccountEndpoints::storage);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static String base(boolean auth) {
        return auth ? System.getProperty("stubserver.auth", "/account") : System.getProperty("stubserver.base", "/video");
    }

    // ---- endpoints ----

    @On("GET /common/config")
    static JsonElement commonConfig(JsonObject params) {
        return WebEndpoints.pageLinks(state.getAsJsonArray("config"));
    }

    @On("GET /common/language")
    static JsonElement commonLanguage(JsonObject params) {
        return state.get("languages");
    }

    // ---- protocol ----

    /** The request being served (one at a time: the server runs on a single thread). */
    static HttpExchange current;

    /** The session token the app sent in its Authentication header, or "". */
    static String token() {
        String t = current == null ? null : current.getRequestHeaders().getFirst("Authentication");
        return t == null ? "" : t;
    }

    /**
     * The member (a record of state's "members" list) whose session token the request carries;
     * Fail(401) when none has it, which the app answers by activating again.
     */
    static JsonObject member() {
        JsonArray members = state.getAsJsonArray("members");
        for (JsonElement m : members == null ? new JsonArray() : members)
            if (!token().isEmpty() && token().equals(m.getAsJsonObject().get("token").getAsString())) {
                // A closed account (its "closed" text set) is refused with that text under -100, which closes the app.
                if (m.getAsJsonObject().has("closed")) throw new Fail(-100, m.getAsJsonObject().get("closed").getAsString());
                return m.getAsJsonObject();
            }
        throw new Fail(401, "no session");
    }

    private static void serve(HttpExchange ex) throws IOException {
        current = ex;
        JsonObject reply = new JsonObject();
        boolean sealed = false;
        try {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            Map.Entry<Pattern, Method> m = routes.entrySet().stream().filter(r -> r.getKey().matcher(route).matches())
                    .min(Comparator.comparingInt(r -> r.getKey().pattern().split("\\(\\?<").length)) // literal paths first
                    .orElseThrow(() -> new Fail(404, "no endpoint " + route));
            JsonObject params = checkedParams(ex);
            Matcher path = m.getKey().matcher(route), names = VAR.matcher(m.getValue().getAnnotation(On.class).value());
            path.matches();
            while (names.find()) params.addProperty(names.group(1), path.group(names.group(1)));
            Object data = m.getValue().invoke(null, params);
            reply.addProperty("code", 200);
            reply.addProperty("message", "success");
            reply.add("data", new Gson().toJsonTree(data));
            sealed = true;
        } catch (Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("message", f.getMessage());
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            reply.addProperty("code", c instanceof Fail ? ((Fail) c).code : 500);
            reply.addProperty("message", String.valueOf(c.getMessage()));
        } catch (Exception e) {
            reply.addProperty("code", 500);
            reply.addProperty("message", String.valueOf(e));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        if (sealed) {
            String[] s = seal(reply.toString());
            body = s[0].getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Signature-Secret", s[1]);
        }
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A reply sealed the way StringUtils.decrypt opens it: {the body, the Signature-Secret header}.
     * The body is sealed under a fresh 32-byte key, which the header carries RSA-encrypted to the app.
     */
    public static String[] seal(String json) throws IOException {
        try {
            byte[] key = new byte[32];
            RANDOM.nextBytes(key);
            String encrypted = Base64.getUrlEncoder().encodeToString(Crypto.encrypt(key, CryptoKeys.publicKey(APP_PUBLIC)));
            String body = Base64.getEncoder().encodeToString(Crypto.encryptBody(json.getBytes(StandardCharsets.UTF_8), key));
            return new String[]{body, URLEncoder.encode(SignUtils.encodeSecret(encrypted), "UTF-8")};
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The request's parameters once every signature holds; Fail(403) otherwise. */
    private static JsonObject checkedParams(HttpExchange ex) throws IOException {
        Headers h = ex.getRequestHeaders();
        String timestamp = h.getFirst("Timestamp");
        JsonObject params = new JsonObject();
        try {
            String encrypted = SignUtils.encodeSecret(decode(h.getFirst("Signature-Secret")));
            byte[] random = Crypto.decrypt(Base64.getUrlDecoder().decode(encrypted), CryptoKeys.privateKey(SERVER_PRIVATE));
            if (!SignUtils.hash(SignUtils.hash(encrypted) + timestamp).equals(h.getFirst("Signature")))
                throw new Fail(403, "Signature does not match");
            if (!Crypto.verify(random, decode(h.getFirst("Signature-Ticket")), CryptoKeys.publicKey(APP_PUBLIC)))
                throw new Fail(403, "Signature-Ticket does not match");
            if ("GET".equals(ex.getRequestMethod())) {
                String query = ex.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    String key = decode(kv[0]);
                    if (!params.has(key)) params.addProperty(key, kv.length > 1 ? decode(kv[1]) : "");
                }
            } else {
                byte[] sealed = Base64.getDecoder().decode(ex.getRequestBody().readAllBytes());
                params = JsonParser.parseString(new String(Crypto.decryptBody(sealed, random), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Fail f) {
            throw f;
        } catch (Exception e) {
            throw new Fail(403, "unreadable signature or body: " + e);
        }
        // What HttpClient signs: these headers, the User-Agent-* values and the parameters over them.
        TreeMap<String, Object> signed = new TreeMap<>();
        for (String name : new String[]{"Authentication", "User-Agent-Language"})
            if (h.getFirst(name) != null) signed.put(name, h.getFirst(name));
        signed.put("WeMeme-Timestamp", timestamp);
        String[] agent = decode(h.getFirst("User-Agent-Client")).split("/", AGENT.length);
        // An empty value stands for null (say no ANDROID_ID), which the app's JSON leaves out.
        for (int i = 0; i < agent.length; i++) if (!agent[i].isEmpty()) signed.put("User-Agent-" + AGENT[i], agent[i]);
        for (Map.Entry<String, JsonElement> e : params.entrySet()) signed.put(e.getKey(), e.getValue());
        if (!Md5Util.encode(JsonUtils.toJson(signed)).equals(h.getFirst("WeMeme-Signature")))
            throw new Fail(403, "WeMeme-Signature does not match");
        return params;
    }

    private static String decode(String s) throws IOException {
        return s == null ? "" : URLDecoder.decode(s, "UTF-8");
    }
}
