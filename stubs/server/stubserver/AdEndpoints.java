// Stand-in for the app's server: the ad position config (price tiers of each position's networks), seeded from ads.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * State: "adPositions" [MPVirtualCodeItem: {code, cacheSize, maxKeyTierIndex, tier: [{index (0 the
 * highest price), dsp: [AdConfigDspItem: dspCode (mintegral, FB, GOOG, Tapjoy), dspAppCode,
 * dspPositionCode, probability (weight), noFillRetry, noFillExpire (s), adTimeout]}]}].
 */
final class AdEndpoints {
    private AdEndpoints() {
    }

    /** Each position with its tiers in price order (by index), as the app loads them. */
    @StubServer.On("GET /common/config/ad/position/v2")
    static JsonElement positions(JsonObject params) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StubServer.state.getAsJsonArray("adPositions")) {
            JsonObject position = e.getAsJsonObject().deepCopy();
            List<JsonElement> tiers = new ArrayList<>();
            position.getAsJsonArray("tier").forEach(tiers::add);
            tiers.sort(Comparator.comparingInt(t -> t.getAsJsonObject().get("index").getAsInt()));
            JsonArray sorted = new JsonArray();
            tiers.forEach(sorted::add);
            position.add("tier", sorted);
            out.add(position);
        }
        return out;
    }
}
