// Stand-in for the app's server: the accounts (members, sessions, SMS codes, login, binds, profiles,
// invites, messages, OAuth grants, device snapshots), seeded from accounts.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.alibaba.sdk.android.oss.common.utils.CRC64;
import com.lantevel.media.cache.api.crypto.Crypto;
import com.lantevel.media.cache.api.crypto.CryptoKeys;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

/**
 * A member (a record of state "members", which every area reads through StubServer.member()):
 * id (long), token (its session token; "" none), type (0 guest, 2 logged in), deviceId, name,
 * portrait, signature, gender (0 other, 1 female, 2 male), phone (area code and digits, e.g.
 * "919876543210"), accounts (third-party accounts [{source, id, name}]), inviteCode (its own code,
 * which it shares), inviterId (the member who invited it, 0 none), inviterCode and inviterChannel
 * (what it entered), inviterProfit (coins it earned by inviting), coins (long), cash (double,
 * rupees), binds (payout accounts as the app's DrawMoneyBindsItem: developer money's), pushChannel
 * and pushId, score (its app rating), createTime, lastLoginTime, updateTime (ms), User-Agent-Ticket and
 * X-Skynet-Key (the device ticket and anti-fraud key its activation came with), closed (set when
 * the account is closed: the text every request of its session gets, under code -100).
 * Other state: "smsCodes" [{mobile, rand, code}], "messages" [{id, memberId, source (1 assistant,
 * 2 system), content, status (0 unread, 1 read), createTime}], "oauthApps" [{clientId, name, logo,
 * scopes}], "oauthCodes", "devices" (device snapshots with the ticket issued for each), "acs",
 * "objects" {"bucket/key": {size, etag, data (Base64)}} (the storage bucket's uploads).
 * Seeds: "welcomeMessages" every new member gets, "inviteReward" the coins an inviter earns.
 */
final class AccountEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    @StubServer.On(value = "POST /activation", auth = true)
    static JsonObject activation(JsonObject p) {
        JsonObject m = newMember();
        m.addProperty("deviceId", str(p, "deviceId"));
        for (String h : new String[]{"User-Agent-Ticket", "X-Skynet-Key"}) m.addProperty(h, java.util.Objects.toString(StubServer.current.getRequestHeaders().getFirst(h), ""));
        return session(m, 1);
    }

    @StubServer.On("GET /common/sms")
    static JsonElement sms(JsonObject p) {
        if (str(p, "mobile").isEmpty()) throw new StubServer.Fail(400, "Please enter a phone number");
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", str(p, "mobile"));
        sms.addProperty("rand", str(p, "rand"));
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        list("smsCodes").add(sms);
        System.out.println("SMS to +" + str(p, "mobile") + ": your code is " + str(sms, "code"));
        return null;
    }

    /**
     * Phone and SMS code, or a third-party source and token: the member who has that number or
     * account is logged in (type 2) under a fresh token; the reply is the app's LoginData.
     */
    @StubServer.On(value = "POST /login", auth = true)
    static JsonObject login(JsonObject p) {
        boolean byPhone = p.has("mobile");
        String id = byPhone ? takeCode(p) : str(p, "accessToken");
        if (id.isEmpty()) throw new StubServer.Fail(400, "Login failed, please try again");
        JsonObject m = byPhone ? find("members", "phone", id) : null;
        for (JsonElement e : byPhone ? new JsonArray() : list("members"))
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("accounts"))
                if (str(a.getAsJsonObject(), "source").equals(str(p, "source")) && str(a.getAsJsonObject(), "id").equals(id)) m = e.getAsJsonObject();
        JsonObject session = sessionMember();
        // An unknown number or account: the session's guest becomes the member, else a new one.
        if (m == null) m = session != null && session.get("type").getAsInt() == 0 ? session : newMember();
        int newer = m.get("type").getAsInt() == 2 ? 0 : 1;
        if (byPhone) m.addProperty("phone", id);
        else addAccount(m, p, id);
        for (String k : new String[]{"portrait", "email", "gender"})
            if (!str(p, k).isEmpty() && str(m, k).isEmpty()) m.addProperty(k, str(p, k));
        m.addProperty("type", 2);
        m.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        if (!str(p, "inviterCode").isEmpty() && m.get("inviterId").getAsLong() == 0) {
            try {
                establish(m, p);
            } catch (StubServer.Fail ignored) {
                // a code that does not hold leaves the login as it is
            }
        }
        return session(m, newer);
    }

    /** Binds a phone (source "mobile", with its SMS code) or a third-party account to the session's member. */
    @StubServer.On(value = "POST /bind", auth = true)
    static JsonObject bind(JsonObject p) {
        JsonObject m = StubServer.member();
        String source = str(p, "source"), id;
        if ("mobile".equals(source)) {
            id = takeCode(p);
            JsonObject owner = find("members", "phone", id);
            if (owner != null && owner != m) throw new StubServer.Fail(400, "This number is bound to another account");
            m.addProperty("phone", id);
        } else {
            id = str(p, "accessToken").isEmpty() ? str(p, "code") : str(p, "accessToken");
            if (id.isEmpty()) throw new StubServer.Fail(400, "Nothing to bind");
            addAccount(m, p, id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("account", id);
        reply.addProperty("memberId", m.get("id").getAsLong());
        reply.addProperty("source", source);
        return reply;
    }

    @StubServer.On("POST /member/device/register")
    static JsonElement deviceRegister(JsonObject p) {
        JsonObject m = StubServer.member();
        m.addProperty("pushChannel", str(p, "channel"));
        m.addProperty("pushId", str(p, "device"));
        return null;
    }

    @StubServer.On("GET /member")
    static JsonObject member(JsonObject p) {
        return info(StubServer.member());
    }

    @StubServer.On("GET /member/home")
    static JsonObject memberHome(JsonObject p) {
        JsonObject m = StubServer.member(), home = new JsonObject(), account = new JsonObject(), statistics = new JsonObject();
        account.addProperty("profit", "" + m.get("coins").getAsLong());
        account.addProperty("balance", "" + m.get("cash").getAsDouble());
        statistics.addProperty("totalInviterProfit", "" + m.get("inviterProfit").getAsLong());
        home.add("member", info(m));
        home.add("account", account);
        home.add("binds", m.get("binds"));
        home.add("statistics", statistics);
        return home;
    }

    /** Name (at most 60), signature (at most 120), gender or portrait: the fields the request names. */
    @StubServer.On("PUT /member")
    static JsonElement editMember(JsonObject p) {
        JsonObject m = StubServer.member();
        if ((p.has("name") && str(p, "name").trim().isEmpty()) || str(p, "name").length() > 60 || str(p, "signature").length() > 120)
            throw new StubServer.Fail(400, "Invalid value");
        if (p.has("gender") && !Arrays.asList("0", "1", "2").contains(str(p, "gender"))) throw new StubServer.Fail(400, "Invalid gender");
        for (String k : new String[]{"name", "signature", "portrait"}) if (p.has(k)) m.addProperty(k, str(p, k));
        if (p.has("gender")) m.addProperty("gender", Integer.parseInt(str(p, "gender")));
        m.addProperty("updateTime", System.currentTimeMillis());
        return null;
    }

    @StubServer.On("PUT /member/inviter/establish")
    static JsonElement inviterEstablish(JsonObject p) {
        establish(StubServer.member(), p);
        return null;
    }

    @StubServer.On("GET /member/score")
    static String score(JsonObject p) {
        return StubServer.member().has("score") ? "" : "1";
    }

    @StubServer.On("POST /member/score")
    static JsonElement postScore(JsonObject p) {
        StubServer.member().addProperty("score", str(p, "score"));
        return null;
    }

    /** The member's messages, newest first, a page (from 1) of size. */
    @StubServer.On("GET /message/list")
    static JsonArray messages(JsonObject p) {
        long id = StubServer.member().get("id").getAsLong();
        int page = Math.max(1, p.has("page") ? p.get("page").getAsInt() : 1), size = p.has("size") ? p.get("size").getAsInt() : 10;
        JsonArray mine = new JsonArray(), reply = new JsonArray();
        for (JsonElement e : list("messages")) if (e.getAsJsonObject().get("memberId").getAsLong() == id) mine.add(e);
        for (int i = mine.size() - 1 - (page - 1) * size; i >= 0 && reply.size() < size; i--) reply.add(mine.get(i));
        return reply;
    }

    @StubServer.On("DELETE /message/{messageId}")
    static JsonElement deleteMessage(JsonObject p) {
        long id = StubServer.member().get("id").getAsLong();
        JsonObject message = find("messages", "id", str(p, "messageId"));
        if (message == null || message.get("memberId").getAsLong() != id) throw new StubServer.Fail(404, "No such message");
        list("messages").remove(message);
        return null;
    }

    @StubServer.On("PUT /message/read/all")
    static JsonElement readAll(JsonObject p) {
        long id = StubServer.member().get("id").getAsLong();
        for (JsonElement e : list("messages"))
            if (e.getAsJsonObject().get("memberId").getAsLong() == id) e.getAsJsonObject().addProperty("status", 1);
        return null;
    }

    /** The application that asks for the member's authorisation. */
    @StubServer.On(value = "GET /oauth2/authorize", auth = true)
    static JsonObject oauthInfo(JsonObject p) {
        JsonObject app = oauthApp(str(p, "client_id"), str(p, "scope")), reply = new JsonObject();
        reply.add("application", app);
        return reply;
    }

    /** The grant: a code for the logged-in member, with the state and scopes of the request's query. */
    @StubServer.On(value = "POST /oauth2/authorize", auth = true)
    static JsonObject oauthGrant(JsonObject p) throws Exception {
        JsonObject q = new JsonObject();
        String query = StubServer.current.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) q.addProperty(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        JsonObject m = StubServer.member();
        if (m.get("type").getAsInt() != 2) throw new StubServer.Fail(402, "Please log in");
        oauthApp(str(q, "client_id"), str(q, "scope"));
        if (!"code".equals(str(q, "response_type"))) throw new StubServer.Fail(400, "Unsupported response_type");
        JsonObject grant = new JsonObject();
        grant.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
        grant.addProperty("state", str(q, "state"));
        grant.addProperty("redirectUri", str(q, "redirect_uri"));
        grant.add("scopes", new Gson().toJsonTree(str(q, "scope").split("[ ,]+")));
        JsonObject record = grant.deepCopy();
        record.addProperty("clientId", str(q, "client_id"));
        record.addProperty("memberId", m.get("id").getAsLong());
        list("oauthCodes").add(record);
        return grant;
    }

    /** A device snapshot (a key RSA-encrypted to the server, then the JSON sealed with it): stored, and a ticket issued. */
    @StubServer.On("POST /common/monitor")
    static JsonObject monitor(JsonObject p) {
        JsonObject device = new JsonObject();
        try {
            byte[] sealed = Base64.getDecoder().decode(str(p, "data"));
            byte[] key = Crypto.decrypt(Arrays.copyOf(sealed, 256), CryptoKeys.privateKey(StubServer.SERVER_PRIVATE));
            byte[] json = Crypto.decryptBody(Arrays.copyOfRange(sealed, 256, sealed.length), key);
            device.add("data", JsonParser.parseString(new String(json, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new StubServer.Fail(400, "Unreadable device data");
        }
        device.addProperty("appid", str(p, "appid"));
        device.addProperty("ticket", UUID.randomUUID().toString());
        device.addProperty("time", System.currentTimeMillis());
        list("devices").add(device);
        JsonObject reply = new JsonObject();
        reply.add("ticket", device.get("ticket"));
        return reply;
    }

    /** A device the app judged not real. */
    @StubServer.On("POST /common/acs")
    static JsonElement acs(JsonObject p) {
        JsonObject report = p.deepCopy();
        report.addProperty("time", System.currentTimeMillis());
        list("acs").add(report);
        return null;
    }

    /**
     * The storage bucket (OSS, path style, outside the signed API): PUT stores an object for a
     * request signed under an STS token that /sts issued and that has not expired; GET gives it back.
     */
    static void storage(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(1), auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject objects = StubServer.state.has("objects") ? StubServer.state.getAsJsonObject("objects") : new JsonObject(), object = objects.getAsJsonObject(key);
        StubServer.state.add("objects", objects);
        byte[] body = new byte[0];
        int status = 200;
        if ("PUT".equals(ex.getRequestMethod())) {
            JsonObject token = auth == null || !auth.startsWith("OSS ") ? null : find("stsTokens", "AccessKeyId", auth.substring(4).split(":")[0]);
            if (token == null || !str(token, "SecurityToken").equals(ex.getRequestHeaders().getFirst("x-oss-security-token"))
                    || java.time.Instant.parse(str(token, "Expiration")).isBefore(java.time.Instant.now())) status = 403;
            else {
                byte[] data = ex.getRequestBody().readAllBytes();
                CRC64 crc = new CRC64();
                crc.update(data, 0, data.length);
                object = new JsonObject();
                object.addProperty("size", data.length);
                object.addProperty("etag", String.format("%032X", new java.math.BigInteger(1, md5(data))));
                object.addProperty("data", Base64.getEncoder().encodeToString(data));
                objects.add(key, object);
                ex.getResponseHeaders().add("ETag", "\"" + str(object, "etag") + "\"");
                ex.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc.getValue()));
            }
        } else if (object == null) status = 404;
        else body = Base64.getDecoder().decode(str(object, "data"));
        ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (java.io.OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- helpers ----

    private static byte[] md5(byte[] data) throws IOException {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    static JsonArray list(String key) {
        if (!StubServer.state.has(key)) StubServer.state.add(key, new JsonArray());
        return StubServer.state.getAsJsonArray(key);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static long nextId(JsonArray records) {
        long id = 0;
        for (JsonElement e : records) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        return id + 1;
    }

    private static JsonObject sessionMember() {
        try {
            return StubServer.member();
        } catch (StubServer.Fail f) {
            return null;
        }
    }

    /** A guest with a fresh id, token and invite code, and the welcome messages. */
    private static JsonObject newMember() {
        JsonObject m = new JsonObject();
        long id = nextId(list("members")), now = System.currentTimeMillis();
        String code;
        do code = Long.toString(60466176L + RANDOM.nextInt(1000000000), 36).toUpperCase(); while (find("members", "inviteCode", code) != null);
        m.addProperty("id", id);
        m.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        m.addProperty("type", 0);
        m.addProperty("name", "User" + id);
        m.addProperty("portrait", "");
        m.addProperty("signature", "");
        m.addProperty("gender", 0);
        m.addProperty("phone", "");
        m.add("accounts", new JsonArray());
        m.addProperty("inviteCode", code);
        m.addProperty("inviterId", 0);
        m.addProperty("inviterProfit", 0);
        m.addProperty("coins", 0);
        m.addProperty("cash", 0.0);
        m.add("binds", new JsonArray());
        m.addProperty("createTime", now);
        m.addProperty("updateTime", now);
        list("members").add(m);
        for (JsonElement w : list("welcomeMessages")) {
            JsonObject message = w.getAsJsonObject().deepCopy();
            message.addProperty("id", nextId(list("messages")));
            message.addProperty("memberId", id);
            message.addProperty("status", 0);
            message.addProperty("createTime", now);
            list("messages").add(message);
        }
        return m;
    }

    /** The reply the app reads as LoginData. */
    private static JsonObject session(JsonObject m, int newer) {
        m.addProperty("lastLoginTime", System.currentTimeMillis());
        JsonObject reply = new JsonObject();
        for (String k : new String[]{"token", "id", "name", "portrait"}) reply.add(k, m.get(k));
        reply.add("time", m.get("lastLoginTime"));
        reply.addProperty("newer", newer);
        return reply;
    }

    /** The member as the app's MemberInfo: inviterCode there is the member's own code. */
    private static JsonObject info(JsonObject m) {
        JsonObject info = new JsonObject();
        for (String k : new String[]{"id", "name", "portrait", "signature", "gender", "inviterId", "lastLoginTime", "updateTime", "binds", "accounts"})
            info.add(k, m.get(k));
        info.add("mobile", m.get("phone"));
        info.add("inviterCode", m.get("inviteCode"));
        return info;
    }

    /** The phone of a valid SMS code (the code is used up); Fail with the message the app shows otherwise. */
    private static String takeCode(JsonObject p) {
        for (JsonElement e : list("smsCodes")) {
            JsonObject sms = e.getAsJsonObject();
            if (str(sms, "mobile").equals(str(p, "mobile")) && !str(p, "code").isEmpty() && str(sms, "code").equals(str(p, "code"))) {
                list("smsCodes").remove(sms);
                return str(sms, "mobile");
            }
        }
        throw new StubServer.Fail(400, "Wrong verification code");
    }

    private static void addAccount(JsonObject m, JsonObject p, String id) {
        JsonObject account = new JsonObject();
        account.addProperty("source", str(p, "source"));
        account.addProperty("id", id);
        account.addProperty("name", str(p, "email").isEmpty() ? id : str(p, "email"));
        m.getAsJsonArray("accounts").add(account);
    }

    private static void establish(JsonObject m, JsonObject p) {
        String code = str(p, "inviterCode").trim();
        if (code.isEmpty()) throw new StubServer.Fail(400, "Please enter an invitation code");
        if (m.get("inviterId").getAsLong() != 0) throw new StubServer.Fail(400, "An inviter is already bound");
        JsonObject inviter = find("members", "inviteCode", code.toUpperCase());
        if (inviter == null) throw new StubServer.Fail(400, "Invalid invitation code");
        if (inviter == m) throw new StubServer.Fail(400, "You cannot enter your own invitation code");
        long reward = StubServer.state.has("inviteReward") ? StubServer.state.get("inviteReward").getAsLong() : 0;
        m.add("inviterId", inviter.get("id"));
        m.addProperty("inviterCode", code);
        m.addProperty("inviterChannel", str(p, "inviterChannel"));
        TaskEndpoints.credit(inviter, (int) reward, null, "Invite reward");
        inviter.addProperty("inviterProfit", inviter.get("inviterProfit").getAsLong() + reward);
    }

    private static JsonObject oauthApp(String clientId, String scope) {
        JsonObject app = find("oauthApps", "clientId", clientId);
        if (app == null) throw new StubServer.Fail(400, "Unknown application");
        for (String s : scope.split("[ ,]+"))
            if (!app.getAsJsonArray("scopes").contains(new JsonPrimitive(s))) throw new StubServer.Fail(400, "Scope not allowed: " + s);
        return app;
    }
}
