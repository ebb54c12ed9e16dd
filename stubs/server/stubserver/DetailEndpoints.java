// Stand-in for the app's server: the video detail, its time-stamped comments and the in-video questions and votes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The videos, their likes, shares, watches and reports are the feed's (FeedEndpoints); this class
 * reads a video as the feed lists it and counts its comments on it ("comment"). State of its own
 * (seed detail.json): "interactions" (by video id: the questions (type 1, "qa") and votes (type 2,
 * "vote") with their second, countdown, profit and options; a question's "answer" is the right
 * option id and never leaves the server), "comments" ({id, videoId, content, timestamp, like,
 * reply, member, replyMember}), "commentLikes" (comment id to member ids), "commentReports",
 * "answers" ({member, video, item, choice, profit, doubled}).
 * A member's coins (int) are credited with question and vote rewards.
 */
final class DetailEndpoints {
    private static JsonElement get(String key, JsonElement seed) {
        if (!StubServer.state.has(key)) StubServer.state.add(key, seed);
        return StubServer.state.get(key);
    }

    private static JsonArray list(String key) {
        return get(key, new JsonArray()).getAsJsonArray();
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static JsonObject find(JsonArray records, long id) {
        for (JsonElement r : records) if (num(r.getAsJsonObject(), "id") == id) return r.getAsJsonObject();
        throw new StubServer.Fail(404, "no record " + id);
    }

    private static JsonObject video(JsonObject params) {
        return find(list("videos"), num(params, "videoId"));
    }

    /** The member ids that like the comment. */
    private static JsonArray likers(long commentId) {
        JsonObject all = get("commentLikes", new JsonObject()).getAsJsonObject();
        if (!all.has("" + commentId)) all.add("" + commentId, new JsonArray());
        return all.getAsJsonArray("" + commentId);
    }

    /** Likes (or unlikes) a comment once per member; its count follows, never below 0. */
    private static Object like(JsonObject params, boolean like) {
        JsonObject member = StubServer.member(), comment = find(list("comments"), num(params, "commentId"));
        JsonArray likers = likers(num(comment, "id"));
        if (likers.contains(member.get("id")) != like) {
            if (like) likers.add(member.get("id"));
            else likers.remove(member.get("id"));
            comment.addProperty("like", Math.max(0, num(comment, "like") + (like ? 1 : -1)));
        }
        return null;
    }

    private static JsonObject author(JsonObject member) {
        JsonObject a = new JsonObject();
        a.add("id", member.get("id"));
        a.addProperty("name", str(member, "name"));
        a.addProperty("portrait", str(member, "portrait"));
        return a;
    }

    /**
     * The video as the feed lists it: liked from the feed's "videoLikes", an expired decoded URL
     * dropped, a playSource path as a URL on this host; and join, the answers to its questions.
     */
    @StubServer.On("GET /video/{videoId}")
    static JsonObject videoDetail(JsonObject params) {
        JsonObject v = video(params).deepCopy(), likes = get("videoLikes", new JsonObject()).getAsJsonObject();
        String member = StubServer.member().get("id").getAsString();
        v.addProperty("liked", likes.has(member) && likes.getAsJsonArray(member).contains(v.get("id")) ? 1 : 0);
        if (v.has("playSourceExpire") && num(v, "playSourceExpire") < System.currentTimeMillis()) v.remove("playSource");
        if (str(v, "playSource").startsWith("/"))
            v.addProperty("playSource", "http://" + StubServer.current.getRequestHeaders().getFirst("Host") + str(v, "playSource"));
        v.addProperty("join", answersOf(num(v, "id"), -1, null).size());
        return v;
    }

    // ---- comments ----

    /** The comments of the video from the given second on, in the order of their seconds. */
    @StubServer.On("GET /video/{videoId}/comment/list")
    static JsonArray comments(JsonObject params) {
        long videoId = num(video(params), "id"), from = num(params, "timestamp"), size = num(params, "size");
        JsonObject member = StubServer.member();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement c : list("comments"))
            if (num(c.getAsJsonObject(), "videoId") == videoId && num(c.getAsJsonObject(), "timestamp") >= from) found.add(c.getAsJsonObject());
        found.sort(Comparator.comparingLong((JsonObject c) -> num(c, "timestamp")).thenComparingLong(c -> num(c, "id")));
        JsonArray reply = new JsonArray();
        for (JsonObject c : found.subList(0, (int) Math.min(found.size(), size > 0 ? size : 10))) {
            JsonObject copy = c.deepCopy();
            copy.addProperty("liked", likers(num(c, "id")).contains(member.get("id")) ? 1 : 0);
            reply.add(copy);
        }
        return reply;
    }

    /** A logged-in member's comment (or reply, with replyId) at the given second of the video. */
    @StubServer.On("POST /comment")
    static JsonObject postComment(JsonObject params) {
        JsonObject member = StubServer.member(), video = video(params);
        if (num(member, "type") != 2) throw new StubServer.Fail(402, "login required");
        if (str(params, "content").isEmpty()) throw new StubServer.Fail(412, "empty comment");
        JsonArray comments = list("comments");
        JsonObject c = new JsonObject();
        c.addProperty("id", comments.size() == 0 ? 1 : num(comments.get(comments.size() - 1).getAsJsonObject(), "id") + 1);
        c.add("videoId", video.get("id"));
        c.addProperty("content", str(params, "content"));
        c.addProperty("timestamp", num(params, "timestamp"));
        c.addProperty("like", 0);
        c.addProperty("reply", 0);
        c.add("member", author(member));
        if (num(params, "replyId") > 0) {
            JsonObject parent = find(comments, num(params, "replyId"));
            parent.addProperty("reply", num(parent, "reply") + 1);
            c.add("replyMember", parent.get("member"));
        }
        comments.add(c);
        video.addProperty("comment", num(video, "comment") + 1);
        JsonObject reply = new JsonObject();
        reply.add("id", c.get("id"));
        return reply;
    }

    @StubServer.On("PUT /comment/{commentId}/like")
    static Object likeComment(JsonObject params) {
        return like(params, true);
    }

    @StubServer.On("PUT /comment/{commentId}/like/cancel")
    static Object unlikeComment(JsonObject params) {
        return like(params, false);
    }

    /** type is one of the five report reasons, 0 to 4. */
    @StubServer.On("POST /comment/{commentId}/report")
    static Object reportComment(JsonObject params) {
        if (!params.has("type") || num(params, "type") < 0 || num(params, "type") > 4) throw new StubServer.Fail(400, "unknown report reason");
        JsonObject r = new JsonObject();
        r.add("memberId", StubServer.member().get("id"));
        r.add("commentId", find(list("comments"), num(params, "commentId")).get("id"));
        r.addProperty("type", num(params, "type"));
        r.addProperty("content", str(params, "content"));
        list("commentReports").add(r);
        return null;
    }

    // ---- questions and votes ----

    private static JsonArray interactions(long videoId) {
        JsonObject all = get("interactions", new JsonObject()).getAsJsonObject();
        if (!all.has("" + videoId)) all.add("" + videoId, new JsonArray());
        return all.getAsJsonArray("" + videoId);
    }

    /** The question or vote of an interaction. */
    private static JsonObject body(JsonObject item) {
        return item.getAsJsonObject(num(item, "type") == 1 ? "qa" : "vote");
    }

    /** The answers to the video (one interaction of it when item >= 0; one member's when member is given). */
    private static List<JsonObject> answersOf(long videoId, long item, JsonObject member) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("answers")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "video") == videoId && (item < 0 || num(a, "item") == item) && (member == null || a.get("member").equals(member.get("id"))))
                found.add(a);
        }
        return found;
    }

    @StubServer.On("GET /video/{videoId}/interaction")
    static JsonArray interaction(JsonObject params) {
        long videoId = num(video(params), "id");
        JsonObject member = StubServer.member();
        JsonArray reply = new JsonArray();
        for (JsonElement e : interactions(videoId)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            body(item).remove("answer");
            item.addProperty("videoId", videoId);
            item.addProperty("join", answersOf(videoId, num(item, "id"), null).size());
            item.addProperty("joined", answersOf(videoId, num(item, "id"), member).isEmpty() ? 0 : 1);
            reply.add(item);
        }
        return reply;
    }

    /**
     * Answers a question (actionType 1) or a vote (2) whose id is actionId with the option "choice":
     * a right answer, or any vote, earns the item's profit in coins. actionId 0 creates a new one of
     * that type instead, with the member as its author: question, options (texts), answer (the index
     * of the right option), timestamp (its second).
     */
    @StubServer.On("POST /video/{videoId}/interaction/{actionType}/{actionId}")
    static JsonObject answer(JsonObject params) {
        long videoId = num(video(params), "id"), type = num(params, "actionType"), actionId = num(params, "actionId");
        JsonObject member = StubServer.member();
        if (type != 1 && type != 2) throw new StubServer.Fail(412, "no interaction type " + type);
        if (actionId == 0) return create(videoId, type, params, member);
        JsonObject item = null;
        for (JsonElement e : interactions(videoId))
            if (num(e.getAsJsonObject(), "type") == type && num(body(e.getAsJsonObject()), "id") == actionId) item = e.getAsJsonObject();
        if (item == null) throw new StubServer.Fail(404, "no interaction " + actionId);
        if (!answersOf(videoId, num(item, "id"), member).isEmpty()) throw new StubServer.Fail(412, "already answered");
        long choice = num(params, "choice"), answer = num(body(item), "answer");
        find(body(item).getAsJsonArray("options"), choice);
        boolean right = type != 1 || choice == answer;
        long profit = right ? num(item, "profit") : 0;
        JsonObject a = new JsonObject();
        a.add("member", member.get("id"));
        a.addProperty("video", videoId);
        a.add("item", item.get("id"));
        a.addProperty("choice", choice);
        a.addProperty("profit", profit);
        a.addProperty("doubled", false);
        list("answers").add(a);
        TaskEndpoints.credit(member, (int) profit, null, "Interaction answer");
        // one row an option: how many chose it, whether this member did and whether it is the right one
        JsonArray rows = new JsonArray();
        List<JsonObject> all = answersOf(videoId, num(item, "id"), null);
        for (JsonElement o : body(item).getAsJsonArray("options")) {
            long id = num(o.getAsJsonObject(), "id");
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty(type == 1 ? "questionId" : "voteId", actionId);
            row.addProperty("answer", str(o.getAsJsonObject(), "option"));
            row.addProperty("choice", all.stream().filter(x -> num(x, "choice") == id).count());
            row.addProperty("choiced", id == choice ? 1 : 0);
            row.addProperty("right", type == 1 && id == answer ? 1 : 0);
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("profit", profit);
        reply.addProperty("right", right ? 1 : 0);
        reply.add(type == 1 ? "qas" : "votes", rows);
        return reply;
    }

    private static JsonObject create(long videoId, long type, JsonObject params, JsonObject member) {
        JsonArray items = interactions(videoId), options = new JsonArray();
        if (str(params, "question").isEmpty() || !params.has("options")) throw new StubServer.Fail(412, "question and options required");
        long id = 1;
        for (Map.Entry<String, JsonElement> e : get("interactions", new JsonObject()).getAsJsonObject().entrySet())
            for (JsonElement v : e.getValue().getAsJsonArray())
                id = Math.max(id, Math.max(num(v.getAsJsonObject(), "id"), num(body(v.getAsJsonObject()), "id")) + 1);
        for (JsonElement o : params.getAsJsonArray("options")) {
            JsonObject option = new JsonObject();
            option.addProperty("id", options.size() + 1);
            option.addProperty("option", o.getAsString());
            options.add(option);
        }
        JsonObject body = new JsonObject(), item = new JsonObject();
        body.addProperty("id", id + 1);
        body.addProperty("question", str(params, "question"));
        body.add("options", options);
        body.add("member", author(member));
        if (type == 1) body.addProperty("answer", num(params, "answer") + 1);
        item.addProperty("id", id);
        item.addProperty("type", type);
        item.addProperty("timestamp", num(params, "timestamp"));
        item.addProperty("duration", 10);
        item.addProperty("profit", "0");
        item.add(type == 1 ? "qa" : "vote", body);
        items.add(item);
        JsonObject reply = new JsonObject();
        reply.addProperty("profit", 0);
        return reply;
    }

    /** Pays the member's last reward of the video (not yet doubled) a second time (POST /profit/interaction/double with a videoId). */
    static JsonObject doubleProfit(JsonObject params) {
        JsonObject member = StubServer.member(), last = null;
        for (JsonObject a : answersOf(num(params, "videoId"), -1, member))
            if (num(a, "profit") > 0 && !a.get("doubled").getAsBoolean()) last = a;
        if (last == null) throw new StubServer.Fail(412, "nothing to double");
        last.addProperty("doubled", true);
        TaskEndpoints.credit(member, (int) num(last, "profit"), null, "Interaction reward doubled");
        JsonObject reply = new JsonObject();
        reply.add("profit", last.get("profit"));
        return reply;
    }
}
