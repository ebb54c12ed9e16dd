/*
 * Runs the app's home screen. On creation it rejects devices that fail DeviceUtils.isRealDevice,
 * then starts ad, analytics and timer services and adds one MainFragment into rootLayout. Intent
 * extras go through dealBundle, both from the initViews hook and from onNewIntent. Other screens
 * reach it mostly through EventBus string events handled in onMessageEvent. The static
 * mainActivity field exposes the live instance between onCreate and onDestroy, and the static
 * rePlay flag decides whether onResume restarts the two shared PlayerManager players. APK
 * installation spans several callbacks: a permission result, or a return from system settings
 * flagged by toSetInstallApkPermission, ends in install with a path stored in PrefsUtil.
 */
package com.lantevel.media.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.ads.MobileAds;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.SidePattern;
import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityStack;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.TapjoyConnectCallback;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DeviceUtils;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.PushMsg;
import com.lantevel.media.model.SchemeType;
import com.lantevel.media.model.msg.MainReloadRewardAd;
import com.lantevel.media.model.msg.OpenDetailWhenMainactivityOnNewIntent;
import com.lantevel.media.model.response.AccountStatusResponse;
import com.lantevel.media.model.response.BaseResponse;
import com.lantevel.media.model.response.MemberInfoResponse;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.fragment.MainFragment;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.DialogUtils;
import com.lantevel.media.ui.tools.MigrationCache;
import com.lantevel.media.ui.tools.PlayerManager;
import com.lantevel.media.ui.tools.TaskScheduler;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.pop.GuideBackMoneyPop;
import com.lantevel.media.ui.tools.pop.GuideKYCInfoPop;
import com.lantevel.media.ui.tools.task.TaskManager;
import com.lantevel.media.ui.tools.timer.CoinRewardPresenter;
import com.lantevel.media.ui.tools.timer.TimerCoinsManager;
import com.lantevel.media.ui.tools.timer.VideoTimerTask;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RuntimeMarker
public class MainActivity extends BaseActivity {
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    /**
     * Set to this at the start of onCreate and cleared in onDestroy. It is assigned even when the
     * device check then finishes the activity at once.
     */
    @SuppressLint("StaticFieldLeak")
    public static MainActivity mainActivity;
    /**
     * Extras of the most recent launch or onNewIntent intent. initContent passes them to the new
     * MainFragment as arguments, so a fragment created after a rotation back to portrait sees the
     * latest extras.
     */
    Bundle bundle;
    /**
     * Request codes: INSTALL_PACKAGES_REQUEST comes back in onRequestPermissionsResult, and
     * GET_UNKNOWN_APP_SOURCES is used when the unknown-sources settings screen is opened after a
     * refusal.
     */
    public static final int INSTALL_PACKAGES_REQUEST = 0x0102;
    public static final int GET_UNKNOWN_APP_SOURCES = 0x0103;
    private MainFragment mainFragment;
    /**
     * Millisecond timestamps for the press-back-twice exit in onBackPressed. startTime starts at
     * 0, so the first press always shows the hint instead of exiting.
     */
    public long startTime;
    public long endTime;
    Toast toast;
    /**
     * Read in onResume, where both players restart only if it is true. onDestroy resets it to
     * false.
     */
    public static boolean rePlay = false;
    private AliListPlayer aliListPlayer;
    private PushMsg pushMsg;
    private ArrayList<VideoItem> backVideoList;
    /**
     * Set 300 ms after the unknown-sources settings screen is opened. The next onResume clears it
     * and installs only if REQUEST_INSTALL_PACKAGES is granted by then.
     */
    private boolean toSetInstallApkPermission = false;
    /**
     * Set by a type "1" push message. initContent hands it to the new MainFragment and clears it,
     * so it applies to one fragment creation only.
     */
    private boolean showDetail = false;
    /**
     * Makes the first onResume after creation skip the player restart and the resume report. The
     * install check above that step still runs on that first resume.
     */
    private boolean isFirstIn = true;
    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected int getContextViewId() {
        return R.id.rootLayout;
    }

    @Override
    protected boolean needDealStatusBarColor() {
        return false;
    }

    @Override
    protected void initViews() {
        //处理跳转进来携带的数据
        bundle = getIntent().getExtras();
        dealBundle(bundle, false);
        TaskManager.INSTANCE.getIdsByType().clear();
        // The ad config is fetched only when no cached multi-price config string exists. The
        // account status is requested every time.
        if(StringUtils.isEmpty(CacheDoubleUtils.getInstance().getString("AD_CONFIG_MULTIPRICE", ""))) {
            getAdConfigV2();
        }
        getAccountStatus();
    }

    /**
     * Routes intent extras. A serializable "data" entry is treated as a PushMsg and handed to
     * ActivityUtils.handlePushMsg. Otherwise a "page" extra of "shop" or "exchange" opens the
     * matching scheme screen. A null bundle is ignored. isNewIntent is true only from onNewIntent,
     * and no new MainFragment is created there to receive showDetail. In that case types "21" and
     * "1" also post an EventBus event and send a push report.
     */
    private void dealBundle(Bundle bundle, boolean isNewIntent) {
        if (bundle == null)
            return;
        if (bundle.getSerializable("data") != null) {//处理推送消息跳转和scheme跳转
            Logger.log("scheme 取data");
            // Precondition: the "data" extra must hold a PushMsg, since it is cast without a type
            // check.
            pushMsg = (PushMsg) bundle.getSerializable("data");
            String type = pushMsg.getType();
            ActivityUtils.handlePushMsg(activity, type, pushMsg);
            // Here type "1" only sets showDetail. It takes effect at the next initContent call.
            if (TextUtils.equals(type, "1"))
                showDetail = true;
            if (isNewIntent) {
                if (TextUtils.equals(type, "21")) {
                    EventBus.getDefault().post("HOME_SELECT_MAKEMONEY");
                    pushReport(pushMsg);
                }
                if (TextUtils.equals(type, "1")) {
                    OpenDetailWhenMainactivityOnNewIntent event = new OpenDetailWhenMainactivityOnNewIntent();
                    event.setPushMsg(pushMsg);
                    EventBus.getDefault().post(event);
                    pushReport(pushMsg);
                }
            }
        } else {
            Logger.log("scheme 打开mainactivity ");
            String page = bundle.getString("page");
            if (!StringUtils.isEmpty(page)) {
                // TYPE_UNSET marks any other page value, so nothing opens for it. The string
                // comparison is case-sensitive.
                SchemeType schemeType = SchemeType.TYPE_UNSET;
                if (page.equals("shop")) {
                    schemeType = SchemeType.TYPE_SHOP;
                } else if (page.equals("exchange")) {
                    schemeType = SchemeType.TYPE_EXCHANGE;
                }

                if (schemeType != SchemeType.TYPE_UNSET) {
                    ActivityUtils.openScheme(activity, schemeType);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("onConfigurationChanged");
        // Landscape marks the app paused. Going back to portrait clears the flag and calls
        // initContent only when no MainFragment has been added yet.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppConfig.paused = true;
            Logger.log("变为横向");
        } else {
            AppConfig.paused = false;
            Logger.log("变为纵向");
            if (getSupportFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName()) == null)
                initContent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        // A device that fails the check gets a report through doCommitAcsData and a toast. The
        // activity then finishes and returns before any SDK, content or timer setup.
        if (!DeviceUtils.isRealDevice(activity)) {
            doCommitAcsData();
            ToastUtil.showResource(activity, R.string.shoud_run_realphone);
            finish();
            return;
        }
        // Ad preloading waits for the Tapjoy connection. initAd runs from the completion callback,
        // not directly here.
        MultiPriceAdManager.getInstance().initTapjoy(activity, new TapjoyConnectCallback() {
            @Override
            public void onFinished() {
                initAd();
            }
        });
        TaskManager.INSTANCE.setAutoSelectNext(true);
        MobileAds.initialize(this, StringUtils.getAdsAppId(activity));
        MobclickAgent.setCatchUncaughtExceptions(false);
        // 如果有源，界面不再生成多个，避免闪烁
        if (savedInstanceState == null)
            initContent();
        //展示网络状态
        initNetStatus();
        // This block runs only while AppConstants.defaultCode is 0. If AppConfig.uploading is
        // false, the app posts POP_SHOWNETSTATUS, switches to offline mode, shows the
        // mobile-network toast and clears enabledFlag. Otherwise it leaves offline mode, sets
        // enabledFlag and sets defaultCode to 1, so the block is skipped on later creations.
        if (AppConstants.defaultCode == 0) {
            if (!AppConfig.uploading) {
                EventBus.getDefault().post("POP_SHOWNETSTATUS");
                //设置为离线模式
                if (!AppConfig.uploading) {
                    AppConfig.offlineMode = true;
                }
                //展示网络状态通知
                ToastUtil.showResource(activity, R.string.net_status_mobile);
                AppConfig.enabledFlag = false;
            } else {
                AppConfig.offlineMode = false;
                AppConstants.defaultCode = 1;
                AppConfig.enabledFlag = true;
            }
        }
        initUserProperties();
        // WATCH_RECORD is reset to an empty string on every creation of this activity.
        CacheDoubleUtils.getInstance().put("WATCH_RECORD", "");
        // The dynamic-link lookup only logs the link or the failure. Both listeners are scoped to
        // this activity, so they are removed if it stops before the task completes.
        com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new com.google.android.gms.tasks.OnSuccessListener<com.google.firebase.dynamiclinks.PendingDynamicLinkData>() {
            @Override
            public void onSuccess(com.google.firebase.dynamiclinks.PendingDynamicLinkData pendingDynamicLinkData) {
                if (pendingDynamicLinkData != null) {
                    Logger.log("deepLink2: " + pendingDynamicLinkData.getLink());
                }
            }
        }).addOnFailureListener(this, new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Logger.log("getDynamicLink:onFailure" + e.getMessage());
            }
        });
        getAAid();
        checkAndRequestBackVideoList();
        // With work mode on, a VideoTimerTask is bound to TimerCoinsManager and a non-draggable
        // floating coin timer is shown at the bottom-start. Its y offset is minus the home tab
        // height, which lifts it by that amount. The presenter is registered as a listener one
        // second after the layout is inflated.
        if(MigrationCache.isWorkModeOn(this)){
            VideoTimerTask videoTimerTask = new VideoTimerTask(this, null);
            TimerCoinsManager.INSTANCE.bindTask(videoTimerTask);
            EasyFloat.with(this).setSidePattern(SidePattern.RESULT_HORIZONTAL)
                    .setGravity(Gravity.BOTTOM | Gravity.START,
                            0,
                            -getResources().getDimensionPixelSize(R.dimen.home_tab_height))
                    .setLayout(R.layout.layout_timer_coins_round, view -> {
                        view.postDelayed(() -> TimerCoinsManager.INSTANCE.addListener(new CoinRewardPresenter(view, MainActivity.class.getName())), 1000);
                    }).setDragEnable(false).show();
        }
        TaskScheduler.start();
        // Logs event 10053 with type "1" when notifications are enabled for the app and "2"
        // otherwise.
        Analytics.logEvent(10053, bundle -> bundle.putString("type", NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled() ? "1" : "2"));
        // Member info is fetched only for a non-zero login type. For type 0, doRefresh calls
        // doActivation instead.
        if(UserSession.getLoginType() != 0) getMemberInfo();
    }

    private void checkAndRequestBackVideoList() {
    }

    /**
     * Posts a report with the device info and the current member id as headers. Both callbacks are
     * empty, so nothing depends on the activity still being alive when the response arrives.
     */
    private void doCommitAcsData() {
        MediaApi.postCommonAcs(activity, BaseResponse.class, new HttpClient.HeaderCallback() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap headers) {
                headers.put("device", DeviceUtils.getDeviceInfo(activity));
                headers.put("memberId", UserSession.getUserId());
                return headers;
            }

            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(int code, String e, Object obj) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Second step of the install flow. The flag is cleared first so the check runs once, and
        // the path saved under DOWNLOAD_APK_FILEPATH is installed only if the permission is now
        // granted.
        if (toSetInstallApkPermission) {
            toSetInstallApkPermission = false;

            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.REQUEST_INSTALL_PACKAGES) == PackageManager.PERMISSION_GRANTED) {
                install((String) PrefsUtil.get(activity, "DOWNLOAD_APK_FILEPATH", ""));
            }
        }

        if (isFirstIn) {
            isFirstIn = false;
            return;
        }
        // Each player is null-checked on its own, so a missing primary player does not stop the
        // secondary one from restarting.
        if (PlayerManager.getInstance().getPrimaryPlayer(App.getInstance()) != null && rePlay) {
            PlayerManager.getInstance().getPrimaryPlayer(App.getInstance()).start();
        }
        if (PlayerManager.getInstance().getSecondaryPlayer(App.getInstance()) != null && rePlay) {
            PlayerManager.getInstance().getSecondaryPlayer(App.getInstance()).start();
        }
        // Event 10090 is logged only when DeviceUtils.shouldReportOnResume allows it.
        if (DeviceUtils.shouldReportOnResume()) {
            Analytics.logEvent(10090);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // Replaces the stored bundle so a later initContent uses the new extras. The extras
            // are then handled with isNewIntent set to true.
            bundle = intent.getExtras();
            dealBundle(bundle, true);
        }
    }

    /**
     * Logs the Base64 form of a SHA-1 digest of each signing certificate of the named package. A
     * missing package or digest algorithm is swallowed without logging.
     */
    private void facebookHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.lantevel.media", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Logger.log("KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {

        }
    }

    @Override
    protected void doRefresh() {
        // Broadcasts REFRESH_MAIN_WHEN_NET_OK. For login type 0 it also re-runs activation with a
        // null argument.
        super.doRefresh();
        EventBus.getDefault().post("REFRESH_MAIN_WHEN_NET_OK");
        if (UserSession.getLoginType() == 0) {
            doActivation(null);
        }
    }

    /**
     * Receives string events on the main thread. Empty strings return early, and values not listed
     * fall through the switch with no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String targetStr) {
        if(StringUtils.isEmpty(targetStr)) return;
        switch (targetStr) {
            case "REQUEST_INSTALLAPK_PERMISSION":
                // This only asks for the permission. The answer arrives in
                // onRequestPermissionsResult under INSTALL_PACKAGES_REQUEST.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUEST);
                break;
            case "DARK_MODE": {
                break;
            }
            case "LOGIN_SUCCESS":    //登录成功
                // Order after login: user id property, push id, task state reset, then the
                // member-info and account-status requests.
                Logger.log("登录成功 提交推送id");
                Analytics.setUserProperty("userid", UserSession.getUserId());
                sendPushId();
                TaskManager.INSTANCE.resetState();
                getMemberInfo();
                getAccountStatus();
                break;
                case "DOACTIVATION":
                    doActivation(null);
                    break;
            // Both reward-video close events open the double-coin flow. They differ only in the
            // source string passed, "time" or "groupTask".
            case "REWARDVIDEO_COMPLETE_CLOSE_PERIOD": // 奖励视频关闭弹出双倍
                periodDoubleCoin("time");
                break;
            case "REWARDVIDEO_COMPLETE_CLOSE_TASK_REWARD":
                periodDoubleCoin("groupTask");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainReloadRewardAd event) {
        
    }

    @Override
    public void onBackPressed() {
        // Back presses are handled in priority order. The fragment may consume the press first,
        // then the back-money guide may show, and only after that does the two-press exit apply.
        if(null != mainFragment && mainFragment.onBackPressed()) {
            return;
        }
        if (GuideBackMoneyPop.Companion.showIfEligible(this)) return;
        endTime = System.currentTimeMillis();
        //小于2000毫秒按两次退出（2000毫秒=2秒）
        if (endTime - startTime < 2000) {
            doCloseApp();
        } else {
            startTime = endTime;
            ToastUtil.showResource(activity, R.string.pressback_to_exit);
        }
    }

    private void doCloseApp() {
        // 埋点：APP使用时长
        Analytics.logEvent(10002, bundle -> {
            long usageMillis=System.currentTimeMillis()-App.getInstance().getStartTime()- App.getInstance().getBackTimeAll();
            long usageSeconds = usageMillis / 1000;
            int duration = (int) usageSeconds;
            Logger.log("app 统计使用时长：" + duration);
            bundle.putInt("duration", duration);
        });

        // 关闭应用
        ActivityStack.getInstance().finishAll();
    }

    private void initContent() {
        // Each call creates a new fragment, tagged with its simple class name, which is the tag
        // onConfigurationChanged looks up. The current bundle becomes its arguments, and the
        // pending showDetail flag is consumed.
        mainFragment = new MainFragment();
        if (null != bundle)
            mainFragment.setArguments(bundle);
        mainFragment.setShowDetail(showDetail);
        showDetail = false;

        // commit() is asynchronous, so findFragmentByTag may not see this fragment until the
        // transaction has run.
        getSupportFragmentManager()
                .beginTransaction()
                .add(getContextViewId(), mainFragment, mainFragment.getClass()
                        .getSimpleName()).commit();

    }

    @Override
    protected void onDestroy() {
        // rePlay is reset so that a later instance does not restart the players on resume. The
        // shared players are released before the static reference is cleared.
        rePlay = false;
        PlayerManager.getInstance().getPrimaryPlayer(App.getInstance()).onDestroy();
        PlayerManager.getInstance().getSecondaryPlayer(App.getInstance()).onDestroy();
        PlayerManager.getInstance().release();
        mainActivity = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A grant installs the APK at the stored path. A refusal or an empty result opens the
            // unknown-sources settings screen and, 300 ms later, sets the flag that lets onResume
            // retry.
            case INSTALL_PACKAGES_REQUEST: {
                // 安装权限获取成功
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String filePath = (String) PrefsUtil.get(activity, "DOWNLOAD_APK_FILEPATH", "");
                    install(filePath);
                } else {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), GET_UNKNOWN_APP_SOURCES);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toSetInstallApkPermission = true;
                        }
                    }, 300);
                }
                return;
            }
            // A toast pointing to settings appears for each denied permission whose rationale may
            // still be shown. A calendar event waiting in insertCalendarEventListener is inserted
            // only when every permission is granted, and the listener is then cleared so it runs
            // once. Event 30043 logs "1" when all are granted and "2" for any denial or an empty
            // result.
            case 10001: {
                if (grantResults.length > 0) {
                    boolean isAllGrant = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // 被禁止
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                                ToastUtil.showResource(activity, R.string.goto_self_setting);
                            }
                            isAllGrant = false;
                        }
                    }
                    if (isAllGrant) {
                        Analytics.logEvent(30043, bundle -> bundle.putString("type", "1"));
                        Logger.log("calendar 获取到权限");
                        if (null != insertCalendarEventListener) {
                            doInsertCalendarEvent(insertCalendarEventListener);
                            insertCalendarEventListener = null;
                        }
                    } else {
                        Analytics.logEvent(30043, bundle -> bundle.putString("type", "2"));
                    }
                } else {
                    Analytics.logEvent(30043, bundle -> bundle.putString("type", "2"));
                }
            }
            default: {
                return;
            }
        }
    }

    private void install(String filePath) {
        // The file must exist at filePath, otherwise the failure toast shows and nothing starts.
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtil.showResource(activity, R.string.installation_failed);
            return;
        }
        // android 7.0以上要用FileProvider
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(activity, "com.lantevel.media.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);

        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            activity.startActivity(i);

        }
    }

    private SafeHandler onPopClickHandler = new SafeHandler(msg -> {
        int action = msg.what;
        return false;
    });

    /**
     * Called from the Tapjoy connect callback. It preloads native, integral-wall and reward ads in
     * that order.
     */
    private void initAd() {
        preloadNativeAd();
        preloadIntegralWall();
        preloadRewardad();
    }

    /**
     * 初始化用户属性
     */
    private void initUserProperties() {
        Analytics.setUserProperty("OS", "android");
        Analytics.setUserProperty("appVersion", com.blankj.utilcode.util.AppUtils.getAppVersionName());
        Analytics.setUserProperty("brand", Build.BRAND);
        Analytics.setUserProperty("model", Build.MODEL);
        Analytics.setUserProperty("deviceToken", Analytics.getDeviceToken());
        Analytics.setUserProperty("networkStatus", Analytics.getNetworkStatus());
        Analytics.setUserProperty("userid", UserSession.getUserId());
        Analytics.setUserProperty("channel", StringUtils.getChannel(activity));
        Analytics.setUserProperty("timezone", DeviceUtils.getTimeZone());
        Analytics.setUserProperty("mcc", PhoneUtils.getSimOperatorName());
        // usertype is "new" on the day of the first recorded launch and "old" afterwards. Example:
        // the first run stores "1" and that date. A later launch on the same date still matches
        // and stays "new", while a launch on the next date compares unequal and becomes "old". If
        // the stored date is missing, the comparison fails and the user is reported as "old".
        String now = ClickGuard.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        String isNew = CacheDoubleUtils.getInstance().getString("IS_NEW_FOR_ANALYTICS", "");
        // Each key is read from CacheDoubleUtils storage first, with a fallback to PrefsUtil. A value found
        // there is copied over.
        if(StringUtils.isEmpty(isNew)){
            isNew = (String) PrefsUtil.get(activity, "IS_NEW_FOR_ANALYTICS", "");
            if(!StringUtils.isEmpty(isNew)) {
                CacheDoubleUtils.getInstance().put("IS_NEW_FOR_ANALYTICS", isNew);
            }
        }
        if (StringUtils.isEmpty(isNew)) {
            CacheDoubleUtils.getInstance().put("IS_NEW_FOR_ANALYTICS", "1");
            CacheDoubleUtils.getInstance().put("TIME_NEWER_FORCOUNT", now);
            Analytics.setUserProperty("usertype", "new");
        } else {
            String timeNewForCount = CacheDoubleUtils.getInstance().getString("TIME_NEWER_FORCOUNT", "");
            if (StringUtils.isEmpty(timeNewForCount)) {
                timeNewForCount = (String) PrefsUtil.get(activity, "TIME_NEWER_FORCOUNT", "");
                if(!StringUtils.isEmpty(timeNewForCount)) {
                    CacheDoubleUtils.getInstance().put("TIME_NEWER_FORCOUNT", timeNewForCount);
                }
            }
            if (TextUtils.equals(now, timeNewForCount)) {
                Analytics.setUserProperty("usertype", "new");
            } else {
                Analytics.setUserProperty("usertype", "old");
            }
        }
    }

    /**
     * Returns the first signing certificate of this package as its character string. It returns
     * "error" when anything throws, including a null or empty signatures array.
     */
    public static String getSign(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            return signatures[0].toCharsString();
        } catch (Throwable e) {
            Logger.logWithTag("aaaaa", "出问题1:   " + e.toString());
            return "error";
        }
    }

    /**
     * Returns two entries, the general device id and the MAC address from DeviceConfig. Both stay
     * null when context is null. If either call throws, both stay null as well, because they are
     * assigned only after both calls succeed.
     */
    public String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                String devIdDex = DeviceConfig.getDeviceIdForGeneral(context);
                String devIdDex2 = DeviceConfig.getMac(context);
                deviceInfo[0] = devIdDex;
                deviceInfo[1] = devIdDex2;
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    /**
     * Runs the blocking advertising-id lookup on a new thread and keeps the id in the in-memory
     * cache under GOOGLE_AAID. Nothing is stored when Play services are unavailable, need repair,
     * or the call fails with IOException.
     */
    private void getAAid() {
        // 获取广告ID需在子线程中执行
        new Thread(() -> {
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this);
            } catch (IOException | GooglePlayServicesNotAvailableException e) {
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }
            if (adInfo != null) {
                String id = adInfo.getId();
                boolean isLAT = adInfo.isLimitAdTrackingEnabled();
                Logger.log("AAID: " + id);
                com.blankj.utilcode.util.CacheMemoryUtils.getInstance().put("GOOGLE_AAID", id);
            }

        }).start();
    }

    private void getAccountStatus() {
        MediaApi.getAccountStatus(MainActivity.this, new HttpClient.ParamsCallback<AccountStatusResponse>() {
            @Override
            public void onSuccess(AccountStatusResponse response) {
                // The response data is stored even when it is null. The withdraw lock is updated
                // only for non-null data, and USER_ACCOUNT_STATUS_UPDATE is posted on every
                // success. An error changes nothing and leaves the previous status in place.
                UserSession.accountStatus = response.getData();
                if(null != response.getData()) {
                    GuideKYCInfoPop.Companion.setKycWithDrawLock(response.getData().isPaytmKycLocking());
                }
                EventBus.getDefault().post("USER_ACCOUNT_STATUS_UPDATE");
            }

            @Override
            public HttpParams buildParams(HttpParams requestParams) {
                return requestParams;
            }

            @Override
            public void onError(int code, String e, AccountStatusResponse response) {

            }
        });
    }

    private void getMemberInfo() {
        MediaApi.getMember(activity, MemberInfoResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response is dropped once the activity is destroyed.
                if (isDestroy)
                    return;
                MemberInfoResponse response = (MemberInfoResponse) data;
                if (null != response && null != response.getData()) {
                    UserSession.saveMemberInfo(response.getData());
                    UserSession.setRecommend(response.getData().getRecommend());
                }
                // The property is read back from UserSession, so a response without data reports
                // the previously stored recommend value.
                Analytics.setUserProperty("recommend", UserSession.isRecommendEnabled() ? "1" : "0");
            }

            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }

            @Override
            public void onError(int code, String message, Object data) {

            }
        });
    }

    public AliListPlayer getAliListPlayer() {
        // Created lazily on the first call. The same instance is returned afterwards.
        if(null == aliListPlayer) {
            aliListPlayer = AliPlayerFactory.createAliListPlayer(activity);
        }
        return aliListPlayer;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to TaskManager and the DialogUtils callback manager first. For
        // request 1000, RESULT_OK retries a pending withdraw task if one exists, and any other
        // result code runs the guide-ad check.
        TaskManager.INSTANCE.refreshOnReturn(this, requestCode);
        DialogUtils.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000) {
            if(resultCode == Activity.RESULT_OK) {
                if(TaskManager.INSTANCE.getPendingWithdrawTask() != null) {
                    TaskManager.INSTANCE.requestWithdraw(this, TaskManager.INSTANCE.getPendingWithdrawTask(), null);
                }
            } else {
                TaskManager.INSTANCE.checkGuideAd(this);

            }

        }
    }
}
