/*
 * Shows a centered reward popup after a task. It pauses any playing player and player view,
 * displays the earned coins, shows an invite bonus from config when one is set, and loads a banner
 * ad into the placement frame. When extraCoins is positive, a double-coin button plays a rewarded
 * ad through MultiPriceAdManager; otherwise an invite button opens the invite page.
 * PlayerManager's paused-by-dialog flag is set when playback is paused here and is cleared on
 * dismiss to resume it. awaitingReward links one double-coin tap to at most one ad display or
 * failure toast.
 */
package com.lantevel.media.ui.tools.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.model.response.TasksItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.MemoryUtils;
import com.lantevel.media.ui.tools.PlayerManager;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.task.TaskManager;

import java.util.concurrent.ConcurrentHashMap;

import pl.droidsonroids.gif.GifImageView;

public class RewardAdDialog {

    private AlertDialog dialog;
    private TextView numText, firstCoinText, extraText;

    /**
     * Static, so the values are shared by all instances and overwritten each time a dialog is
     * built; the width makes the window span the screen.
     */
    private static int screenWidth, screenHeight;
    private GifImageView loadingView;
    private LinearLayout contentLayout;
    private BaseActivity activity;
    /**
     * While true, dismissing leaves paused playback paused instead of restarting it.
     */
    private boolean skipResume = false;
    /**
     * The placement code selects the analytics event ids in reportShowStat and openInvitePage.
     */
    private String placement;

    /**
     * coins is shown in numTv and extraCoins in coinTv1; extraCoins above zero enables the
     * double-coin path, which plays the rewarded ad for entranceCode, while placeCode names the
     * banner ad.
     */
    public RewardAdDialog(@NonNull BaseActivity a, String placeCode, String entranceCode, int coins, int extraCoins) {

        activity = a;
        placement = placeCode;
        dialog = new AlertDialog.Builder(a).create();

        LayoutInflater from = LayoutInflater.from(activity);
        dialog.setView(from.inflate(R.layout.layout_dialog_rewardad, null));

        dialog.show();
        dialog.getWindow().setContentView(R.layout.layout_dialog_rewardad);

        screenWidth = ScreenUtils.getScreenWidth();
        //获取高度
        screenHeight = ScreenUtils.getScreenHeight();
        //设置透明背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        //设置模糊度
        attributes.dimAmount = 0.4f;
        attributes.width = screenWidth;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // The flag is reset first so a stale true from an earlier dialog cannot cause a resume; it
        // becomes true only if this dialog pauses something.
        PlayerManager.getInstance().setPausedByDialog(false);
        if (null != PlayerManager.getInstance().getPlayer(App.getInstance())
                && PlayerManager.getInstance().getPlayer(App.getInstance()).isPlaying() ) {
            PlayerManager.getInstance().getPlayer(App.getInstance()).pause();
            PlayerManager.getInstance().setPausedByDialog(true);
        }

        // The player view is paused only when it is both playing and attached to a parent.
        if (null != PlayerManager.getInstance().getPlayerView(App.getInstance())
                && PlayerManager.getInstance().getPlayerView(App.getInstance()).isPlaying()
                && null != PlayerManager.getInstance().getPlayerView(App.getInstance()).getParent()) {
            PlayerManager.getInstance().getPlayerView(App.getInstance()).pause();
            PlayerManager.getInstance().setPausedByDialog(true);
        }

        ImageView topImg = dialog.findViewById(R.id.topImg);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) topImg.getLayoutParams();
        // The top image spans the screen width minus 40 dp and keeps a 1336:424 ratio; for
        // example, a width of 1000 px gives a height of (int)(1000*424/1336) = 317.
        rlp.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40);
        rlp.height = (int)((float)rlp.width * (float)424/(float)1336);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topImg.setLayoutParams(rlp);

        firstCoinText = dialog.findViewById(R.id.coinTv1);

        RelativeLayout bgRe = dialog.findViewById(R.id.bgRe);
        bgRe.setOnClickListener(v -> dismissDialog());

        LinearLayout innerLin = dialog.findViewById(R.id.innerLin);
        // A no-op listener makes the card consume its own taps, so they do not fall through to
        // bgRe and dismiss the dialog.
        innerLin.setOnClickListener(v -> {});

        loadingView = dialog.findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);

        contentLayout = dialog.findViewById(R.id.contentLin);

        // The rotating light runs only above API 19 and when MemoryUtils reports enough memory; it
        // turns once every 8000 ms at constant speed and repeats without end.
        if(Build.VERSION.SDK_INT > 19&&MemoryUtils.hasEnoughMemory()) {
            ImageView topBg = dialog.findViewById(R.id.topBg);

            topBg.setImageResource(R.mipmap.ic_light);

            ObjectAnimator animator = ObjectAnimator.ofFloat(topBg, View.ROTATION, 0.0f, 360.0f);
            animator.setDuration(8000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }

        String coinX = null;
        // The invite-bonus row appears only when DICT_INVITE_TASK_PROFIT exists and has a
        // non-empty value, and the value is shown exactly as stored.
        CommonConfigItem cf = UserSession.getCommonConfig(a, "DICT_INVITE_TASK_PROFIT");
        if(cf!=null){
            coinX = cf.getValue();
        }
        if(!StringUtils.isEmpty(coinX)){
            RelativeLayout inviteCoinRe = dialog.findViewById(R.id.inviteCoinRe);
            inviteCoinRe.setVisibility(View.VISIBLE);

            TextView inviteCoinTv = dialog.findViewById(R.id.coinTv2);
            inviteCoinTv .setText(coinX);
        }

        numText = dialog.findViewById(R.id.numTv);
        extraText = dialog.findViewById(R.id.extraMultiTv);

        numText.setText(String.valueOf(coins));
        firstCoinText.setText(String.valueOf(extraCoins));

        RelativeLayout inviteLayout = dialog.findViewById(R.id.doInvite);
        inviteLayout.setOnClickListener(v -> openInvitePage());

        // One shared flag covers both players, so when it is set, start is called on whichever of
        // the player and the player view exists, even if only one of them was paused.
        dialog.setOnDismissListener(dialog -> {
            if(!skipResume) {
                boolean wasPaused = PlayerManager.getInstance().isPausedByDialog();
                if (wasPaused) {
                    PlayerManager.getInstance().setPausedByDialog(false);
                    if (PlayerManager.getInstance().getPlayer(App.getInstance()) != null) {
                        PlayerManager.getInstance().getPlayer(App.getInstance()).start();
                    }
                }

                if (wasPaused) {
                    PlayerManager.getInstance().setPausedByDialog(false);
                    if (PlayerManager.getInstance().getPlayerView(App.getInstance()) != null) {
                        PlayerManager.getInstance().getPlayerView(App.getInstance()).start();
                    }
                }
            }
        });

        DisplayUtils.adaptView(contentLayout);

        ImageView closeImg = dialog.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            dismissDialog();
            }
        });

        RelativeLayout doubleLayout = dialog.findViewById(R.id.doubleCoin);
        // The double path logs event 10065 with scene 4, the last task id when there is one, and
        // the entrance code, then starts the rewarded ad. Zero or negative extraCoins shows only
        // the invite button.
        if(extraCoins>0){
            doubleLayout.setOnClickListener((v)->{
                Analytics.logEvent(10065, bundle -> {
                    bundle.putString("scene", "4");
                    if(TaskManager.INSTANCE.getLastTask()!=null){
                        bundle.putString("taskid", TaskManager.INSTANCE.getLastTask().getId()+"");
                    }
                    bundle.putString("code", entranceCode);
                });
                showDoubleRewardAd(entranceCode);
            });
            doubleLayout.setVisibility(View.VISIBLE);
            inviteLayout.setVisibility(View.GONE);
        }else {
            doubleLayout.setVisibility(View.GONE);
            inviteLayout.setVisibility(View.VISIBLE);
        }

        FrameLayout frameLayout = dialog.findViewById(R.id.fl_placementview);
        // The banner for placeCode is rendered into fl_placementview only if it loads while the
        // dialog is still showing; a load failure leaves the frame empty.
        MultiPriceAdManager.getInstance().showAd(a, placeCode, new OnLoadMultipriceAdListener() {
            @Override
            public Context getContext() {

                return a;
            }

            @Override
            public void onLoadFail(boolean limit) {
            }

            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> data) {
                if (isDialogShowing()) {
                    MPAdItem item = MultiPriceAdManager.getInstance().getAdItem(a, placeCode);
                    MultiPriceAdManager.getInstance().directShowAdNoHolder(a, placeCode, frameLayout, item, new AdCallback() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Set on each double-coin tap and cleared by the first load result, so a later callback shows
     * no second ad or toast.
     */
    boolean awaitingReward = false;
    private void showDoubleRewardAd(String code) {
        awaitingReward = true;
        // The progress dialog stays up until the primary callback or the load-failure path hides
        // it.
        activity.showProDialogCancel();
        // After the ad, a result of 1 for AD_POSITION_TASK_REWARD_MORE_PROFIT grants the groupTask
        // double coin and closes this dialog; any other result or code only hides the progress.
        // The callback does nothing once the dialog is no longer showing.
        MultiPriceAdManager.getInstance().setPrimaryCallback(isVideoComplete -> {
            if (isDialogShowing()) {
                activity.disProDialog();
                if (isVideoComplete == 1) {
                    if(code.equals("AD_POSITION_TASK_REWARD_MORE_PROFIT")){
                        activity.periodDoubleCoin("groupTask");
                        dismissDialog();
                    }
                }
            }
        });

        // An ad that is already ready loads immediately; otherwise the load is retried once, 2000
        // ms later, on the main looper.
        if (MultiPriceAdManager.getInstance().isAdReady(code)) {
            loadRewardAd(code);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRewardAd(code);
                }
            }, 2000);
        }
    }

    private void reportShowStat(boolean isRefresh) {
        // Only AD_POSITION_TASK_REWARD_BANNER maps to event 10017; any other placement leaves ev
        // at 0 and taskType at -1. pull and show are both "1" for a refresh and "2" otherwise, and
        // taskType is added only when it is positive.
        int ev = 0;
        switch (placement){
            case "AD_POSITION_TASK_REWARD_BANNER":{
                ev = 10017;
            }break;
        }

        int taskType = -1;
        if(ev>0) {
            taskType = TaskManager.INSTANCE.getLastTask()==null?-1:TaskManager.INSTANCE.getLastTask().getType();
        }

        Bundle b = new Bundle();
        b.putString("pull", isRefresh?"1":"2");
        b.putString("show", (!isRefresh?"2":"1"));
        if(taskType>0){
            b.putString("taskType", String.valueOf(taskType));
        }

        Analytics.logEvent(ev, b);
    }

    // 打开邀请页面
    private void openInvitePage() {
        // The value under INVITE_H5_URL is JSON for a TasksItem. It is read from CacheDoubleUtils
        // first, falls back to PrefsUtil, and is cached back. A rule URL that ActivityUtils cannot
        // handle as a scheme opens WebviewActivity with the url, title, from 2 and the task id.
        // The event (10020 for the banner placement, otherwise 0) is logged even when no URL is
        // found.
        String url = null;
        int ev = 0;
        switch (placement){
            case "AD_POSITION_TASK_REWARD_BANNER":{
                ev = 10020;
            }break;
        }
        url = CacheDoubleUtils
                .getInstance()
                .getString("INVITE_H5_URL", "");
        if (StringUtils.isEmpty(url)) {
            url = (String) PrefsUtil.get(activity, "INVITE_H5_URL", "");

            CacheDoubleUtils
                    .getInstance()
                    .put("INVITE_H5_URL", url);
        }
        if (!StringUtils.isEmpty(url)) {
            final TasksItem t = JsonUtils.fromJson(url, TasksItem.class);

            if (t != null && !ActivityUtils.handleSchemeUrl(activity, t.getRuleUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", t.getRuleUrl());
                bundle.putString("title", t.getName());
                bundle.putInt("from", 2);
                bundle.putString("taskid", String.valueOf(t.getId()));
                ActivityUtils.startActivity(activity, WebviewActivity.class, bundle);
            }
        }
        Analytics.logEvent(ev);
    }

    private void loadRewardAd(String code) {
        MultiPriceAdManager.getInstance().showAd(activity, code, new OnLoadMultipriceAdListener() {
            @Override
            public Context getContext() {

                return activity;
            }

            @Override
            public void onLoadFail(boolean limit) {
                // Results that arrive after dismissal are dropped without touching the progress
                // dialog.
                if(!isDialogShowing()){
                    return;
                }
                // On failure during a pending tap, the flag is cleared, the progress dialog is
                // hidden after 200 ms, and a try-again toast is shown.
                if (awaitingReward) {
                    awaitingReward = false;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.disProDialog();
                        }
                    }, 200);
                    ToastUtils.showShort(R.string.try_again_later);
                }
            }

            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> data) {
                if (isDialogShowing()) {
                    if (awaitingReward) {
                        awaitingReward = false;
                        MPAdItem item = MultiPriceAdManager.getInstance().getAdItem(activity, code);
                        // The rewarded ad is shown with a null container, unlike the banner, which
                        // renders into the frame.
                        MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, code, null, item, new AdCallback() {
                            @Override
                            public void onError() {
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                    }
                }
            }
        });
    }

    //解散对话框
    public void dismissDialog() {
        // Dismissal is skipped while the host activity is finishing.
        if (null != dialog) {
            if (dialog.getContext() instanceof Activity) {
                if (((Activity) dialog.getContext()).isFinishing()) {
                    return;
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * Reports true only when the dialog was built and is currently on screen; the ad callbacks use
     * this to ignore late results.
     */
    public boolean isDialogShowing(){
        if (null != dialog && dialog.isShowing()) {
            return true;
        }
        return false;
    }
}
