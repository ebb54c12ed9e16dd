// Stand-in for the app's server: the web pages (under /h5/, plain HTML whose scripts call the app's
// "intube" bridge), the latest version, push reports with their rewards and the install data, seeded from web.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * State: "pages" {name: {title, body}}: a page is GET /h5/name[/id]; {id} and {query name} in its
 * body (the invite link's cb=code%3D..%26channel%3D.. read as two more) become those values ("" when absent).
 * "version" (VersionData), "pushes" [{id, type, title, profit (coins), amount (cash, rupees)}].
 * Member fields added here: pushReports (ids of the pushes it reported), installs ({source: the
 * install data first posted for it}).
 */
final class WebEndpoints {
    /** What each page gets: its callbacks print the bridge's answers into the page. */
    private static final String SCRIPT = "<pre id='out'></pre><script>function show(n,j){document.getElementById('out').textContent+=n+' '+j+'\\n'}"
            + "['getUserCallback','getSysConfDictCallback','getHeadersCallback','checkInCallback','postIFSCCallback','isInstallAppCallback','playADCallback','AppEventMessage']"
            + ".forEach(function(n){window[n]=function(j){show(n,j)}})</script>";

    /** GET /h5/name[/id]: the page, or 404. */
    static void page(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring(4).split("/", 2);
        JsonObject pages = StubServer.state.getAsJsonObject("pages");
        JsonObject page = pages != null && pages.has(path[0]) ? pages.getAsJsonObject(path[0]) : null;
        Map<String, String> values = query(ex.getRequestURI().getRawQuery());
        values.putAll(query(values.get("cb")));
        values.put("id", path.length > 1 ? path[1] : "");
        String html = "no page " + ex.getRequestURI().getPath();
        if (page != null) {
            html = page.get("body").getAsString();
            for (Map.Entry<String, String> v : values.entrySet()) html = html.replace("{" + v.getKey() + "}", escape(v.getValue()));
            html = html.replaceAll("\\{[a-zA-Z]+}", "");
            html = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + page.get("title").getAsString() + "</title></head><body>" + html + SCRIPT + "</body></html>";
        }
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "text/html;charset=utf-8");
        ex.sendResponseHeaders(page == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The config with each path value ("/h5/..") as a link to this server, at the address the app reached it by. */
    static JsonArray pageLinks(JsonArray config) {
        JsonArray links = config.deepCopy();
        for (JsonElement e : links) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("value", link(item.get("value").getAsString()));
        }
        return links;
    }

    private static String link(String value) {
        return value.startsWith("/") ? "http://" + StubServer.current.getRequestHeaders().getFirst("Host") + value : value;
    }

    @StubServer.On("GET /common/version/last")
    static JsonObject version(JsonObject p) {
        JsonObject version = StubServer.state.getAsJsonObject("version").deepCopy();
        version.addProperty("url", link(version.get("url").getAsString()));
        return version;
    }

    /** The first report of a push by a member credits its reward and returns it; a later one returns nothing. */
    @StubServer.On("POST /push/{pushToken}/report")
    static JsonObject pushReport(JsonObject p) {
        JsonObject m = StubServer.member();
        JsonObject push = null;
        for (JsonElement e : StubServer.state.getAsJsonArray("pushes"))
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("pushToken").getAsString())) push = e.getAsJsonObject();
        if (push == null) throw new StubServer.Fail(404, "no such push");
        if (!m.has("pushReports")) m.add("pushReports", new JsonArray());
        if (m.getAsJsonArray("pushReports").contains(push.get("id"))) return null;
        m.getAsJsonArray("pushReports").add(push.get("id"));
        long profit = push.has("profit") ? push.get("profit").getAsLong() : 0;
        double amount = push.has("amount") ? push.get("amount").getAsDouble() : 0;
        TaskEndpoints.credit(m, (int) profit, java.math.BigDecimal.valueOf(amount), "Push reward");
        JsonObject reward = new JsonObject();
        reward.addProperty("profit", String.valueOf(profit));
        if (amount > 0) reward.addProperty("amount", String.valueOf(amount));
        reward.add("title", push.get("title"));
        return reward;
    }

    /** Install data (source branch or google): the first post for a source is kept, as attribution is first-touch. */
    @StubServer.On("POST /member/ad")
    static JsonElement installData(JsonObject p) {
        JsonObject m = StubServer.member();
        if (!m.has("installs")) m.add("installs", new JsonObject());
        String source = p.has("source") ? p.get("source").getAsString() : "";
        if (source.isEmpty() || p.get("ad") == null) throw new StubServer.Fail(400, "no install data");
        if (!m.getAsJsonObject("installs").has(source)) m.getAsJsonObject("installs").add(source, p);
        return null;
    }

    private static Map<String, String> query(String query) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return values;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }
}
