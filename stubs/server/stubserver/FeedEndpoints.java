// Stand-in for the app's server: the video feed, card actions, play sources and behaviour counts
// (state "videos" seeded from feed.json; the other keys below are created as the app reports).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * State: "videos" (the catalogue, in feed order: id, title, duration, categoryId, member, like,
 * watch, share, comment, mode, origin, mediaId for VOD videos or source/playSource for URL ones, a
 * playSource path being served as a URL on this host), "videoLikes" and "videoUninterested" (member
 * id to video ids), "videoReports", "behaviorBatches", "playAuths" and "stsTokens" (what was issued).
 */
final class FeedEndpoints {
    static final int PAGE = 10;

    /**
     * The next page of the member's feed. rid 0 starts over; otherwise sid and eid are the first and
     * last ids of the page before, and the page follows eid (or skips rid videos if eid is unknown).
     */
    @StubServer.On("GET /recommend/video/list")
    static JsonArray recommend(JsonObject params) {
        JsonObject m = StubServer.member();
        JsonArray all = videos();
        int from = 0;
        if (num(params, "rid") > 0) {
            long eid = num(params, "eid");
            from = (int) Math.min(num(params, "rid"), all.size());
            for (int i = 0; i < all.size(); i++) if (id(all.get(i)) == eid) from = i + 1;
        }
        List<JsonObject> page = new ArrayList<>();
        for (int i = from; i < all.size() && page.size() < PAGE; i++)
            if (!has(m, "videoUninterested", id(all.get(i)))) page.add(all.get(i).getAsJsonObject());
        return replies(page, m);
    }

    /** A category's videos, page (from 1) by size. */
    @StubServer.On("GET /category/{categoryId}/video")
    static JsonArray category(JsonObject params) {
        JsonObject m = StubServer.member();
        long size = Math.max(1, params.has("size") ? num(params, "size") : PAGE), skip = (Math.max(1, num(params, "page")) - 1) * size;
        List<JsonObject> page = new ArrayList<>();
        for (JsonElement v : videos())
            if (v.getAsJsonObject().get("categoryId").getAsLong() == num(params, "categoryId") && !has(m, "videoUninterested", id(v)) && skip-- <= 0 && page.size() < size)
                page.add(v.getAsJsonObject());
        return replies(page, m);
    }

    /** Up to three other videos of the same category, the member's uninterested ones left out. */
    @StubServer.On("GET /recommend/video/{videoId}/similar")
    static JsonArray similar(JsonObject params) {
        JsonObject m = StubServer.member(), video = video(params);
        List<JsonObject> similar = new ArrayList<>();
        for (JsonElement v : videos())
            if (v != video && v.getAsJsonObject().get("categoryId").equals(video.get("categoryId")) && !has(m, "videoUninterested", id(v)) && similar.size() < 3)
                similar.add(v.getAsJsonObject());
        return replies(similar, m);
    }

    @StubServer.On("PUT /video/{videoId}/like")
    static JsonObject like(JsonObject params) {
        JsonObject video = video(params);
        if (add(StubServer.member(), "videoLikes", id(video))) count(video, "like", 1);
        return null;
    }

    @StubServer.On("PUT /video/{videoId}/like/cancel")
    static JsonObject likeCancel(JsonObject params) {
        JsonObject video = video(params);
        if (list(StubServer.member(), "videoLikes").remove(new JsonPrimitive(id(video)))) count(video, "like", -1);
        return null;
    }

    @StubServer.On("PUT /video/{videoId}/uninterested")
    static JsonObject uninterested(JsonObject params) {
        add(StubServer.member(), "videoUninterested", id(video(params)));
        return null;
    }

    /** type is one of the five report reasons, 0 to 4. */
    @StubServer.On("POST /video/{videoId}/report")
    static JsonObject report(JsonObject params) {
        JsonObject m = StubServer.member(), video = video(params);
        long type = params.has("type") ? num(params, "type") : -1;
        if (type < 0 || type > 4) throw new StubServer.Fail(400, "unknown report reason");
        JsonObject report = new JsonObject();
        report.add("memberId", m.get("id"));
        report.addProperty("videoId", id(video));
        report.addProperty("type", type);
        report.add("content", params.get("content"));
        report.add("image", params.get("image"));
        report.addProperty("time", System.currentTimeMillis());
        array(StubServer.state, "videoReports").add(report);
        return null;
    }

    @StubServer.On("PUT /video/{videoId}/watch")
    static JsonObject watch(JsonObject params) {
        StubServer.member();
        count(video(params), "watch", 1);
        return null;
    }

    @StubServer.On("PUT /video/{videoId}/share")
    static JsonObject share(JsonObject params) {
        StubServer.member();
        count(video(params), "share", 1);
        return null;
    }

    /** A URL the app decoded for the video (expire: minutes it stays valid); later lists carry it. */
    @StubServer.On("POST /video/{videoId}/url")
    static JsonObject url(JsonObject params) {
        StubServer.member();
        JsonObject video = video(params);
        if (!params.has("url")) throw new StubServer.Fail(400, "url missing");
        video.add("playSource", params.get("url"));
        if (params.has("expire")) video.addProperty("playSourceExpire", System.currentTimeMillis() + num(params, "expire") * 60_000);
        return null;
    }

    /** A play auth for the VOD video with this mediaId. */
    @StubServer.On("GET /common/play/auth")
    static JsonObject playAuth(JsonObject params) {
        StubServer.member();
        String mediaId = params.has("mediaId") ? params.get("mediaId").getAsString() : "";
        for (JsonElement v : videos()) {
            if (mediaId.equals(str(v.getAsJsonObject(), "mediaId"))) {
                JsonObject auth = new JsonObject();
                auth.addProperty("playAuth", UUID.randomUUID().toString());
                auth.addProperty("requestId", UUID.randomUUID().toString());
                auth.add("videoMeta", new JsonObject());
                JsonObject issued = auth.deepCopy();
                issued.addProperty("mediaId", mediaId);
                array(StubServer.state, "playAuths").add(issued);
                return auth;
            }
        }
        throw new StubServer.Fail(404, "no such media");
    }

    /** A batch of exposure, click and watch-time counts. */
    @StubServer.On("POST /analysis/behavior")
    static JsonObject behavior(JsonObject params) {
        JsonObject batch = new JsonObject();
        batch.add("memberId", StubServer.member().get("id"));
        batch.addProperty("time", System.currentTimeMillis());
        for (String kind : new String[]{"exposure", "click"}) {
            JsonArray events = params.has(kind) ? params.getAsJsonArray(kind) : new JsonArray();
            for (JsonElement e : events)
                if (!e.isJsonObject() || !e.getAsJsonObject().has("vid")) throw new StubServer.Fail(400, kind + " event without vid");
            batch.add(kind, events);
        }
        array(StubServer.state, "behaviorBatches").add(batch);
        return null;
    }

    /**
     * The STS token server (AppConfig.stsUrl, outside the signed API): a plain GET answered with a
     * new token valid for an hour, in the token server's own field names.
     */
    static void sts(HttpExchange ex) throws IOException {
        JsonObject token = new JsonObject();
        token.addProperty("StatusCode", "200");
        token.addProperty("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        token.addProperty("SecurityToken", UUID.randomUUID().toString());
        token.addProperty("Expiration", Instant.now().plusSeconds(3600).toString());
        array(StubServer.state, "stsTokens").add(token);
        byte[] body = token.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- helpers ----

    private static JsonArray videos() {
        return array(StubServer.state, "videos");
    }

    private static JsonObject video(JsonObject params) {
        for (JsonElement v : videos()) if (id(v) == num(params, "videoId")) return v.getAsJsonObject();
        throw new StubServer.Fail(404, "no such video");
    }

    /** The videos as the member sees them: liked flag, comment text, playSource as a URL on this host. */
    private static JsonArray replies(List<JsonObject> videos, JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonObject v : videos) {
            JsonObject r = v.deepCopy();
            r.addProperty("liked", has(m, "videoLikes", id(v)) ? 1 : 0);
            r.addProperty("commentFloat", String.valueOf(v.get("comment").getAsLong()));
            if (r.has("playSourceExpire") && r.get("playSourceExpire").getAsLong() < System.currentTimeMillis()) r.remove("playSource");
            if (str(r, "playSource").startsWith("/"))
                r.addProperty("playSource", "http://" + StubServer.current.getRequestHeaders().getFirst("Host") + str(r, "playSource"));
            out.add(r);
        }
        return out;
    }

    private static void count(JsonObject video, String key, int by) {
        video.addProperty(key, Math.max(0, video.get(key).getAsLong() + by));
    }

    /** The member's list of video ids under key (created empty). */
    private static JsonArray list(JsonObject m, String key) {
        JsonObject byMember = StubServer.state.has(key) ? StubServer.state.getAsJsonObject(key) : new JsonObject();
        StubServer.state.add(key, byMember);
        return array(byMember, m.get("id").getAsString());
    }

    private static boolean has(JsonObject m, String key, long videoId) {
        return list(m, key).contains(new JsonPrimitive(videoId));
    }

    private static boolean add(JsonObject m, String key, long videoId) {
        if (has(m, key, videoId)) return false;
        list(m, key).add(videoId);
        return true;
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static long id(JsonElement video) {
        return video.getAsJsonObject().get("id").getAsLong();
    }

    private static long num(JsonObject params, String key) {
        try {
            return params.has(key) ? params.get(key).getAsLong() : 0;
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(400, key + " is not a number");
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
