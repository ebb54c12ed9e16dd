/*
 * Drives the ad flows through the real app start against the server, then checks what the ad
 * managers, the cache and the screens hold. Most tests enter through AdsApp.startMain, which
 * starts the server again; the @After method stops it after every test. The checks read the stored
 * position config, MultiPriceAdManager's mappings and ready state, the interstitial's views, and
 * whether TransActivity is finishing after its ad result.
 */
package com.lantevel.media.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lantevel.media.R;
import com.lantevel.media.TestApp;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ad.AdmobAdManager;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.ad.MPVirtualCodeItem;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.TransActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer;

/** The ad jobs from the app's start: the position config and preloads, a placement, reward video and offerwall. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @After
    public void stop() {
        // Runs after every test, including the one that only starts the server without the app.
        StubServer.stop();
    }

    @Test
    public void startStoresConfigWithoutEmptyTiersAndPreloadsEachPosition() throws Exception {
        assertNotNull(AdsApp.startMain());
        // The config as the app cached it, parsed back into one item per position.
        List<MPVirtualCodeItem> config = JsonUtils.parseList(CacheDoubleUtils.getInstance().getString("AD_CONFIG_MULTIPRICE", ""), MPVirtualCodeItem.class);
        // The server's config holds four positions, with the native position first.
        assertEquals(4, config.size());
        MPVirtualCodeItem natives = config.get(0);
        assertEquals("AD_POSITION_COMMON_NATIVE", natives.getCode());
        // The tier without networks is gone; the highest price comes first.
        assertEquals(2, natives.getTier().size());
        // After sorting, the first tier's first network is GOOG, so that tier carries the highest
        // price.
        assertEquals("GOOG", natives.getTier().get(0).getDsp().get(0).getDspCode());
        MultiPriceAdManager ads = MultiPriceAdManager.getInstance();
        // Each position maps to the network position id of its top tier.
        assertEquals("goog-native-high", ads.getPositionMapping("AD_POSITION_COMMON_NATIVE"));
        assertEquals("goog-reward-high", ads.getPositionMapping("AD_POSITION_COMMON_REWARD_VIDEO"));
        // Both are ready within the second of looper and network time that startMain ends with.
        assertTrue(ads.isAdReady("AD_POSITION_COMMON_REWARD_VIDEO"));
        assertTrue(ads.isAdReady("AD_POSITION_COMMON_INTEGRAL_WALL"));
    }

    @Test
    public void everyThirdTaskTabVisitShowsInterstitialThatClosesAfterSixSeconds() throws Exception {
        MainActivity main = AdsApp.startMain();
        ViewGroup screen = (ViewGroup) main.getWindow().getDecorView();
        // Two visits to bo2 alternate with two to bo1, so the tap after the loop is bo2's third
        // visit.
        int[] tabs = {R.id.bo2, R.id.bo1, R.id.bo2, R.id.bo1};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            // 300 ms after each tap lets the tab switch and any ad request finish before the next
            // tap.
            TestApp.run(300);
        }
        // After two visits to bo2 there is still no ad slot in the window.
        assertNull(screen.findViewById(R.id.adContentFl));
        main.findViewById(R.id.bo2).performClick();
        TestApp.run(1_000);
        ViewGroup slot = screen.findViewById(R.id.adContentFl);
        // The slot holds a native ad view filled from the placeholder ad's headline.
        assertTrue(slot.getChildAt(0) instanceof UnifiedNativeAdView);
        assertEquals("Placeholder ad", ((TextView) slot.findViewById(R.id.ad_headline)).getText().toString());
        View close = screen.findViewById(R.id.closeView);
        // The close button starts hidden. It is still hidden 1 s after the tap and visible after 1
        // + 5.5 = 6.5 s, so it appears once six seconds have passed.
        assertEquals(View.GONE, close.getVisibility());
        TestApp.run(5_500);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        TestApp.run(1_000);
        // Closing removes the slot from the window.
        assertNull(screen.findViewById(R.id.adContentFl));
    }

    @Test
    public void rewardVideoAndOfferwallCloseTransActivityOnTheirResult() throws Exception {
        MainActivity main = AdsApp.startMain();
        // A new MainActivity drops the reward videos loaded for an earlier one (an earlier test's):
        // a cached reward item from then is taken out, as a failed show takes it, and reloaded.
        while (MultiPriceAdManager.getInstance().getAdItem(main, "AD_POSITION_COMMON_REWARD_VIDEO") != null) ;
        // Loads reward videos again, now for this MainActivity.
        main.preloadRewardad();
        TestApp.run(500);
        // Each pair holds the "type" extra TransActivity gets and the position it shows: 2 for the
        // reward video, 1 for the offerwall.
        for (String[] ad : new String[][]{{"2", "AD_POSITION_COMMON_REWARD_VIDEO"}, {"1", "AD_POSITION_COMMON_INTEGRAL_WALL"}}) {
            TransActivity trans = TestApp.launch(new Intent(main, TransActivity.class).putExtra("type", Integer.parseInt(ad[0])).putExtra("adType", ad[1]));
            TestApp.run(5_000);
            // Still open 5 s in, so the screen waits for the ad's result and does not close on a
            // timer.
            assertFalse(ad[1], trans.isFinishing());
            // The placeholder video ends after 10 s: the result callback closes the screen.
            TestApp.run(6_000);
            // Closed 11 s in, after the 10 s video has ended.
            assertTrue(ad[1], trans.isFinishing());
        }
    }

    @Test
    public void rewardVideoLoadedForTheCallerShowsAtOnce() throws Exception {
        MainActivity main = AdsApp.startMain();
        // New ad managers hold no video: this show loads its own, as the reward dialog's does.
        for (Class<?> manager : new Class<?>[]{MultiPriceAdManager.class, AdmobAdManager.class}) {
            // Setting the static instance fields to null makes getInstance build new managers with
            // nothing loaded.
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        String video = "AD_POSITION_COMMON_REWARD_VIDEO";
        List<String> results = new ArrayList<>();
        MultiPriceAdManager ads = MultiPriceAdManager.getInstance();
        // showAd loads the position. Its onLoaded takes the loaded item and shows it at once, with
        // no holder; each callback records what happened.
        ads.showAd(main, video, new OnLoadMultipriceAdListener() {
            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> loaded) {
                ads.directShowAdNoHolder(main, video, null, ads.getAdItem(main, video), new AdCallback() {
                    @Override
                    public void onSuccess() {
                        results.add("shown");
                    }

                    @Override
                    public void onError() {
                        results.add("error");
                    }
                });
            }

            @Override
            public void onLoadFail(boolean needWait) {
                results.add("fail");
            }

            @Override
            public Context getContext() {
                return main;
            }
        });
        TestApp.run(500);
        // Exactly one "shown" within 500 ms: no load failure, no show error and no second
        // callback.
        assertEquals(List.of("shown"), results);
    }

    @Test
    public void noAdLoadedTellsUserToTryAgain() throws Exception {
        // Only the server is started here. TransActivity opens from the application context, with
        // no MainActivity.
        TestApp.startServer();
        // No position of the server's config serves the recommendation wall.
        TransActivity trans = TestApp.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TransActivity.class)
                .putExtra("type", 1).putExtra("adType", "AD_POSITION_COMMON_RECOMMENDATION_WALL"));
        TestApp.run(500);
        // With nothing loaded for the position, the screen finishes within 500 ms.
        assertTrue(trans.isFinishing());
        // The toast's text sits in the app's toast layout under textView.
        assertEquals(trans.getString(R.string.oops_try_again_latter), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString());
    }
}
