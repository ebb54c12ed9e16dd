package com.lantevel.media.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.lantevel.media.TestApp;
import com.lantevel.media.ads.manager.MPTierManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.ad.MPVirtualCodeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The price tiers of a position as MPTierManager loads them: in order, past a network with no fill,
 * a cooldown after too many no-fills, and a timeout. The loads run from the application context,
 * which Google's channel refuses (it loads only in an activity): a no-fill.
 */
@RunWith(RobolectricTestRunner.class)
public class TierRulesTest {
    /** What the position's loads report: "loaded <network position>", "fail" or "wait" (a timeout or cooldown). */
    private final List<String> results = new ArrayList<>();
    private final OnLoadMultipriceAdListener listener = new OnLoadMultipriceAdListener() {
        @Override
        public void onLoaded(ConcurrentHashMap<String, MPAdItem> ads) {
            results.add("loaded " + ads.values().iterator().next().getAdId());
        }

        @Override
        public void onLoadFail(boolean needWait) {
            results.add(needWait ? "wait" : "fail");
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    };

    private static MPTierManager position(String code, String tiers) {
        MPTierManager manager = new MPTierManager();
        manager.init(JsonUtils.fromJson("{code:'" + code + "',cacheSize:1,tier:" + tiers + "}", MPVirtualCodeItem.class), 0);
        return manager;
    }

    private static String dsp(String network, String id, int noFillRetry, int noFillExpire, int adTimeout) {
        return "{dsp:[{dspCode:'" + network + "',dspPositionCode:'" + id + "',probability:1,noFillRetry:" + noFillRetry + ",noFillExpire:" + noFillExpire + ",adTimeout:" + adTimeout + "}]}";
    }

    @Test
    public void tiersLoadInOrderPastUnknownAndUnfilledNetworks() {
        MPTierManager tiers = position("AD_POSITION_RULES_ORDER", "[" + dsp("Unknown", "x-top", 2, 30, 0) + "," + dsp("GOOG", "goog-mid", 2, 30, 0) + ","
                + dsp("FB", "fb-low", 2, 30, 0) + "]");
        tiers.loadAd(false, listener);
        TestApp.run(500);
        assertEquals(List.of("loaded fb-low"), results);
        assertNull(tiers.findCachedAtLevel(1));
        assertNotNull(tiers.findCachedAtLevel(2));
    }

    @Test
    public void networkCoolsDownAfterItsNoFillRetriesThenIsAskedAgain() {
        MPTierManager tiers = position("AD_POSITION_RULES_COOLDOWN", "[" + dsp("GOOG", "goog-only", 1, 2, 0) + "]");
        for (int i = 0; i < 3; i++) tiers.loadAd(false, listener);
        // Two no-fills pass the one retry allowed: the third load is not asked of the network.
        assertEquals(List.of("fail", "fail", "wait"), results);
        TestApp.run(1_500);
        tiers.loadAd(false, listener);
        assertEquals("wait", results.get(3));
        TestApp.run(1_000);
        tiers.loadAd(false, listener);
        assertEquals("fail", results.get(4));
    }

    @Test
    public void silentNetworkTimesOutAfterFiveSecondsToTheNextTier() {
        // Tapjoy's channel loads no natives: it never answers.
        MPTierManager tiers = position("AD_POSITION_RULES_TIMEOUT", "[" + dsp("Tapjoy", "tj-native", 2, 30, 5) + "," + dsp("FB", "fb-low", 2, 30, 0) + "]");
        tiers.loadAd(false, listener);
        TestApp.run(4_500);
        assertEquals(List.of(), results);
        TestApp.run(1_000);
        assertEquals(List.of("loaded fb-low"), results);
    }
}
