// Stand-in for the app's server: balances, account flow, withdraw and its latest list, payout accounts, KYC lock and coin exchange.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Fields this class keeps on a member (StubServer.member()); a missing one reads as its zero:
 * coins (int, the coins or "profit"), cash (number, 2 decimals, the rupee "balance"),
 * binds (payout accounts {platform 1 WeChat 2 Alipay 3 UPI 4 bank 5 Paytm, account, name, accountName,
 * bankCode}, one a platform, the latest first), flows (account flow {type 1 coins / 2 cash, amount,
 * source 1 in / -1 out, description, createTime ms}, newest first), withdraws (records {platform,
 * amount, fee, account, configId, createTime}), paytmKycLocking (boolean; absent: money.paytmKycLocking),
 * exchangeDay and exchangeCount (exchanges done on that day).
 * Seed (money.json, key "money"): configs (the withdraw options), paytmKycLocking, exchange {max,
 * freeTimes}; the common config's DICT_PROFIT_EXCHANGE_MIN (100), _TIMES_DAY (exchange.timesDay)
 * and _RATE (coins a rupee, 10000) rule the exchange when present.
 */
final class MoneyEndpoints {
    private static final Pattern IFSC = Pattern.compile("[A-Z]{4}0[0-9A-Za-z]{6}");

    private static JsonObject money() {
        return StubServer.state.getAsJsonObject("money");
    }

    private static JsonArray list(JsonObject member, String key) {
        if (!member.has(key)) member.add(key, new JsonArray());
        return member.getAsJsonArray(key);
    }

    private static int coins(JsonObject member) {
        return member.has("coins") ? member.get("coins").getAsInt() : 0;
    }

    private static BigDecimal cash(JsonObject member) {
        return member.has("cash") ? member.get("cash").getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static String str(JsonObject params, String key) {
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString().trim() : "";
    }

    /** Adds an entry to the member's account flow (type 1 coins, 2 cash; source 1 in, -1 out). */
    static void flow(JsonObject member, int type, String amount, int source, String description) {
        JsonObject f = new JsonObject();
        f.addProperty("type", type);
        f.addProperty("amount", amount);
        f.addProperty("source", source);
        f.addProperty("description", description);
        f.addProperty("createTime", System.currentTimeMillis());
        JsonArray flows = list(member, "flows"), newer = new JsonArray();
        newer.add(f);
        newer.addAll(flows);
        member.add("flows", newer);
    }

    private static JsonObject bind(JsonObject member, int platform) {
        for (JsonElement b : list(member, "binds"))
            if (b.getAsJsonObject().get("platform").getAsInt() == platform) return b.getAsJsonObject();
        return null;
    }

    @StubServer.On("GET /account/flow/list")
    static JsonArray flowList(JsonObject params) {
        int page = Math.max(1, params.get("page").getAsInt()), size = params.get("size").getAsInt(), type = params.get("type").getAsInt();
        JsonArray all = new JsonArray(), reply = new JsonArray();
        for (JsonElement f : list(StubServer.member(), "flows"))
            if (f.getAsJsonObject().get("type").getAsInt() == type) all.add(f);
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) reply.add(all.get(i));
        return reply;
    }

    @StubServer.On("GET /withdraw")
    static JsonObject withdrawInfo(JsonObject params) {
        JsonObject reply = new JsonObject();
        reply.add("binds", list(StubServer.member(), "binds"));
        reply.add("configs", money().get("configs"));
        return reply;
    }

    /** Takes the amount (0 or less: all the cash) from the cash to the platform's bound account. */
    @StubServer.On("POST /withdraw")
    static JsonObject withdraw(JsonObject params) {
        JsonObject member = StubServer.member();
        int platform = params.get("platform").getAsInt();
        JsonObject bind = bind(member, platform);
        if (bind == null) throw new StubServer.Fail(200301, "Please bind a withdrawal account first");
        BigDecimal amount = str(params, "amount").isEmpty() ? BigDecimal.ZERO : new BigDecimal(str(params, "amount"));
        if (amount.signum() <= 0) amount = cash(member);
        amount = amount.setScale(2, RoundingMode.DOWN);
        if (amount.signum() <= 0 || amount.compareTo(cash(member)) > 0) throw new StubServer.Fail(200300, "Insufficient balance");
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonElement c : money().getAsJsonArray("configs")) {
            JsonObject config = c.getAsJsonObject();
            if (config.get("id").getAsString().equals(str(params, "configId")) && config.get("platform").getAsInt() == platform)
                fee = new BigDecimal(config.get("fee").getAsString()).subtract(new BigDecimal(config.get("feeDeduct").getAsString())).max(BigDecimal.ZERO);
        }
        member.addProperty("cash", cash(member).subtract(amount));
        flow(member, 2, amount.toPlainString(), -1, "Withdraw");
        JsonObject record = new JsonObject();
        record.addProperty("platform", platform);
        record.addProperty("amount", amount.toPlainString());
        record.addProperty("fee", fee.toPlainString());
        record.addProperty("account", bind.get("account").getAsString());
        record.addProperty("configId", str(params, "configId"));
        record.addProperty("createTime", System.currentTimeMillis());
        list(member, "withdraws").add(record);
        if (str(params, "configId").matches("\\d+")) TaskEndpoints.withdrawn(member, Long.parseLong(str(params, "configId")));
        JsonObject reply = new JsonObject();
        reply.addProperty("platform", platform);
        reply.addProperty("name", bind.get("account").getAsString());
        reply.addProperty("amount", amount.toPlainString());
        return reply;
    }

    /** The withdraw page's "received just now": the latest 10 withdrawals of all members, each with the member's name and amount. */
    @StubServer.On("GET /worker/profit/list")
    static JsonArray workerProfitList(JsonObject params) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement m : StubServer.state.getAsJsonArray("members"))
            for (JsonElement w : m.getAsJsonObject().has("withdraws") ? m.getAsJsonObject().getAsJsonArray("withdraws") : new JsonArray()) {
                JsonObject item = new JsonObject();
                item.add("memberId", m.getAsJsonObject().get("id"));
                item.add("name", m.getAsJsonObject().get("name"));
                item.add("portrait", m.getAsJsonObject().get("portrait"));
                item.add("profit", w.getAsJsonObject().get("amount"));
                item.add("createTime", w.getAsJsonObject().get("createTime"));
                all.add(item);
            }
        all.sort(Comparator.comparingLong(i -> -i.get("createTime").getAsLong()));
        JsonArray reply = new JsonArray();
        all.stream().limit(10).forEach(reply::add);
        return reply;
    }

    /** Binds (or replaces) the payout account of a platform; a bank account needs holder and IFSC. */
    @StubServer.On("POST /withdraw/bind")
    static JsonElement bindAccount(JsonObject params) {
        JsonObject member = StubServer.member();
        int platform = params.get("platform").getAsInt();
        String account = str(params, "account"), accountName = str(params, "accountName"), bankCode = str(params, "bankCode");
        if (platform < 1 || platform > 5 || account.isEmpty()) throw new StubServer.Fail(200201, "Invalid account");
        if (platform == 4 && (account.length() < 8 || accountName.isEmpty() || !IFSC.matcher(bankCode).matches()))
            throw new StubServer.Fail(200201, "Invalid bank account");
        JsonObject bind = new JsonObject();
        bind.addProperty("platform", platform);
        bind.addProperty("account", account);
        bind.addProperty("name", accountName.isEmpty() ? account : accountName);
        if (!accountName.isEmpty()) bind.addProperty("accountName", accountName);
        if (platform == 4) bind.addProperty("bankCode", bankCode);
        JsonArray binds = new JsonArray();
        binds.add(bind);
        for (JsonElement b : list(member, "binds"))
            if (b.getAsJsonObject().get("platform").getAsInt() != platform) binds.add(b);
        member.add("binds", binds);
        return null;
    }

    @StubServer.On("GET /account/status")
    static JsonObject accountStatus(JsonObject params) {
        JsonObject member = StubServer.member(), reply = new JsonObject();
        reply.add("paytmKycLocking", member.has("paytmKycLocking") ? member.get("paytmKycLocking") : money().get("paytmKycLocking"));
        return reply;
    }

    @StubServer.On("POST /account/paytm/kyc")
    static JsonElement paytmKyc(JsonObject params) {
        StubServer.member().addProperty("paytmKycLocking", false);
        return null;
    }

    private static int config(String code, int fallback) {
        for (JsonElement c : StubServer.state.getAsJsonArray("config"))
            if (code.equals(c.getAsJsonObject().get("code").getAsString())) return c.getAsJsonObject().get("value").getAsInt();
        return fallback;
    }

    private static int exchangesToday(JsonObject member) {
        return member.has("exchangeDay") && LocalDate.now().toString().equals(member.get("exchangeDay").getAsString())
                ? member.get("exchangeCount").getAsInt() : 0;
    }

    /** The exchange state: coins held, min and max of one exchange, exchanges left today (total) and free ones. */
    private static JsonObject exchangeInfo(JsonObject member) {
        JsonObject exchange = money().getAsJsonObject("exchange"), reply = new JsonObject();
        int used = exchangesToday(member);
        reply.addProperty("profit", coins(member));
        reply.addProperty("min", config("DICT_PROFIT_EXCHANGE_MIN", 100));
        reply.addProperty("max", exchange.get("max").getAsInt());
        reply.addProperty("total", Math.max(0, config("DICT_PROFIT_EXCHANGE_TIMES_DAY", exchange.get("timesDay").getAsInt()) - used));
        reply.addProperty("free", Math.max(0, exchange.get("freeTimes").getAsInt() - used));
        reply.addProperty("balance", cash(member).setScale(2, RoundingMode.DOWN).toPlainString());
        return reply;
    }

    @StubServer.On("GET /profit/exchange")
    static JsonObject exchangeState(JsonObject params) {
        return exchangeInfo(StubServer.member());
    }

    /** Moves the coins asked for (min to max, at most those held) to cash at the rate, while exchanges are left today. */
    @StubServer.On("POST /profit/exchange")
    static JsonObject exchange(JsonObject params) {
        JsonObject member = StubServer.member(), info = exchangeInfo(member);
        int profit = params.get("profit").getAsInt();
        if (profit < info.get("min").getAsInt() || profit > info.get("max").getAsInt() || profit > coins(member))
            throw new StubServer.Fail(200201, "Not enough coins to exchange");
        if (info.get("total").getAsInt() <= 0) throw new StubServer.Fail(200202, "No exchanges left today");
        BigDecimal rupees = BigDecimal.valueOf(profit).divide(BigDecimal.valueOf(config("DICT_PROFIT_EXCHANGE_RATE", 10000)), 2, RoundingMode.DOWN);
        member.addProperty("coins", coins(member) - profit);
        member.addProperty("cash", cash(member).add(rupees).setScale(2, RoundingMode.DOWN));
        member.addProperty("exchangeCount", exchangesToday(member) + 1);
        member.addProperty("exchangeDay", LocalDate.now().toString());
        flow(member, 1, String.valueOf(profit), -1, "Exchange for cash");
        flow(member, 2, rupees.toPlainString(), 1, "Exchange from coins");
        return exchangeInfo(member);
    }
}
