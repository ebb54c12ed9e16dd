/*
 * Runs the launch screen: it reads push extras and link query data from the starting intent, then
 * either forwards straight into an already running MainActivity or waits until several independent
 * conditions finish before opening the next screen. Five flags act as gates: a timer, the push or
 * link handling, the language-guide check, the common-config callback, and the absence of a back
 * press. Each async source (delay runnable, language loader, config callback) sets its own flag
 * and then calls goToMainActivity, which only proceeds once every gate holds and only once. onStop
 * and onStart pause and resume the remaining delay, and Branch and Firebase link data are stored
 * in the cache along the way.
 */
package com.lantevel.media.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityStack;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.model.PushMsg;
import com.lantevel.media.model.SchemeType;
import com.lantevel.media.model.msg.InstallationMsg;
import com.lantevel.media.ui.activity.GuideSetLanguageActivity;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.fragment.MainFragment;
import com.lantevel.media.ui.tools.LanguageUtils;
import com.lantevel.media.ui.tools.MigrationCache;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.task.TaskListManager;
import com.lantevel.media.ui.tools.timer.TimerCoinsManager;

import io.branch.referral.Branch;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity {

    /**
     * Gate flags read together by goToMainActivity; the navigation happens only when all four are
     * true and backStop is false, so each async path must set its own flag before calling it.
     */
    private boolean timeDelayOver = false;
    private boolean pushDealOver = false;
    private boolean guideLanguageOver = false;
    private boolean configOver = false;

    private PushMsg params;                               // 推送的消息内容

    private boolean backStop = false;                     // 点击返回键后不再跳转
    /**
     * Makes goToMainActivity one-shot, since several callbacks can each find every gate open.
     */
    private boolean hasJump = false;

    /**
     * Reference point for onStop, which subtracts the elapsed time from delayTime; onStart resets
     * it before reposting the delay.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Remaining wait in milliseconds before delayJumpRun fires; raised to 18000 under forced
     * logout, set to 0 when MainActivity is already in the stack, and shrunk by onStop.
     */
    private int delayTime = 1000;

    /**
     * Target of the final jump; the language loader switches it to GuideSetLanguageActivity when
     * remote languages are returned.
     */
    private Class jumpClass = MainActivity.class;
    /**
     * Extras handed to jumpClass; holds the push message under "data" or the link page under
     * "page", and stays null for a plain launch.
     */
    private Bundle jumpDataBundle;
    /**
     * Set from the link query in initOtherAppData; only shop and exchange pages change it from
     * TYPE_UNSET.
     */
    private SchemeType schemeType = SchemeType.TYPE_UNSET;
    private String schemePageStr = "";

    private ValueAnimator valueAnimator;
    private CountDownTimer countDownTimer;

    @BindView(R.id.waitingTv)
    TextView waitingTv;
    @BindView(R.id.dotTv)
    TextView dotTv;


    /**
     * Reads the intent before the layout is set so that params and schemeType are already filled
     * when initViews picks a branch.
     */
    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        Logger.log("startactivity doBeforeSetContentView");
        isStart = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        initPushData();
        initOtherAppData();
    }

    /**
     * Moves the stored version code from PrefsUtil into the double cache when the cache has none,
     * then resets three guide flags once for any stored value below the threshold.
     */
    private void checkAppVersionCodeCache() {
        int cacheVersionCode = (int) CacheDoubleUtils.getInstance().getSerializable(
                "CACHE_VERSION_CODE", 0);
        if (cacheVersionCode == 0) {// 之前没有在LG存过 要去原来老的地方取一次
            cacheVersionCode = (int) PrefsUtil.get(this,
                    "CACHE_VERSION_CODE", 0);
            if (cacheVersionCode > 0) {
                CacheDoubleUtils.getInstance().put("CACHE_VERSION_CODE",
                        cacheVersionCode);
            }
        }
        // Example: nothing stored in either place gives 0, which is below 20013, so 20013 is
        // written and the guides reset; on the next launch 20013 is not below it and the block is
        // skipped.
        if (cacheVersionCode < 20013) {
            CacheDoubleUtils.getInstance().put("CACHE_VERSION_CODE", 20013);
            PrefsUtil.put(this, "GUIDE_VIDEO_GET_MONEY_FIRST_SHOW", false);
            PrefsUtil.put(this, "GUIDE_LIKE_VIDEO_FIRST_SHOW", false);
            PrefsUtil.put(this, "GUIDE_SHARE_VIDEO_FIRST_SHOW", false);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_start;
    }

    /**
     * Picks exactly one intent source: link data first, then push data, then a plain start that
     * runs the language guide; both link and push branches return early when they have already
     * forwarded to MainActivity and finished.
     */
    @Override
    protected void initViews() {

        if (schemeType != SchemeType.TYPE_UNSET) {
            if (dealSchemeData()) {
                return;
            }
            // Link and push launches skip the language guide entirely by opening that gate here.
            guideLanguageOver = true; // 已经处理过语言选择了
        } else if (params != null) {
            if (dealPushData(params)) {
                return;
            }
            guideLanguageOver = true;
        } else {
            // A plain launch has nothing to deliver, so its push gate opens at once, and onStart
            // will start the delay.
            pushDealOver = true;
            /// 引导选择语言
            checkLanguageGuide();
        }

        checkAppVersionCodeCache();

        // 动态链接相关。
        initFirebase();
        // 记录用户第一次登录的时间
        initFirstStartRecord();

        //检测任务中心运行时间
        TaskListManager.INSTANCE.setStartTime(System.currentTimeMillis());

        getAdConfigV2();

        // Under forced logout the long wait gives the Branch listener time to report before the
        // delay runnable does its own activation.
        if (AppConfig.forceLogout) {

            delayTime = 18000;
        } else {

            // configOver is only set by onGetCommonConfig, so the jump waits for that callback.
            if (UserSession.getLoginType() != 0) {
                // 下载屏参数
                getCommonConfig();
            }
        }

    }


    /**
     * Setting backStop permanently blocks goToMainActivity, so a late callback cannot open the
     * next screen after the user leaves.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backStop = true;

    }

    /**
     * Starts the Branch session on every start with the intent's data URI, then starts the
     * countdown only when the push or link gate is already open.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Branch.sessionBuilder(this)
                .withCallback(branchReferralInitListener)
                .withData(getIntent() != null ? getIntent().getData() : null)
                .init();
        if (pushDealOver) {
            // Restarting the clock here keeps the next onStop subtraction limited to this
            // foreground period.
            startTime = System.currentTimeMillis();
            jumpNextAndFinish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("StartActivity onNewIntent");
        // reInit lets Branch read link data from a new intent delivered to the same instance.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
    }

    /**
     * Pauses the delay: pending jumps are dropped and the time already waited is deducted so
     * onStart reposts only the rest.
     */
    @Override
    protected void onStop() {
        super.onStop();
        jumpHandler.removeCallbacksAndMessages(null);
        if (delayTime > 0) {
            // Example: delayTime 18000 and 5000 ms in the foreground leaves 13000; the max call
            // below keeps it from going negative.
            delayTime -= (System.currentTimeMillis() - startTime);
        }
        delayTime = Math.max(0, delayTime);
        // Cleared so goToMainActivity cannot pass while the delay is paused; the reposted runnable
        // sets it again.
        timeDelayOver = false; // 要重置
    }

    /**
     * Stops the countdown and dot animation so they no longer touch the views after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }


        super.onDestroy();

    }

    /**
     * Shared with the Branch listener so activation runs only once, whichever of the two reaches
     * it first.
     */
    private boolean hasDoActivation = false;
    /**
     * Fires when the delay runs out: opens the time gate, performs activation once for login type
     * 0 with no install source, then tries the jump.
     */
    private Runnable delayJumpRun = () -> {
        timeDelayOver = true;
        if (!hasDoActivation) {
            hasDoActivation = true;
            Logger.log("appsflyer " + delayTime + " 倒计时结束 激活");

            if (UserSession.getLoginType() == 0) {
                doActivation(null);
            }

        }
        goToMainActivity();
    };

    private Handler jumpHandler = new Handler();

    /**
     * Reposts the delay runnable after removing any earlier copy, so repeated onStart calls keep
     * one pending jump; the text and dot animations are only started for a positive delay.
     */
    private void jumpNextAndFinish() {
        Logger.log("appsflyer jumpNextAndFinish " + delayTime);
        jumpHandler.removeCallbacks(delayJumpRun);
        jumpHandler.postDelayed(delayJumpRun, delayTime);
        // 倒计时 动画
        if (delayTime > 0) {
            // Example: delayTime 18000 gives totalSeconds 18, so the elapsed seconds in onTick are
            // 18 minus the seconds left.
            final int totalSeconds = delayTime / 1000;
            // Created once only; after a stop and restart the original countdown keeps running
            // while the runnable uses the shortened delay.
            if (countDownTimer == null) {
                countDownTimer = new CountDownTimer(delayTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int leftWaite = (int) (millisUntilFinished / 1000);

                        // Example with 18 seconds total: 15 left means 3 elapsed and the first
                        // text, 9 left means 9 elapsed and the second, 7 left means 11 elapsed and
                        // the third.
                        if (totalSeconds - leftWaite < 5) {
                            waitingTv.setText(R.string.a_new_world_awaits_you);
                        } else if (totalSeconds - leftWaite < 10) {
                            waitingTv.setText(R.string.opening_now);
                        } else {
                            waitingTv.setText(R.string.welcome_to_intube);
                        }


                        Logger.log("countdown onTick: " + leftWaite);
                    }

                    @Override
                    public void onFinish() {
                        Logger.log("countdown： onfinish");

                    }
                };
                countDownTimer.start();
            }
            if (valueAnimator == null) {
                // Loops 0 to 3 every 3000 ms without end until onDestroy cancels it.
                valueAnimator = ValueAnimator.ofInt(0, 3).setDuration(3000);
                valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        // The modulo keeps the index in range: value 3 maps to index 0, showing
                        // one dot again.
                        dotTv.setText(dotText[value % dotText.length]);

                    }
                });
                valueAnimator.start();
            }


        }
    }


    private String[] dotText = {".", "..", "..."};


    /**
     * Stores the date three days after the first launch once; later launches find it in the cache,
     * or migrate it from PrefsUtil, and leave it unchanged.
     */
    private void initFirstStartRecord() {
        String futureDay3 = CacheDoubleUtils.getInstance().getString("FIRST_START_APP_TIME_FUTURE_3DAYS", "");
        if (StringUtils.isEmpty(futureDay3)) {
            futureDay3 = (String) PrefsUtil.get(activity, "FIRST_START_APP_TIME_FUTURE_3DAYS", "");
            if (!StringUtils.isEmpty(futureDay3)) {
                CacheDoubleUtils.getInstance().put("FIRST_START_APP_TIME_FUTURE_3DAYS", futureDay3);
            }

        }

        if (StringUtils.isEmpty(futureDay3)) {
            futureDay3 = ClickGuard.getFutureDate(3);
            Logger.log("start 未来第3天：" + futureDay3);
            CacheDoubleUtils.getInstance().put("FIRST_START_APP_TIME_FUTURE_3DAYS", futureDay3);
        }
    }

    // ----------------- 指引 选择语言相关    start -------------------------
    private void checkLanguageGuide() {
        // When the stored flag is true the guide is skipped; otherwise the gate waits for the
        // asynchronous remote language load.
        if ((Boolean) PrefsUtil.get(App.getInstance(), "GUIDE_LANGUAGE_SET_FIRST_SHOW", false)) {
            guideLanguageOver = true;
        } else {
            LanguageUtils.loadRemoteLanguages(languages -> {
                guideLanguageOver = true;
                // An empty language list keeps MainActivity as the target, while any returned
                // language routes the user to the language guide first.
                if (!((ArrayList) languages).isEmpty()) {
                    jumpClass = GuideSetLanguageActivity.class;
                }

                goToMainActivity();
            });
        }
    }
// ----------------- 指引 选择语言相关    end -------------------------

    @Override
    protected void onGetCommonConfig(boolean hasError) {
        // Requests incentive data, then opens the config gate and retries the jump, whether or not
        // the config request had an error.
        TimerCoinsManager.INSTANCE.requestIncentive(true, 0);

        configOver = true;
        goToMainActivity();

    }


    /**
     * Acts only under forced logout; stores the referral parameters as JSON under BRANCH_DATA,
     * logs event 210016 with result 1 on success or 2 with the error message, and activates with
     * the install source if the delay has not yet fired.
     */
    private Branch.BranchReferralInitListener branchReferralInitListener = (referringParams, error) -> {

        if (!AppConfig.forceLogout) {
            return;
        }
        CacheDoubleUtils.getInstance().put("FIRSTIN_FOR_BRANCH", false);
        String installFrom = "";
        if (error == null) {
            Logger.log("branch onInitFinished: " + referringParams.toString());
            InstallationMsg params = new InstallationMsg();
            // The value is the difference between the current time and the app's recorded start
            // time, cast to int.
            int seconds = (int) (System.currentTimeMillis() - App.getInstance().getStartTime());
            params.setSeconds(seconds);
            params.setAd(referringParams.toString());

            // The channel wins; the advertising partner name is used only when the channel is
            // empty and the partner name is not.
            installFrom = referringParams.optString("~channel");
            String advertisingPartnerName = referringParams.optString("~advertising_partner_name");
            if (StringUtils.isEmpty(installFrom) && !StringUtils.isEmpty(advertisingPartnerName)) {
                installFrom = advertisingPartnerName;
            }
            String json = JsonUtils.toJson(params);
            if (!StringUtils.isEmpty(json)) {
                CacheDoubleUtils.getInstance().put("BRANCH_DATA", json);
            }

            Analytics.logEvent(210016,
                    bundle -> bundle.putString("result", "1"));

        } else {
            Logger.log("branch: " + error.getMessage());
            Analytics.logEvent(210016,
                    bundle -> {
                        bundle.putString("result", "2");
                        bundle.putString("reason", error.getMessage());
                    });
        }

        // Cancelling the pending runnable and setting hasDoActivation stops delayJumpRun from
        // activating a second time without a source.
        if (!timeDelayOver) {

            timeDelayOver = true;
            jumpHandler.removeCallbacksAndMessages(null);
            hasDoActivation = true;
            Logger.log("appsflyer 收到消息 激活");
            doActivation(installFrom);
        }

    };


    // ----------------- PUSH 相关    start -------------------------

    private void initPushData() {
        // A non-empty "type" extra means a push message arrived, and every listed extra is copied
        // into params; without it, params stays null and initViews treats the launch as non-push.
        String typePush = getIntent().getStringExtra("type");
        Logger.log("个推收到的数据：" + typePush);
        if (!StringUtils.isEmpty(typePush)) {
            String sourceId = getIntent().getStringExtra("sourceId");
            String href = getIntent().getStringExtra("href");
            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            String isShowNotification = getIntent().getStringExtra("isShowNotification");
            String memberRelation = getIntent().getStringExtra("memberRelation");
            String memberId = getIntent().getStringExtra("memberId");
            String memberName = getIntent().getStringExtra("memberName");
            String memberPortrait = getIntent().getStringExtra("memberPortrait");
            String icon = getIntent().getStringExtra("icon");
            String id = getIntent().getStringExtra("id");
            String style = getIntent().getStringExtra("style");

            params = new PushMsg();
            params.setType(typePush);
            params.setSourceId(sourceId);
            params.setHref(href);
            params.setTitle(title);
            params.setContent(content);
            params.setIsShowNotification(isShowNotification);
            params.setMemberRelation(memberRelation);
            params.setMemberId(memberId);
            params.setMemberName(memberName);
            params.setMemberPortrait(memberPortrait);
            params.setIcon(icon);
            params.setId(id);
            params.setStyle(style);
            Logger.log("收到 华为 小米 参数：" + JsonUtils.toJson(params));
        } else {
            // The JMessageExtra branch only parses the fields and logs parse errors; it never sets
            // params.
            try {
                Logger.log("push 注意 1");
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    String extra = bundle.getString("JMessageExtra");
                    try {
                        JSONObject extrasJson = new JSONObject(extra);
                        extrasJson.optString("msg_id");
                        extrasJson.optInt("rom_type");
                    } catch (JSONException e) {
                        Logger.log("parse notification error");
                    }
                }

            } catch (Exception e) {
                String s = JsonUtils.toJson(params);
                Logger.log("推送解析错误：" + s);
            }
        }
    }


    /**
     * Returns true only after forwarding into a running MainActivity and finishing this screen;
     * otherwise it stores the message for the later jump and opens the push gate.
     */
    private boolean dealPushData(PushMsg pushBean) {
        if (!StringUtils.isEmpty(pushBean.getTaskid_pri())) {

            Logger.log("push 透传点击");
        }
        String typePush = pushBean.getType();
        if (!StringUtils.isEmpty(typePush)) {

            // Logs event 10046 with the push type, and adds the video id only for type "1".
            Analytics.logEvent(10046, bundle -> {
                if (!StringUtils.isEmpty(typePush)) {
                    bundle.putString("type", typePush);
                    if (typePush.equals("1")) {
                        bundle.putString("videoid", pushBean.getSourceId());
                    }
                }

            });


            // MainActivity 已在栈中时直接跳转
            if (ActivityStack.getInstance().isActivityExist(MainActivity.class)
                    && (!(TextUtils.equals(typePush, "21") || TextUtils.equals(typePush, "1")))) {
                // Types "21" and "1" are never forwarded directly, even with MainActivity running;
                // they go through the stored bundle instead.
                Logger.log("noti 2");
                jumpHandler.removeCallbacksAndMessages(null);
                ActivityUtils.jumpByPushType(activity, typePush, pushBean);

                finish();
                return true;
            } else {
                // The next screen receives the whole PushMsg under the "data" key.
                jumpDataBundle = new Bundle();
                jumpDataBundle.putSerializable("data", pushBean);
            }
        }

        // With MainActivity already running there is nothing to wait for, so the delay is dropped
        // to zero.
        if (ActivityStack.getInstance().isActivityExist(MainActivity.class)) {
            delayTime = 0;
        }
        // 允许跳转下一个界面
        pushDealOver = true;
        return false;
    }

    /**
     * Mirrors dealPushData for link launches: forwards directly to a running MainActivity or saves
     * the page string for the later jump.
     */
    private boolean dealSchemeData() {
        if (ActivityStack.getInstance().isActivityExist(MainActivity.class)) {
            Logger.log("scheme 直接跳转");
            jumpHandler.removeCallbacksAndMessages(null);
            ActivityUtils.jumpByScheme(activity, schemeType);
            finish();
            return true;
        } else {
            jumpDataBundle = new Bundle();
            jumpDataBundle.putString("page", schemePageStr);
        }

        if (ActivityStack.getInstance().isActivityExist(MainActivity.class)) {
            delayTime = 0;
        }
        // 允许跳转下一个界面
        pushDealOver = true;
        return false;
    }

    // ----------------- PUSH 相关    end -------------------------

    /**
     * 进入主界面
     */
    private void goToMainActivity() {
        // Logs every gate value so a stalled launch shows which condition is still closed.
        Logger.log("appsflyer StartActivity timeDelayOver:" + timeDelayOver + " pushDealOver:" + pushDealOver
                + " guideLanguageOver:" + guideLanguageOver + " backStop:" + backStop + " configOver:" + configOver
                + " hasJump:" + hasJump);

        // All five conditions must hold; any one missing leaves the jump to whichever callback
        // opens the last gate.
        if (timeDelayOver && pushDealOver && guideLanguageOver && !backStop && configOver) {
            if (hasJump) return;
            hasJump = true;

            // 启动MainActivity ,先记录 OFF 按钮
            if (!com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                // Reads the work mode only when MainActivity is not yet in the stack, logging
                // event 10068 when it is off and passing the mode to MainFragment.
                boolean workModeOn = MigrationCache.isWorkModeOn(this);
                if (!workModeOn)
                    Analytics.logEvent(10068);
                MainFragment.setNormalPageMode(workModeOn);
            }

            // Removes the pending delay runnable so it cannot retry the jump after navigation.
            jumpHandler.removeCallbacksAndMessages(null);
            if (jumpClass != null) {
                if (jumpDataBundle != null) {
                    ActivityUtils.startWithBundle(activity, jumpClass, jumpDataBundle, false);
                } else {
                    ActivityUtils.start(activity, jumpClass, false);
                }
            }
            // Finishes through ActivityStack rather than calling finish directly.
            ActivityStack.getInstance().finishActivity(StartActivity.class);
        }
    }


    /**
     * Keeps any non-empty page value, but only "shop" and "exchange" set schemeType; other values
     * leave it unset, so initViews treats the launch as non-link.
     */
    private void initOtherAppData() {
        //链接发来的数据
        Intent i = getIntent();
        Uri data = i.getData();
        if (data != null) {
            Logger.log("host = " + data.getHost() + " path = " + data.getPath() + " query = " + data.getQuery());
            String page = data.getQueryParameter("page");
            if (!StringUtils.isEmpty(page)) {
                schemePageStr = page;
                // Exact, case-sensitive match against the query value.
                if (page.equals("shop")) {
                    schemeType = SchemeType.TYPE_SHOP;
                } else if (page.equals("exchange")) {
                    schemeType = SchemeType.TYPE_EXCHANGE;
                }
            }
        }
    }


    // ----------------- FIREBASE    start-------------------------


    private void initFirebase() {
        // The listeners are registered with this activity as scope; the inviter code and channel
        // are taken from the link only when no inviter code is stored yet.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, pendingDynamicLinkData -> {
                    // Get deep link from result (may be null if no link is found)
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                        Logger.log("deepLink1: " + deepLink);
                        if (deepLink != null) {
                            // Migrates an inviter code kept in PrefsUtil into the double cache
                            // before deciding whether the link may set one.
                            String inviterCode = CacheDoubleUtils.getInstance().getString("INVITER_CODE", "");
                            if (StringUtils.isEmpty(inviterCode)) {
                                inviterCode = (String) PrefsUtil.get(activity, "INVITER_CODE", "");
                                if (!StringUtils.isEmpty(inviterCode)) {
                                    CacheDoubleUtils.getInstance().put("INVITER_CODE", inviterCode);
                                }
                            }
                            // The first stored code wins; a later link never replaces it, and an
                            // empty channel or code is not written.
                            if (StringUtils.isEmpty(inviterCode)) {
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
                        }
                    }
                })
                .addOnFailureListener(this, e -> Logger.log("getDynamicLink:onFailure" + e.getMessage()));
    }

    // ----------------- FIREBASE    end-------------------------
}
