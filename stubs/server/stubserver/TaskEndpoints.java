// Stand-in for the app's server: the tasks and earning endpoints (task groups, check-in, the watch-time
// coin timer, reward doubling, the novice turntable), on the state seeded from tasks.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;

/**
 * Seed (tasks.json): "taskGroups" (the groups of /task/group/list by their TaskGroupList key, each with
 * its task templates: TasksItem fields plus "profitAd", the coins a reward video adds, and "once", a task
 * that does not start again each day), "checkinDays" (the rewards of the 7-day cycle), "timerIncentive"
 * (step seconds, profit coins a step, max coins a day) and "turntableNovice" (spins a new member has).
 * <p>
 * Fields this class keeps on a member record: coins (int) and cash (number), credited here;
 * tasks ({taskId: {count, finishStatus, finishTime, day}}, finishStatus -1 not started, 2 going, 0 to
 * claim, 1 done); lastTaskProfit ({taskId, profitAd, doubled}); checkins ([{day, serial}], the last one
 * last); checkinDoubled (the day whose check-in was doubled); timerTicket, timerDay, timerTotal (coins of
 * that day), lastTimerProfit, timerDoubled; turntableSpins.
 */
final class TaskEndpoints {
    private TaskEndpoints() {
    }

    // ---- task groups

    @StubServer.On("GET /task/group/list")
    static JsonElement groupList(JsonObject params) {
        JsonObject member = StubServer.member(), list = new JsonObject();
        for (Map.Entry<String, JsonElement> g : seed("taskGroups").entrySet()) {
            JsonObject group = g.getValue().getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement t : group.getAsJsonArray("tasks")) items.add(item(member, t.getAsJsonObject()));
            group.add("tasks", items);
            list.add(g.getKey(), group);
        }
        return list;
    }

    /** One step of a task: its count goes up, and at its condition it is to be claimed. */
    @StubServer.On("POST /task/group/count")
    static JsonElement groupCount(JsonObject params) {
        JsonObject member = StubServer.member(), task = task(params), p = progress(member, task);
        int status = p.get("finishStatus").getAsInt();
        if (status != 0 && status != 1) {
            int count = Math.min(p.get("count").getAsInt() + 1, condition(task));
            p.addProperty("count", count);
            p.addProperty("finishStatus", count >= condition(task) ? 0 : 2);
        }
        return item(member, task);
    }

    /** Claims a finished task: its coins go to the member. */
    @StubServer.On("POST /task/group/profit")
    static JsonElement groupProfit(JsonObject params) {
        JsonObject member = StubServer.member(), task = task(params), p = progress(member, task);
        if (p.get("finishStatus").getAsInt() != 0) throw new StubServer.Fail(200300, "The task is not finished");
        int profit = integer(task, "profit");
        credit(member, profit, null, task.get("name").getAsString());
        p.addProperty("finishStatus", 1);
        p.addProperty("finishTime", System.currentTimeMillis());
        JsonObject last = new JsonObject();
        last.add("taskId", task.get("id"));
        last.addProperty("profitAd", integer(task, "profitAd"));
        last.addProperty("doubled", false);
        member.add("lastTaskProfit", last);
        JsonObject result = new JsonObject();
        result.addProperty("profit", profit);
        result.addProperty("profitAd", integer(task, "profitAd"));
        result.add("summary", task.get("summary"));
        return result;
    }

    /** For the withdraw endpoint: the tasks that carry this withdraw config are done once it is paid. */
    static void withdrawn(JsonObject member, long configId) {
        for (Map.Entry<String, JsonElement> g : seed("taskGroups").entrySet())
            for (JsonElement t : g.getValue().getAsJsonObject().getAsJsonArray("tasks")) {
                JsonObject task = t.getAsJsonObject();
                if (task.has("withdrawConfig") && task.getAsJsonObject("withdrawConfig").get("id").getAsLong() == configId) {
                    JsonObject p = progress(member, task);
                    p.addProperty("finishStatus", 1);
                    p.addProperty("finishTime", System.currentTimeMillis());
                }
            }
    }

    private static JsonObject task(JsonObject params) {
        long id = params.get("taskId").getAsLong();
        for (Map.Entry<String, JsonElement> g : seed("taskGroups").entrySet())
            for (JsonElement t : g.getValue().getAsJsonObject().getAsJsonArray("tasks"))
                if (t.getAsJsonObject().get("id").getAsLong() == id) return t.getAsJsonObject();
        throw new StubServer.Fail(200300, "No such task");
    }

    private static int condition(JsonObject task) {
        return Math.max(1, integer(task, "condition"));
    }

    /**
     * The member's progress on a task. It starts again (count 0, not started) on a new day unless the task
     * is "once", and when a done task's coolDownTime (s) has passed.
     */
    private static JsonObject progress(JsonObject member, JsonObject task) {
        JsonObject all = object(member, "tasks");
        String id = task.get("id").getAsString(), today = LocalDate.now().toString();
        JsonObject p = all.has(id) ? all.getAsJsonObject(id) : null;
        if (p == null || !task.has("once") && !today.equals(p.get("day").getAsString())
                || p.get("finishStatus").getAsInt() == 1 && integer(task, "coolDownTime") > 0
                && System.currentTimeMillis() - p.get("finishTime").getAsLong() >= integer(task, "coolDownTime") * 1000L) {
            p = new JsonObject();
            p.addProperty("count", 0);
            p.addProperty("finishStatus", -1);
            p.addProperty("finishTime", 0L);
            p.addProperty("day", today);
            all.add(id, p);
        }
        return p;
    }

    /** The task as the app reads it (TasksItem): the template with the member's progress. */
    private static JsonObject item(JsonObject member, JsonObject task) {
        JsonObject p = progress(member, task), item = task.deepCopy();
        item.addProperty("condition", condition(task));
        item.add("count", p.get("count"));
        item.add("finishStatus", p.get("finishStatus"));
        item.add("finishTime", p.get("finishTime"));
        if (p.get("finishStatus").getAsInt() == 1)
            item.addProperty("lastIntervalTime", (System.currentTimeMillis() - p.get("finishTime").getAsLong()) / 1000);
        return item;
    }

    // ---- check-in

    /** Today's check-in: the next day of the cycle, or day 1 when a day was missed; 200500 the second time. */
    @StubServer.On("POST /checkin")
    static JsonElement checkin(JsonObject params) {
        JsonObject member = StubServer.member();
        JsonArray checkins = array(member, "checkins");
        String today = LocalDate.now().toString();
        JsonObject last = checkins.size() == 0 ? null : checkins.get(checkins.size() - 1).getAsJsonObject();
        if (last != null && today.equals(last.get("day").getAsString()))
            throw new StubServer.Fail(200500, "You have checked in today");
        int days = days().size();
        int serial = last != null && LocalDate.now().minusDays(1).toString().equals(last.get("day").getAsString())
                ? last.get("serial").getAsInt() % days + 1 : 1;
        JsonObject mark = new JsonObject();
        mark.addProperty("day", today);
        mark.addProperty("serial", serial);
        checkins.add(mark);
        JsonObject day = day(serial, 1);
        credit(member, day.get("profit").getAsInt(), day.get("amount").getAsBigDecimal(), "Check-in day " + serial);
        return day;
    }

    /** The days of the current cycle: those checked in (1) and those to come (-1). */
    @StubServer.On("GET /checkin")
    static JsonElement checkinDays(JsonObject params) {
        JsonArray checkins = array(StubServer.member(), "checkins"), list = new JsonArray();
        JsonObject last = checkins.size() == 0 ? null : checkins.get(checkins.size() - 1).getAsJsonObject();
        int done = 0, days = days().size();
        if (last != null) {
            LocalDate day = LocalDate.parse(last.get("day").getAsString());
            int serial = last.get("serial").getAsInt();
            if (day.equals(LocalDate.now()) || day.equals(LocalDate.now().minusDays(1)) && serial < days) done = serial;
        }
        for (int i = 1; i <= days; i++) list.add(day(i, i <= done ? 1 : -1));
        return list;
    }

    /** Day serial of the cycle as the app reads it (SingleDay); its cash goes to the balance, none is paid out (payAmount). */
    private static JsonObject day(int serial, int checkin) {
        JsonObject day = days().get(serial - 1).getAsJsonObject().deepCopy();
        BigDecimal amount = day.has("amount") ? day.get("amount").getAsBigDecimal() : BigDecimal.ZERO;
        day.addProperty("amount", amount);
        day.addProperty("profit", integer(day, "profit"));
        day.addProperty("serial", serial);
        day.addProperty("day", serial);
        day.addProperty("checkin", checkin);
        JsonObject reward = new JsonObject();
        reward.addProperty("amount", amount.toPlainString());
        reward.addProperty("payAmount", "0");
        reward.addProperty("profit", integer(day, "profit"));
        day.add("activeReward", reward);
        return day;
    }

    // ---- the watch-time coin timer

    /** A stage of the timer: its ticket, step (s) and coins; step 0 when the day's maximum is reached. */
    @StubServer.On("GET /incentive/time/auto")
    static JsonElement timer(JsonObject params) {
        return stage(StubServer.member(), 0);
    }

    /** The coins of the time watched (time s, at most the coins asked for and the day's maximum), then a new stage; 406 for a stale ticket. */
    @StubServer.On("POST /incentive/time/auto")
    static JsonElement timerSubmit(JsonObject params) {
        JsonObject member = StubServer.member(), seed = seed("timerIncentive");
        if (!member.has("timerTicket") || !member.get("timerTicket").getAsString().equals(params.get("ticket").getAsString()))
            throw new StubServer.Fail(406, "The timer ticket is not valid");
        member.remove("timerTicket");
        int step = seed.get("step").getAsInt(), profit = seed.get("profit").getAsInt();
        double earned = Math.min(params.get("profit").getAsDouble(), params.get("time").getAsDouble() * profit / step);
        int coins = (int) Math.max(0, Math.min(Math.floor(earned), seed.get("max").getAsInt() - timerTotal(member)));
        member.addProperty("timerTotal", timerTotal(member) + coins);
        member.addProperty("lastTimerProfit", coins);
        member.addProperty("timerDoubled", false);
        credit(member, coins, null, "Watch time");
        return stage(member, coins);
    }

    private static int timerTotal(JsonObject member) {
        if (!LocalDate.now().toString().equals(member.has("timerDay") ? member.get("timerDay").getAsString() : "")) {
            member.addProperty("timerDay", LocalDate.now().toString());
            member.addProperty("timerTotal", 0);
        }
        return member.get("timerTotal").getAsInt();
    }

    private static JsonObject stage(JsonObject member, int got) {
        JsonObject seed = seed("timerIncentive"), stage = new JsonObject();
        String ticket = UUID.randomUUID().toString();
        member.addProperty("timerTicket", ticket);
        boolean open = timerTotal(member) < seed.get("max").getAsInt();
        stage.addProperty("ticket", ticket);
        stage.addProperty("step", open ? seed.get("step").getAsInt() : 0);
        stage.addProperty("profit", open ? seed.get("profit").getAsInt() : 0);
        stage.addProperty("total", timerTotal(member));
        stage.addProperty("profitGet", got);
        return stage;
    }

    // ---- doubling, turntable

    /** After a reward video: the extra coins of the last timer step (time), task claim (groupTask) or today's check-in (checkin), once each; an answer's in the detail. */
    @StubServer.On("POST /profit/interaction/double")
    static JsonElement doubleProfit(JsonObject params) {
        if (params.has("videoId")) return DetailEndpoints.doubleProfit(params);
        JsonObject member = StubServer.member();
        String incentive = params.has("incentive") ? params.get("incentive").getAsString() : "";
        int extra = 0;
        if ("time".equals(incentive) && member.has("lastTimerProfit") && !member.get("timerDoubled").getAsBoolean()) {
            extra = member.get("lastTimerProfit").getAsInt();
            member.addProperty("timerDoubled", true);
        } else if ("groupTask".equals(incentive) && member.has("lastTaskProfit")) {
            JsonObject last = member.getAsJsonObject("lastTaskProfit");
            if (!last.get("doubled").getAsBoolean() && (!params.has("taskId") || params.get("taskId").getAsLong() == last.get("taskId").getAsLong())) {
                extra = last.get("profitAd").getAsInt();
                last.addProperty("doubled", true);
            }
        } else if ("checkin".equals(incentive)) {
            JsonArray checkins = array(member, "checkins");
            String today = LocalDate.now().toString();
            JsonObject last = checkins.size() == 0 ? null : checkins.get(checkins.size() - 1).getAsJsonObject();
            if (last != null && today.equals(last.get("day").getAsString()) && !today.equals(member.has("checkinDoubled") ? member.get("checkinDoubled").getAsString() : "")) {
                extra = integer(day(last.get("serial").getAsInt(), 1), "profitAd");
                member.addProperty("checkinDoubled", today);
            }
        }
        if (extra <= 0) throw new StubServer.Fail(200300, "Nothing to double");
        credit(member, extra, null, "Reward doubled");
        JsonObject data = new JsonObject();
        data.addProperty("profit", extra);
        return data;
    }

    /** The spins of the novice turntable left to the member. */
    @StubServer.On("GET /turntable/novice")
    static JsonElement turntable(JsonObject params) {
        JsonObject member = StubServer.member();
        if (!member.has("turntableSpins")) member.add("turntableSpins", seed("turntableNovice").get("spins"));
        JsonObject data = new JsonObject();
        data.add("restCount", member.get("turntableSpins"));
        return data;
    }

    // ---- helpers

    private static JsonObject seed(String key) {
        return StubServer.state.getAsJsonObject(key);
    }

    private static JsonArray days() {
        return StubServer.state.getAsJsonArray("checkinDays");
    }

    private static int integer(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static JsonObject object(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** Adds coins and cash (may be null) to the member, each with its row in the account flow. */
    static void credit(JsonObject member, int coins, BigDecimal cash, String description) {
        member.addProperty("coins", integer(member, "coins") + coins);
        if (coins != 0) MoneyEndpoints.flow(member, 1, String.valueOf(coins), 1, description);
        if (cash != null && cash.signum() != 0) {
            member.addProperty("cash", (member.has("cash") ? member.get("cash").getAsBigDecimal() : BigDecimal.ZERO).add(cash));
            MoneyEndpoints.flow(member, 2, cash.toPlainString(), 1, description);
        }
    }
}
