/*
 * Runs the launch screen: doBeforeSetContentView turns intent extras into a PushMsg before the
 * layout is set, then initViews caches any Firebase dynamic-link invite data, routes push data
 * through dealPushData, and otherwise schedules a delayed launch of MainActivity. dealPushData
 * writes shouldFinish, which initViews reads to decide whether to close this screen itself.
 * Delayed work runs on two handler fields; once onStop has set mForceGoMain, onResume clears both
 * and goes straight to MainActivity.
 */
package com.lantevel.media.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.lantevel.media.R;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.cache.ActivityStack;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.PushMsg;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.timer.TimerCoinsManager;

/**
 * 启动页
 */
public class StartActivityBack extends BaseActivity {

    @BindView(R.id.mSplashContainer)
    FrameLayout mSplashContainer;

    @BindView(R.id.jumpLin)
    LinearLayout jumpLin;

    @BindView(R.id.timeTv)
    TextView timeTv;

    private static final int MSG_GO_MAIN = 1;
    private static final int AD_TIME_OUT = 1000;
    /**
     * Read by the MSG_GO_MAIN message, which sends the user to MainActivity only while this is
     * still false.
     */
    private boolean mHasLoaded;
    /**
     * Set in onStop and checked in onResume to drop any pending wait and leave at once.
     */
    private boolean mForceGoMain;
    /**
     * Set by dealPushData after it has already navigated from a task that is not the root;
     * initViews then finishes this activity.
     */
    private boolean shouldFinish = false;
    /**
     * Push payload from doBeforeSetContentView or from the "data" extra; stays null when neither
     * source supplies one.
     */
    private PushMsg params;
    /**
     * Seconds shown by the countdown in message 1001: 3 shows "3s", then 2 and 1, and at 0 it
     * shows "0s" and leaves for MainActivity.
     */
    private int countdown_limit = 3;

    /**
     * Skip button: goes to MainActivity at once instead of waiting for a delayed launch.
     */
    @OnClick({R.id.jumpLin})
    void OnClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        int ids = v.getId();
        if (ids == R.id.jumpLin) {
            goToMainActivity();
        }
    }

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        Logger.log("startactivity doBeforeSetContentView");
        isStart = true;
        // requestWindowFeature must run before the content view is set, which is why the window is
        // configured here and not in initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        String type = getIntent().getStringExtra("type");
        Logger.log("个推收到的数据：" + type);
        if (!StringUtils.isEmpty(type)) {    //个推点击进入
            // Each extra is read even when absent, and getStringExtra returns null for a missing
            // key, so those PushMsg fields stay null.
            String sourceId = getIntent().getStringExtra("sourceId");
            String href = getIntent().getStringExtra("href");
            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            String isShowNotification = getIntent().getStringExtra("isShowNotification");
            String memberRelation = getIntent().getStringExtra("memberRelation");
            String memberId = getIntent().getStringExtra("memberId");
            String memberName = getIntent().getStringExtra("memberName");
            String memberPortrait = getIntent().getStringExtra("memberPortrait");
            //保存push  参数
            params = new PushMsg();
            params.setType(type);
            params.setSourceId(sourceId);
            params.setHref(href);
            params.setTitle(title);
            params.setContent(content);
            params.setIsShowNotification(isShowNotification);
            params.setMemberRelation(memberRelation);
            params.setMemberId(memberId);
            params.setMemberName(memberName);
            params.setMemberPortrait(memberPortrait);
            Logger.log("收到 华为 小米 参数：" + JsonUtils.toJson(params));
        } else {
            // Any exception while reading the flags or casting the extra is swallowed, leaving
            // params unchanged.
            try {
                // Without a "type" extra, only an intent that brought an existing task to the
                // front is examined: its serialized "data" extra becomes params, and an intent
                // with no extras at all finishes the activity.
                if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    Logger.log("push 注意 1");
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        params = (PushMsg) extras.getSerializable("data");
                    } else {
                        finish();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        checkAppVersionCodeCache();
        TimerCoinsManager.INSTANCE.requestIncentive(true, 0);
        // The listeners are registered against this activity, so the Tasks API detaches them when
        // it stops; the lookup is asynchronous and does not hold up the routing below.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                if (pendingDynamicLinkData == null) {
                    return;
                }
                // Get deep link from result (may be null if no link is found)
                Uri deepLink = null;
                deepLink = pendingDynamicLinkData.getLink();
                Logger.log("deepLink1: " + deepLink);
                if (deepLink == null) {
                    return;
                }
                // An invite code saved earlier through PrefsUtil is copied into CacheDoubleUtils. Any saved
                // code blocks the deep link from overwriting it, and its channel is not stored
                // either.
                String aff_id = CacheDoubleUtils.getInstance().getString("INVITER_CODE", "");
                if (StringUtils.isEmpty(aff_id)) {
                    aff_id = (String) PrefsUtil.get(activity, "INVITER_CODE", "");
                    if (!StringUtils.isEmpty(aff_id)) {
                        CacheDoubleUtils.getInstance().put("INVITER_CODE", aff_id);
                    }
                }
                if (!StringUtils.isEmpty(aff_id)) {
                    return;
                }
                // Each query parameter is cached only when non-empty, so a link with just a
                // channel records the channel alone; for example ?code=AB12&channel=x stores both
                // keys.
                String code = deepLink.getQueryParameter("code");
                String channel = deepLink.getQueryParameter("channel");
                Logger.log("inviter code：" + code + "  " + channel);
                if (!StringUtils.isEmpty(channel)) {
                    CacheDoubleUtils.getInstance().put("INVITER_CHANNEL", channel);
                }
                if (!StringUtils.isEmpty(code)) {
                    CacheDoubleUtils.getInstance().put("INVITER_CODE", code);
                }
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Logger.log("getDynamicLink:onFailure" + e.getMessage());
            }
        });

        // Push data from doBeforeSetContentView is routed first; true means a delayed launch is
        // already scheduled, so nothing below may run.
        if (params != null) {
            Logger.log("push 注意 2");
            if (dealPushData(params)) {
                return;
            }
        }

        // If this is false here, params was null on entry, since dealPushData on non-null params
        // either returns true or sets the flag.
        if (shouldFinish) {
            ActivityStack.getInstance().finishActivity(StartActivityBack.class);
        } else {
            // A second look for push data: the "data" extra is read even when the task was not
            // brought to the front.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                Logger.log("push 注意 3");
                params = (PushMsg) extras.getSerializable("data");
                if (params != null && !StringUtils.isEmpty(params.getType())) {
                    dealPushData(params);
                    if (shouldFinish) {
                        ActivityStack.getInstance().finishActivity(StartActivityBack.class);
                    }
                } else {
                    // Extras without usable push data: as task root the normal delayed launch
                    // runs; otherwise another activity already sits below, and this screen just
                    // closes.
                    if (isTaskRoot()) {
                        jumpNextAndFinish();
                    } else {
                        ActivityStack.getInstance().finishActivity(StartActivityBack.class);
                    }
                }
            } else {
                // Plain launch with no extras.
                jumpNextAndFinish();
            }
        }
    }

    /**
     * Stores 20013 and resets three guide flags to false once, when the stored code is lower; for
     * example an absent key reads 0 and triggers the reset, while a stored 20013 skips it on later
     * launches.
     */
    private void checkAppVersionCodeCache() {
        int cache_app_version_code = (int) PrefsUtil.get(StartActivityBack.this, "CACHE_VERSION_CODE", 0);
        if (cache_app_version_code < 20013) {
            PrefsUtil.put(StartActivityBack.this, "CACHE_VERSION_CODE", 20013);
            PrefsUtil.put(StartActivityBack.this, "GUIDE_VIDEO_GET_MONEY_FIRST_SHOW", false);
            PrefsUtil.put(StartActivityBack.this, "GUIDE_LIKE_VIDEO_FIRST_SHOW", false);
            PrefsUtil.put(StartActivityBack.this, "GUIDE_SHARE_VIDEO_FIRST_SHOW", false);
        }
    }

    /**
     * Returns true only on the task-root paths, which schedule a delayed launch. Every other path
     * has already navigated or set shouldFinish, but still returns false.
     */
    private boolean dealPushData(PushMsg params) {
        if (params != null) {
            final String type = params.getType();
            if (!StringUtils.isEmpty(type)) {
                // Logs event 10046 with the push type, adding the source id as "videoid" only for
                // type "1".
                Analytics.logEvent(10046, bundle -> {
                    if (!StringUtils.isEmpty(type)) {
                        bundle.putString("type", type);
                        if (type.equals("1")) {
                            bundle.putString("videoid", params.getSourceId());
                        }
                    }
                });

                // As task root nothing lies underneath, so MainActivity starts after 1000 ms with
                // the PushMsg in its bundle, and this screen is finished inside the same runnable.
                if (isTaskRoot()) {
                    Logger.log("noti 1");
                    Bundle data = new Bundle();
                    data.putSerializable("data", params);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("main 1");
                            ActivityUtils.startActivity(activity, MainActivity.class, data, false);
                            ActivityStack.getInstance().finishActivity(StartActivityBack.class);
                        }
                    }, 1000);
                    return true;
                } else {
                    Logger.log("noti 2");
                    // From a task that is not the root, types "21" and "1" hand the PushMsg to
                    // MainActivity and every other type goes to ActivityUtils.openByPushType;
                    // either way the caller closes this screen through shouldFinish.
                    if (TextUtils.equals(type, "21")
                            || TextUtils.equals(type, "1")) {
                        Bundle data = new Bundle();
                        data.putSerializable("data", params);
                        Logger.log("main 2");
                        ActivityUtils.startActivity(activity, MainActivity.class, data, false);
                    } else {
                        ActivityUtils.openByPushType(activity, type, params);
                    }
                    shouldFinish = true;
                }
            } else {
                // A PushMsg with an empty type is treated as a normal launch when task root;
                // otherwise MainActivity opens without push data.
                if (isTaskRoot()) {
                    jumpNextAndFinish();
                    return true;
                } else {
                    Logger.log("main 3");
                    ActivityUtils.startActivity(activity, MainActivity.class, false);
                    shouldFinish = true;
                }
            }
        } else {
            // A null PushMsg gets the normal delayed launch.
            jumpNextAndFinish();
        }
        return false;
    }

    /**
     * Shared exit for the skip button, both handler messages and onResume: starts MainActivity
     * without a payload, then closes this screen.
     */
    private void goToMainActivity() {
        Logger.log("main 5");
        ActivityUtils.startActivity(activity, MainActivity.class, false);
        ActivityStack.getInstance().finishActivity(StartActivityBack.class);
    }

    /**
     * Fires getCommonConfig and getAdConfigV2 before the 1000 ms delayed launch; FIRST_START
     * defaults to true and is set to false right after reading, so only the first call after
     * install sees true.
     */
    private void jumpNextAndFinish() {
        getCommonConfig();
        getAdConfigV2();
        boolean isFirst = (boolean) PrefsUtil.get(activity, "FIRST_START", true);//首次启动
        PrefsUtil.put(activity, "FIRST_START", false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log("main 4");
                ActivityUtils.startActivity(activity, MainActivity.class, false);
                ActivityStack.getInstance().finishActivity(StartActivityBack.class);
            }
        }, 1000);
    }

    private void loadSplashAd() {

    }

    /**
     * Handles MSG_GO_MAIN (1) and the countdown message 1001, which re-posts itself.
     */
    private final SafeHandler mHandler = new SafeHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GO_MAIN:
                    if (!mHasLoaded) {
                        Logger.log("广告已超时，跳到主页面");
                        //广告超时加载 ,直接跳到主页面
                        goToMainActivity();
                    }
                    break;
                case 1000 + 1:
                    // Each pass shows the current count, decrements it and posts 1001 again a
                    // second later; the pass that finds 0 shows "0s" and leaves.
                    if (countdown_limit > 0) {
                        timeTv.setText(countdown_limit + "s");
                        countdown_limit--;
                        mHandler.sendEmptyMessageDelayed(1001, 1000);
                    } else {
                        timeTv.setText(countdown_limit + "s");
                        goToMainActivity();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("startactivity onNewIntent");
    }

    @Override
    protected void onResume() {
        // True only after onStop, so on a return to this screen every pending message and runnable
        // in mHandler and handler is removed first, and the delayed launches they held cannot fire
        // after this direct one.
        if (mForceGoMain) {
            mHandler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set after super.onStop and never reset, so every later onResume takes the direct route.
        mForceGoMain = true;
    }
}
