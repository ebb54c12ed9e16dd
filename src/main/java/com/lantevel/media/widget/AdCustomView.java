/*
 * Hosts an ad layout and shows rewarded ads for a named ad position through the shared
 * MultiPriceAdManager singleton. showRewardAd first registers a primary callback that logs a
 * success analytics event for the position, then asks the manager to show the ad with a
 * RewardAdCallback. That callback, or the ShowAdCallback it creates, sends failures back to
 * doWhenRewardAdShowError. That method logs the matching failure event, destroys the ad for the
 * position and restarts players that an ad had paused. setActivity must run before showing,
 * because the activity is passed to every manager call.
 */
package com.lantevel.media.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lantevel.media.R;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ad.AdEntityCallback;
import com.lantevel.media.ad.AdStatusListener;
import com.lantevel.media.ad.StateCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.model.AdEntity;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.PlayerManager;
import com.lantevel.media.ui.tools.task.TaskManager;
import com.lantevel.media.ui.tools.timer.TimerCoinsManager;
import com.lantevel.media.widget.interact.DetailInteractView;

public class AdCustomView extends RelativeLayout implements AdEntityCallback {
    private View rootView;
    private AdStatusListener adStatusListener;
    private int adWidth;
    private int adHeight;
    private String adType;

    private VideoItem data;
    /**
     * Package-private so that RewardAdCallback can read it for its context and its manager calls.
     */
    AppCompatActivity activity;
    private StateCallback onGetLoadRewardAdResultListener;

    public void setTransMode() {
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    private void initViews() {
        // With attachToRoot true the layout is added as a child of this view, and inflate returns
        // this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ad_normal, this, true);
    }

    public AdCustomView(Context context) {
        super(context);
        initViews();
    }

    public AdCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setVideoData(VideoItem data) {
        this.data = data;
    }

    public void loadInteractAd(boolean hasCoinInRewardVideoAd, boolean isInteractQuestion, AdCallback adCallback) {
    }

    /**
     * Called by RewardAdCallback.onLoadFail and ShowAdCallback.onError. Only the three positions
     * below log an event, each marked as a failure through putBundleInfo(false). Any other
     * position logs nothing but still has its ad destroyed and players resumed. For the home
     * interaction position, data must already be set, because its id is read.
     */
    final void doWhenRewardAdShowError(String adType) {
        if (TextUtils.equals(adType, "AD_POSITION_HOME_INTERACTION_MORE_PROFIT")) {
            Analytics.logEvent(60022, extension -> {
                putBundleInfo(extension, false);
                extension.putString("videoid", data.getId() + "");
                extension.putString("end", DetailInteractView.currentQuestionRight + "");
            });
        } else if (TextUtils.equals(adType, "AD_POSITION_PERIOD_REWARD_MORE_PROFIT")) {
            Analytics.logEvent(10011, extension -> {
                putBundleInfo(extension, false);
                extension.putString("type", TimerCoinsManager.INSTANCE.getIncentiveCount() + "");
            });
        } else if (TextUtils.equals(adType, "AD_POSITION_TASK_REWARD_MORE_PROFIT")) {
            Analytics.logEvent(10018, extension -> {
                putBundleInfo(extension, false);
                // With no last task the "type" key is simply left out of the event.
                if (TaskManager.INSTANCE.getLastTask() != null)
                    extension.putString("type", TaskManager.INSTANCE.getLastTask().getType() + "");
            });
        }
        // Runs for every position, not just the three logged ones.
        MultiPriceAdManager.getInstance().destroyAd(activity, adType);

        // 恢复因广告而暂停的播放器
        if (PlayerManager.getInstance().isPausedByAd()) {
            // The flag is cleared before restarting, so a second error for the same pause finds it
            // false and starts nothing.
            PlayerManager.getInstance().setPausedByAd(false);
            // The main player restarts only while it is still attached to a parent; a detached
            // view stays paused.
            if (PlayerManager.getInstance().getPlayerView(App.getInstance()) != null && PlayerManager.getInstance().getPlayerView(App.getInstance()).getParent() != null) {
                PlayerManager.getInstance().getPlayerView(App.getInstance()).start();
            }
            // Unlike the main player, the secondary player is restarted without any parent check.
            if (PlayerManager.getInstance().getSecondaryPlayer(App.getInstance()) != null) {
                PlayerManager.getInstance().getSecondaryPlayer(App.getInstance()).start();
            }
        }
    }

    private void putBundleInfo(Bundle bundle, boolean result) {
        // Both keys get the same value: "1" on success, "2" on failure.
        bundle.putString("pull", result ? "1" : "2");
        bundle.putString("show", result ? "1" : "2");
    }

    public void showRewardAd(String adType) {

        Logger.log("adtype 播放激励视频广告类型：" + adType);

        // Mirrors the failure branches with putBundleInfo(true). It also logs event 10054 with the
        // position code for every position, including ones that match none of the branches.
        MultiPriceAdManager.getInstance().setPrimaryCallback(result -> {
            if (TextUtils.equals(adType, "AD_POSITION_HOME_INTERACTION_MORE_PROFIT")) {
                Analytics.logEvent(60022, extension -> {
                    putBundleInfo(extension, true);
                    extension.putString("videoid", data.getId() + "");
                    extension.putString("end", DetailInteractView.currentQuestionRight + "");
                });
            } else if (TextUtils.equals(adType, "AD_POSITION_PERIOD_REWARD_MORE_PROFIT")) {
                Analytics.logEvent(10011, extension -> {
                    putBundleInfo(extension, true);
                    extension.putString("type", TimerCoinsManager.INSTANCE.getIncentiveCount() + "");
                });
            } else if (TextUtils.equals(adType, "AD_POSITION_TASK_REWARD_MORE_PROFIT")) {
                Analytics.logEvent(10018, extension -> {
                    putBundleInfo(extension, true);
                    if (TaskManager.INSTANCE.getLastTask() != null)
                        extension.putString("type", TaskManager.INSTANCE.getLastTask().getType() + "");
                });
            }
            Analytics.logEvent(10054, extension -> extension.putString("code", adType));
        });

        // RewardAdCallback carries this view and the same position, so any failure reaches
        // doWhenRewardAdShowError with the position that was shown.
        MultiPriceAdManager.getInstance().showAd(activity, adType, new RewardAdCallback(this, adType));
    }

    public void setAdStatusListener(AdStatusListener adStatusListener) {
        this.adStatusListener = adStatusListener;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    @Override
    public void onGetAdEntity(AdEntity response) {

    }
}
