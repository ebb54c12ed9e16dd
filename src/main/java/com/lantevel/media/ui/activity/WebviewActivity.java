/*
 * Hosts one web page in a WebView built at runtime, starting from a URL taken from the intent
 * extras with the app's own query flags appended, and exposes a script bridge to the page under
 * the name intube. initViews creates the WebView, reads the extras, starts the load and then
 * registers the bridge, so the bridge exists only when a URL was given. The page then reaches
 * check-in, sharing, reward, interstitial and native ads and a navigation to a new screen through
 * public methods here. Results go back through the bridge field device. The flags canShowRewardAd
 * and canInfoBackH5 make sure each ad request is reported to the page at most once. On destroy the
 * WebView is torn down, the time spent on a timed task is reported, and the bottom ad's tag is
 * released.
 */
package com.lantevel.media.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ads.manager.IntResultCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.jsbridge.BaseBridge;
import com.lantevel.media.jsbridge.WebJsBridge;
import com.lantevel.media.model.EventReportItem;
import com.lantevel.media.model.EventReportParams;
import com.lantevel.media.model.H5PostIFSCData;
import com.lantevel.media.model.Platform;
import com.lantevel.media.model.PushMsg;
import com.lantevel.media.model.ShareBean;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.im.SingleDayResponse;
import com.lantevel.media.model.js.PlayAdParams;
import com.lantevel.media.model.msg.IFSCMessage;
import com.lantevel.media.model.response.CheckinResponse;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.activity.login.NewLoginActivity;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.DialogUtils;
import com.lantevel.media.ui.tools.MigrationCache;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.dialog.CheckinDialog;
import com.lantevel.media.ui.tools.dialog.InterstitialAdDialog;
import com.lantevel.media.ui.tools.task.TaskManager;
import com.lantevel.media.ui.tools.timer.ActivityTimerTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BaseBridge.JsCallback; callJs is the way script text goes back into the page.
 */
@RuntimeMarker
public class WebviewActivity extends BaseActivity implements BaseBridge.JsCallback {
    /**
     * Holds the WebView, which initWebView creates in code and inserts at index 0 rather than
     * inflating it from the layout.
     */
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Share panel at the bottom of the screen; it starts pushed down by its own measured height,
     * and showShare and closeShare animate translationY between that height and 0.
     */
    @BindView(R.id.shareBottomRe)
    RelativeLayout shareBottomRe;
    @BindView(R.id.holderView)
    View holderView;
    /**
     * Host for the bottom native ad; playNativeAd fills it and shows or hides it according to the
     * ad's success or failure.
     */
    @BindView(R.id.adFramelayout)
    FrameLayout adFramelayout;
    /**
     * Entry source read from the extra "from"; getShareId maps 1 to 4 to fixed share ids and any
     * other value to an empty id. Bundle.getInt returns 0 when the key is missing, so -1 is
     * replaced as soon as extras exist.
     */
    private int from = -1;
    /**
     * When true, neither the URL's title parameter nor the title the page reports replaces the
     * title passed in the extras; openWebview always sets it.
     */
    private boolean forceTitle = false;
    /**
     * Value 1 requests a bottom native ad 150 ms after the page load starts, and makes a
     * placeholder of fixed aspect visible once that ad loads.
     */
    protected int isShowAD = 0;

    /**
     * Whether the title bar stays visible; the URL parameter screen=1 or screen=2 overrides the
     * extra.
     */
    private boolean showTitleLin = true;

    /**
     * Set when the URL carried a title parameter, so that onReceivedTitle does not overwrite it
     * with the page title.
     */
    private boolean urlHasSetTitle = false;
    /**
     * Measured height of the share panel, read in a post() after layout; it stays 0 until then, so
     * an animation run before measurement moves nothing.
     */
    private int shareBottomHeight = 0;

    /**
     * Set to 1 while a check-in is waiting on the login screen; LOGIN_SUCCESS only runs the
     * check-in when it is 1, and onResume resets it to 0, so the check-in is only honoured if the
     * event arrives before this screen resumes.
     */
    private int dealLogin = 0;

    @Override
    public void callJs(String js) {
        if (webView != null) {
            webView.loadUrl(js);
        }
    }

    /**
     * A user whose login type is not typeTwo is sent to the login screen with dealLogin set to 1,
     * and onMessageEvent finishes the job later; a logged-in user has today's date posted at once.
     */
    public void checkin() {
        if (UserSession.getLoginType() != AppConstants.typeTwo) {//未登录
            dealLogin = 1;
            ActivityUtils.startActivity(activity, NewLoginActivity.class);
        } else {
            // The yyyy-MM-dd string is also the value cached as today's flag, e.g. a check-in on
            // the 3rd of a month stores that day's date, and a later LOGIN_SUCCESS compares
            // against it.
            String checkinDate = ClickGuard.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
            checkIn(checkinDate);
        }
    }

    /**
     * Posts the check-in with a cancellable progress dialog. Success and error code 200500 both
     * cache today's date under userId + HOME_CHECKIN_DAILY and open the check-in dialog, whose
     * onGo closes this screen and whose extra-video button starts a reward ad. Any other error
     * only shows the server message.
     */
    private void checkIn(String checkinDate) {
        showProDialogCancel();
        MediaApi.postCheckin(activity, new HttpClient.HeaderCallback<CheckinResponse>() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap<String, Object> hashMap) {
                return hashMap;
            }

            @Override
            public void onError(int code, String msg, CheckinResponse body) {
                disProDialog();
                // The bridge receives the server code unchanged, e.g. 200500 in the branch below,
                // whereas the success path always sends 200.
                device.sendCheckInCallback(code);
                // Code 200500 gets the same display as a success, but the dialog opens without
                // response data because the error body is not passed on.
                if (code == 200500) {
                    CacheDoubleUtils.getInstance().put(UserSession.getUserId() + "HOME_CHECKIN_DAILY", checkinDate);
                    CheckinDialog dialog = CheckinDialog.show(((BaseActivity)activity), new CheckinDialog.OnGoClickListener() {
                        @Override
                        public void onGo() {
                            activity.finish();
                        }

                        @Override
                        public void onMoreProfitVideo(String position) {
                            showRewardAd(position);
                        }
                    }, null);
                    // The day list is fetched after the dialog is open; getCheckinList drops the
                    // result if the dialog has been closed by then.
                    getCheckinList(dialog);
                } else {
                    ToastUtil.showBottom(activity, msg);
                }
            }

            @Override
            public void onSuccess(CheckinResponse body) {
                disProDialog();
                CacheDoubleUtils.getInstance().put(UserSession.getUserId() + "HOME_CHECKIN_DAILY", checkinDate);
                device.sendCheckInCallback(200);

                // The withdraw configuration is passed on only when the body, its data and the
                // config are all present.
                if (body != null && body.getData() != null && body.getData().getWithdrawConfig() != null) {
                    TaskManager.INSTANCE.startWithdrawConfig(((BaseActivity)activity), body.getData().getWithdrawConfig());
                }
                CheckinDialog dialog = CheckinDialog.show(((BaseActivity)activity), new CheckinDialog.OnGoClickListener() {
                    @Override
                    public void onGo() {
                        activity.finish();
                    }
                    @Override
                    public void onMoreProfitVideo(String position) {
                        showRewardAd(position);
                    }
                }, body != null && body.getData() != null ? body.getData() : null);
                getCheckinList(dialog);
            }
        });
    }

    public void closeShare() {
        // Slides the panel down over 100 ms: the value runs from 1 to 0, so translationY = height
        // * (1 - value) runs from 0 to the full height; with a 300 px panel a value of 0.5 gives
        // 150 px.
        ValueAnimator valueAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnim.setInterpolator(new DecelerateInterpolator());
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value comes back as an Object, so it is turned into text and parsed
                // back into a float.
                float currentValue = Float.valueOf(animation.getAnimatedValue() + "");
                int translationY = (int) (shareBottomHeight  * (1-currentValue));
                shareBottomRe.setTranslationY(translationY);
            }
        });
        valueAnim.setTarget(this);
        valueAnim.setDuration(100);
        valueAnim.start();
    }

    /**
     * Routes an item to ActivityUtils.handlePush only when it has a type; a null item or empty
     * type is dropped without notice.
     */
    private void dealPushData(PushMsg pushItem) {
        if (pushItem != null && !StringUtils.isEmpty(pushItem.getType())) {
            ActivityUtils.handlePush(activity, pushItem.getType(), pushItem);
        }
    }

    /**
     * Click handler for the back icon and the share buttons; a fast repeat click is ignored before
     * any branch, and ids without a case do nothing.
     */
    @OnClick({R.id.leftIcon, R.id.shareToWhatsapp, R.id.shareToTwitter, R.id.shareToFacebook, R.id.copyLink, R.id.shareToMessenger})
    void OnClick(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.leftIcon:{
                // With leftToClose the icon closes the screen outright; otherwise it first walks
                // back through the WebView history and closes only when none is left.
                if (leftToClose) {
                    activity.finish();
                } else {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if (isDestroy) {
                        return;
                    }
                    // If going back throws, the screen is closed instead.
                    try {
                        if (webView != null) {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                activity.finish();
                            }
                        } else {
                            activity.finish();
                        }
                    } catch (Exception e) {
                        activity.finish();
                    }
                }
                break;
            }
            case R.id.shareToWhatsapp:
                performShare("whatsapp", R.string.cantfind_whatsapp, false);
                break;
            case R.id.shareToTwitter:
                performShare("twitter", R.string.cantfind_twitter, false);
                break;
            case R.id.copyLink:
                performShare("copylink", R.string.copy_to_clipboard_fail, true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the share payload from values the page stored on the bridge; the text is the
     * description, one space, then the link, so a description "Play" and link L give "Play L".
     * Type is fixed at 1.
     */
    public ShareBean getShareBean() {
        ShareBean data = new ShareBean();
        data.setImgUrl(device.shareImageUrl);
        data.setShareUrl(device.shareLink);
        data.setTitle(device.shareTitle);
        data.setText(device.shareDesc + " " + data.getShareUrl());
        data.setType(1);
        return data;
    }

    @BindView(R.id.mSwipeRefreshLayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.shareCoinsTv)
    TextView shareCoinsTv;
    @BindView(R.id.copyLink)
    LinearLayout copyLink;
    @BindView(R.id.shareToWhatsapp)
    LinearLayout shareToWhatsapp;
    @BindView(R.id.shareToTwitter)
    LinearLayout shareToTwitter;
    @BindView(R.id.shareToFacebook)
    LinearLayout shareToFacebook;
    @BindView(R.id.shareToMessenger)
    LinearLayout shareToMessenger;

    /**
     * Created in initWebView, not bound from the layout, and set to null in doDestroy, which is
     * why later uses check it.
     */
    WebView webView;
    /**
     * Starting URL with the app's flags appended; shouldOverrideUrlLoading overwrites it with each
     * same-host page it loads, so later host checks and loadUrl use the last page opened in-app.
     */
    private String url;

    /**
     * Handler passed to the bridge; its only handled message, 1004, closes the activity.
     */
    private SafeHandler myHandler;
    /**
     * Release tag of the bottom native ad being shown; replaced with a fresh UUID on each load and
     * cleared from the ad manager before the next load and in doDestroy.
     */
    private String tagForRelease;
    /**
     * Timed-task id from the extra taskTimerId, overwritten by the id in useStr's body when that
     * is present; it forms the cache keys in checkTaskTimer and doDestroy.
     */
    private String taskTimerId;
    private String taskid;
    protected int type;
    private PushMsg pushMsg;
    /**
     * Use event parsed from useStr; startPlayTime is set only when that event has an id, and a
     * non-zero startPlayTime is what makes doDestroy report the duration.
     */
    private EventReportItem useItem;
    private long startPlayTime = 0;

    /**
     * From the extra leftToClose; it swaps the back icon for a close icon and makes the icon
     * finish the screen instead of going back in history.
     */
    private boolean leftToClose = false;

    /**
     * Bridge created in initInterface only when a URL is present; showShare and both performShare
     * paths that read shareType expect it to exist.
     */
    WebJsBridge device;

    /**
     * Fetches the check-in day list. Errors are ignored, so the dialog keeps what it opened with;
     * data is shown only while the activity is alive, the dialog is still showing and the list is
     * not empty.
     */
    private void getCheckinList(CheckinDialog dialog) {
        MediaApi.getCheckin(activity, new HttpClient.ParamsCallback() {
            @Override
            public void onError(int code, String msg, Object body) {
            }

            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object body) {
                if (!isDestroy && dialog != null && dialog.isShow()) {
                    SingleDayResponse response = (SingleDayResponse) body;
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        dialog.showData(response.getData());
                    }
                }
            }
        });
    }

    /**
     * The refresh layout and WebView are set up before the extras are read, because loadUrl and
     * initInterface below need webView. No extras, or an empty URL, shows an error toast and
     * finishes the screen.
     */
    @Override
    protected void initViews() {
        setLeftIcon(R.mipmap.icon_back);
        View holder = findViewById(R.id.holder);
        if (holder != null) {
            // The holder view is sized to the status bar height so the content starts below it.
            holder.getLayoutParams().height = BarUtils.getStatusBarHeight();
        }
        initRefresh();
        initWebView();

        // Default hint text; replaced by the share_dialog_info format when the config
        // DICT_INVITE_TASK_PROFIT holds a number above 0, e.g. a value of 5 fills the format with
        // 5, while 0 keeps the default.
        shareCoinsTv.setText(R.string.ask_friends);
        CommonConfigItem singeProfitConfig = UserSession.getCommonConfig(activity, "DICT_INVITE_TASK_PROFIT");
        if (singeProfitConfig != null) {
            String profit = StringUtils.nullToEmpty(singeProfitConfig.getValue());
            if (!StringUtils.isEmpty(profit) && Double.parseDouble(profit) > 0){
                shareCoinsTv.setText(String.format(getResources().getString(R.string.share_dialog_info), profit));
            }
        }

        // The panel's height is known only after layout, so it is read in a post() and the panel
        // is then hidden by moving it down by that height.
        shareBottomRe.post(new Runnable() {
            @Override
            public void run() {
                shareBottomHeight = shareBottomRe.getMeasuredHeight();
                shareBottomRe.setTranslationY(shareBottomHeight);
                Logger.log("shareBottomRe 高度：" + shareBottomHeight);
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getInt("from");
            showTitleLin = bundle.getBoolean("showTitleLin", true);
            url = bundle.getString("url");
            String title = bundle.getString("title");
            forceTitle = bundle.getBoolean("forceTitle", false);
            Logger.log("传递进来的url：" + url);
            // A URL that has '?' after its first character gets '&', otherwise '?', then the
            // flags. Example: a/b?x=1 becomes a/b?x=1&_ienv=1, plus &_ir=1 when work mode is off;
            // a/b becomes a/b?_ienv=1.
            if (!StringUtils.isEmpty(url)) {
                if (url.indexOf("?") > 0) {
                    url += "&";
                } else {
                    url += "?";
                }

                url += "_ienv=1";
                url += (MigrationCache.isWorkModeOn(this) ? "" : "&_ir=1");
                // The final URL is parsed so its query can override the extras: screen=1 hides the
                // title bar, screen=2 shows it, any other value keeps the extra; a title parameter
                // wins over the extra title unless forceTitle is set.
                Uri uri = Uri.parse(url);
                if (uri != null){
                    String screen = uri.getQueryParameter("screen");
                    if (!StringUtils.isEmpty(screen)) {
                        if (screen.equals("1")){
                            showTitleLin = false;
                        } else if (screen.equals("2")){
                            showTitleLin = true;
                        }
                    }
                    String uriTitle = uri.getQueryParameter("title");
                    if (!StringUtils.isEmpty(uriTitle) && !forceTitle) {
                        urlHasSetTitle = true;
                        title = uriTitle;
                    }
                }
            }
            titleTv.setText(StringUtils.nullToEmpty(title));
            // getInt returns 0 for a missing type or isShowAD, so no ad is requested by default.
            type = bundle.getInt("type");
            taskTimerId = bundle.getString("taskTimerId");
            taskid = bundle.getString("taskid");
            leftToClose = bundle.getBoolean("leftToClose", false);
            isShowAD = bundle.getInt("isShowAD");
            if (leftToClose) {
                setLeftIcon(R.mipmap.icon_guanbi);
            }
            // useStr is the JSON of a use event; when it has an id, the visit is timed from now,
            // and an id in its body replaces taskTimerId before checkTaskTimer reads it.
            String useStr = bundle.getString("useStr");
            if (!StringUtils.isEmpty(useStr)) {
                useItem = JsonUtils.fromJson(useStr, EventReportItem.class);
                if (useItem != null && !StringUtils.isEmpty(useItem.getEid())){
                    startPlayTime = System.currentTimeMillis();
                    if (useItem.getEbody() != null){
                        taskTimerId = useItem.getEbody().getId();
                    }
                }
            }
            // A push message with an id is reported as opened.
            pushMsg = (PushMsg) bundle.getSerializable("data");
            if (pushMsg != null && !StringUtils.isEmpty(pushMsg.getId())) {
                pushReport(pushMsg);
            }

            // Runs after taskTimerId may have been replaced by useStr, so the timer keys use the
            // final id.
            checkTaskTimer();

            if (!showTitleLin) {
                titleWrapperLin.setVisibility(View.GONE);
            }
            // The page load is started first, and then the bridge is created and registered on the
            // same WebView.
            if (!StringUtils.isEmpty(url)) {
                loadUrl();
                initInterface();
            } else {
                ToastUtil.showResource(activity, R.string.data_error_try);
                activity.finish();
            }
            if (isShowAD == 1) {
                Logger.log("adtype webview 默认展示底部原生广告");
                Analytics.logEvent(10093, bundle1 -> bundle1.putString("code", "AD_POSITION_COMMON_NATIVE"));
                // The native ad request waits 150 ms on the base handler after the load starts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playNativeAd("AD_POSITION_GAME_BOTTOM_NATIVE");
                    }
                }, 150);
            }
        } else {
            ToastUtil.showResource(activity, R.string.data_error_try);
            activity.finish();
        }

    }

    /**
     * Prepares the accumulated time for a timed task. The last-play time is read from
     * CacheDoubleUtils, falling back to PrefsUtil and copying a hit back into the cache; when
     * ClickGuard.isExpired returns false for it, the accumulated time is reset to 0. The last-play
     * time is then stamped with now, and an ActivityTimerTask is created with the stored total.
     */
    private void checkTaskTimer() {
        if (!TextUtils.isEmpty(taskTimerId)){
            String userId = UserSession.getUserId();
            // Example: user 42 and task 7 give the key "TIME_GAME_TIME_TASK_TIME42 7"; the
            // last-play key below uses only the task id, not the user.
            final String key = "TIME_GAME_TIME_TASK_TIME" + userId + " " + taskTimerId;
            long lastPlayTime = (Long) CacheDoubleUtils.getInstance().getSerializable("TIME_GAME_TIME_TASK_DO" + taskTimerId, 0L);
            if (lastPlayTime == 0){
                lastPlayTime = (long) PrefsUtil.get(this, "TIME_GAME_TIME_TASK_DO" + taskTimerId, 0L);
                if (lastPlayTime > 0) {
                    CacheDoubleUtils.getInstance().put("TIME_GAME_TIME_TASK_DO" + taskTimerId, lastPlayTime);
                }
            }
            if (!ClickGuard.isExpired(lastPlayTime)) {
                CacheDoubleUtils.getInstance().put(key, 0L);
            }
            // The new stamp is written after the expiry test, so the test always sees the previous
            // visit's time.
            CacheDoubleUtils.getInstance().put("TIME_GAME_TIME_TASK_DO" + taskTimerId, System.currentTimeMillis());
            long totalInMillis = (Long) CacheDoubleUtils.getInstance().getSerializable(key, 0L);
            ActivityTimerTask activityTimerTask = new ActivityTimerTask(this, null, key);
            // 设置时长
            activityTimerTask.setWatchTimeAll(totalInMillis);
        }
    }

    /**
     * String events from EventBus on the main thread. LOGIN_SUCCESS checks the login again, works
     * out whether today is already checked in, and runs checkIn only when this screen started the
     * login; the interstitial-shown event closes the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (!StringUtils.isEmpty(event)) {
            switch (event) {
                case "LOGIN_SUCCESS":
                    if (UserSession.getLoginType() != AppConstants.typeTwo) {//未登录
                        return;
                    } else {
                        String checkinDate = ClickGuard.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
                        // The flag is read from CacheDoubleUtils first, then from prefs under a
                        // key that also ends with today's date, and a prefs hit is copied into the
                        // cache. Today counts as done only when the stored value equals today's
                        // date, so yesterday's date still allows a check-in.
                        String todayCheckinFlag = CacheDoubleUtils.getInstance().getString(UserSession.getUserId() + "HOME_CHECKIN_DAILY", "");
                        if (StringUtils.isEmpty(todayCheckinFlag)) {
                            todayCheckinFlag = PrefsUtil.get(activity, UserSession.getUserId() + "HOME_CHECKIN_DAILY" + checkinDate, "").toString();
                            if (!StringUtils.isEmpty(todayCheckinFlag)) {
                                CacheDoubleUtils.getInstance().put(UserSession.getUserId() + "HOME_CHECKIN_DAILY", todayCheckinFlag);
                            }
                        }
                        // dealLogin is cleared before checking in, so a second LOGIN_SUCCESS does
                        // not post again.
                        if (dealLogin == 1) {
                            dealLogin = 0;
                            if (!checkinDate.equals(todayCheckinFlag)) {
                                checkIn(checkinDate);
                            }
                        }
                    }
                    break;
                case "WEBVIEW_INSTITIALAD_SHOW_SUCCESS":
                    // Marks the interstitial as shown and closes the progress dialog opened by the
                    // show request.
                    canShowInterstitialNativeAd = false;
                    disProDialog();
                    Logger.log("adtype 插屏广告展示成功");
                    break;
            }
        }
    }

    /**
     * Returns true without touching the layout once the activity is destroyed, otherwise ends any
     * running refresh and returns false.
     */
    private boolean finishRefresh() {
        if (isDestroy) {
            return true;
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.finishRefresh();
        }
        return false;
    }

    /**
     * Registers a listener that reloads url after 1000 ms, then disables refreshing, so a user
     * pull does not trigger it while refresh stays disabled.
     */
    private void initRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnableOverScrollBounce(false);
            mSwipeRefreshLayout.setEnableOverScrollDrag(false);
            mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
                handler.postDelayed(WebviewActivity.this::loadUrl, 1000);
            });
            mSwipeRefreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * Creates the bridge with this activity as both context and JsCallback, plus the handler and
     * the WebView, and exposes it to page scripts under the name intube.
     */
    private void initInterface() {
        myHandler = new SafeHandler(msg -> {
            if (msg.what == 1004) {
                activity.finish();
            }
            return false;
        });
        device = new WebJsBridge(this, this, myHandler, webView);

        webView.addJavascriptInterface(device, "intube");
    }

    /**
     * The WebView is built with the activity context and added at index 0 of the emptied
     * container; if the activity is already finishing, it is created but neither attached nor
     * configured.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = new WebView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        container.removeAllViews();

        if (!isDestroy && !isFinishing()) {
            container.addView(webView, 0, params);

            webView.setVerticalScrollbarOverlay(true);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (!WebviewActivity.this.isFinishing()) {
                        if (!forceTitle && !urlHasSetTitle) {
                            if (showTitleLin && titleTv != null && !TextUtils.isEmpty(title)) {
                                titleTv.setText(title);
                            }
                        }
                    }
                }
            });

            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            // Some settings are set twice and the later call wins, so the wide viewport and
            // built-in zoom end up enabled, while DOM storage and automatic window opening are
            // simply set again.
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            // The app cache limit is 8 * 1024 * 1024 = 8,388,608 bytes, with its path in the app's
            // cache directory, although the app cache itself is turned off a few lines below.
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAppCachePath(activity.getApplicationContext().getCacheDir().getAbsolutePath());
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setUseWideViewPort(false);
            webSettings.setJavaScriptEnabled(true);

            webSettings.setLoadsImagesAutomatically(true);

            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(false);

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            if (Build.VERSION.SDK_INT >= 21) {
                //5.0以上以兼容模式加载http和https混合的页面
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);

            webSettings.setBlockNetworkLoads(false);
            webSettings.setBlockNetworkImage(false);
            webSettings.setGeolocationEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setBuiltInZoomControls(true);
            webSettings.setDomStorageEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!StringUtils.isEmpty(url)) {
                        if (url.startsWith("intube")) {
                            Uri uri = Uri.parse(url);
                            String type = uri.getQueryParameter("type");
                            String sourceId = uri.getQueryParameter("sourceId");
                            String href = uri.getQueryParameter("href");
                            PushMsg pushItem = new PushMsg();
                            pushItem.setType(type);
                            pushItem.setSourceId(StringUtils.isEmpty(sourceId) ? "" : sourceId);
                            pushItem.setHref(href);
                            dealPushData(pushItem);
                            return true;
                        }
                        if (url.endsWith(".apk") || url.startsWith("whatsapp://") || !(URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url) || URLUtil.isAboutUrl(url) || URLUtil.isDataUrl(url) || URLUtil.isJavaScriptUrl(url))
                                // a page on another site opens outside, away from the app's script bridge
                                || (URLUtil.isNetworkUrl(url) && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebviewActivity.this.url).getHost()))) {
                            // When no app can handle the intent, the exception is caught and the
                            // page stays as it was.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } catch (Exception e) {
                            }

                        } else {
                            // url is updated before loading, so the next host comparison is made
                            // against this page.
                            WebviewActivity.this.url = url;
                            webView.loadUrl(url);
                        }
                    }
                    return true;
                }

                @Override
                public void doUpdateVisitedHistory(WebView webview, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(webview, url, isReload);
                }

                @Override
                public void onPageFinished(WebView webview, String url) {
                    super.onPageFinished(webview, url);
                    // Late callbacks after the activity is destroyed are ignored.
                    if (isActivityDestroy()) return;
                    // Image loading is turned back on if anything disabled it during the load.
                    if (webView != null && !webView.getSettings().getLoadsImagesAutomatically()) { //是否自动加载图片
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                    if (mSwipeRefreshLayout == null) {
                        return;
                    }
                    finishRefresh();

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                // Shows a dialog on an SSL error; each of the two buttons and the back key calls
                // cancel on the handler, so the load of that resource stops whichever way the
                // dialog is left.
                @Override
                public void onReceivedSslError(WebView webview, final SslErrorHandler sslHandler, SslError error) {
                    // 提示用户
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(activity.getString(R.string.ssl_fail));
                    builder.setPositiveButton(activity.getString(R.string.go_on), (dialog, which) -> {
                        //取消加载 网页
                        sslHandler.cancel();
                    });
                    builder.setNegativeButton(activity.getString(R.string.cancel_ssl), (dialog, which) -> {
                        //取消加载 网页
                        sslHandler.cancel();
                    });
                    builder.setOnKeyListener((dialog, keyCode, event) -> {
                        // Only the release of the back key cancels and dismisses; every other key
                        // event is passed on by returning false.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                sslHandler.cancel();
                                dialog.dismiss();
                                return true;
                            }

                        }
                        return false;
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
    }

    /**
     * Reloads url unless the activity is destroyed, the WebView is gone or the URL is empty; used
     * both at start and by the refresh listener.
     */
    private void loadUrl() {
        if (!isDestroy && webView != null && !TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }
    }

    /**
     * Set true whenever an interstitial is requested and false once the show-success event
     * arrives.
     */
    private boolean canShowInterstitialNativeAd = true;

    /**
     * Shows the turntable interstitial native ad at once if it is ready. Otherwise it opens a
     * progress dialog, waits 2000 ms, asks the manager to load the ad, and 200 ms after the result
     * either shows it in InterstitialAdDialog or shows a no-ad toast; every delayed step first
     * checks that the activity is still alive.
     */
    private void showInterstitialNativeAd() {
        boolean isAdReady = MultiPriceAdManager.getInstance().isAdReady("AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE");
        if (isAdReady) {
            MPAdItem adObject = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE");
            if (adObject != null) {
                // Each shown ad item gets a fresh random tag before being handed to the dialog.
                adObject.setTagForRelease(UUID.randomUUID().toString());
            }
            InterstitialAdDialog.show(activity, "AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE", adObject, null);
        } else {
            showProDialogCancel();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityDestroy()) {
                        Logger.log("adtype 页面已关闭 不展示广告 1");
                        return;
                    }
                    MultiPriceAdManager.getInstance().showAd(activity, "AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE", new OnLoadMultipriceAdListener() {
                        @Override
                        public void onLoadFail(boolean isError) {
                            if (isActivityDestroy()) {
                                return;
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isActivityDestroy()) {
                                        return;
                                    }
                                    disProDialog();
                                    ToastUtil.showResource(activity, R.string.no_interstitialad_toshow);
                                }
                            }, 200);
                        }

                        @Override
                        public Context getContext() {
                            return activity;
                        }

                        @Override
                        public void onLoaded(ConcurrentHashMap<String, MPAdItem> map) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isActivityDestroy()) {
                                        return;
                                    }
                                    disProDialog();
                                    MPAdItem adObj = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE");
                                    if (adObj != null) {
                                        adObj.setTagForRelease(UUID.randomUUID().toString());
                                    }
                                    InterstitialAdDialog.show(activity, "AD_POSITION_TURNTABLE_INTERSTITIAL_NATIVE", adObj, null);
                                }
                            }, 200);
                        }
                    });
                }
            }, 2000);
        }
    }

    /**
     * Guard against overlapping reward requests: false from the start of showRewardAd until the
     * primary callback reports, the load fails while pending, or the delayed show runs.
     */
    boolean canShowRewardAd = true;

    /**
     * Makes sure an ad result is passed on at most once per request: set true when a request
     * starts and cleared by the first callback that uses it.
     */
    boolean canInfoBackH5 = false;
    /**
     * Registers a primary result callback on the shared ad manager for this position, then shows
     * the ad at once if it is ready, or after 2000 ms if the activity is still alive.
     */
    private void showRewardAd(final String position) {
        if (!canShowRewardAd) {
            Logger.log("adtype 在响应上次请求中，不响应本次请求");
            return;
        }
        canShowRewardAd = false;
        showProDialogCancel();
        canInfoBackH5 = true;
        MultiPriceAdManager.getInstance().setPrimaryCallback(new IntResultCallback() {
            @Override
            public void onResult(int code) {
                canShowRewardAd = true;
                // Code 1 is success: the turntable and game video positions send 200 to the page
                // and the check-in video position calls periodDoubleCoin. Any other code sends
                // 20001 to the page for those two positions only, so a failed check-in video is
                // not reported.
                if (code == 1) {
                    if (canInfoBackH5) {
                        canInfoBackH5 = false;
                        if (position.equals("AD_POSITION_TURNTABLE_MORE_PROFIT") || position.equals("AD_POSITION_GAME_EXCITATION_VIDEO")) {
                            device.sendPlayAdCallback(200);
                            Logger.log("adtype " + position + " 回调h5 playAdCallback 200");
                        } else if (position.equals("AD_POSITION_CHECKIN_MORE_PROFIT_VIDEO")) {
                            periodDoubleCoin("checkin");
                        }
                    }
                } else {
                    if (canInfoBackH5) {
                        canInfoBackH5 = false;
                        if (position.equals("AD_POSITION_TURNTABLE_MORE_PROFIT") || position.equals("AD_POSITION_GAME_EXCITATION_VIDEO")) {
                            device.sendPlayAdCallback(20001);
                            Logger.log("adtype " + position + " 回调h5 playAdCallback 20001");
                        }
                    }
                }
            }
        });
        final boolean isAdReady = MultiPriceAdManager.getInstance().isAdReady(position);
        if (isAdReady) {
            performShowRewardAd(position);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityDestroy()) {
                        Logger.log("adtype 页面已关闭 不展示广告 2");
                        return;
                    }
                    performShowRewardAd(position);
                }
            }, 2000);
        }
    }

    /**
     * Asks the manager to load the position. A failure while a request is pending reopens the gate
     * and shows a retry toast 200 ms later; a load while pending shows the ad full screen 200 ms
     * later and reopens the gate. A load arriving after the gate reopened is only logged.
     */
    private void performShowRewardAd(String position) {
        OnLoadMultipriceAdListener loadListener = new OnLoadMultipriceAdListener() {
            @Override
            public void onLoadFail(boolean isError) {
                if (isActivityDestroy()) {
                    return;
                }
                // Only the first failure for a pending request resets the gate and shows the
                // toast.
                if (!canShowRewardAd) {
                    canShowRewardAd = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityDestroy()) {
                                return;
                            }
                            disProDialog();
                            ToastUtil.showSimple(activity.getString(R.string.oops_try_again_latter));
                        }
                    }, 200);
                }
            }

            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> map) {
                if (isActivityDestroy()) {
                    Logger.log("adtype 页面已关闭 不展示广告 4");
                    return;
                }
                if (!canShowRewardAd) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityDestroy()) {
                                Logger.log("adtype 页面已关闭 不展示广告 3");
                                return;
                            }
                            disProDialog();
                            MPAdItem adObject = MultiPriceAdManager.getInstance().getAdItem(activity, position);
                            // The success and error handlers here are empty; what the page hears
                            // comes from the primary callback registered in showRewardAd.
                            MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, position, null, adObject, new AdCallback() {

                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }
                            });
                            canShowRewardAd = true;
                        }
                    }, 200);
                } else {
                    Logger.log("adtype 页面已关闭 不展示广告 4");
                }
            }
        };
        MultiPriceAdManager.getInstance().showAd(activity, position, loadListener);
    }

    /**
     * Logs the share and then either copies the bean's link or shares through the platform client.
     * If the client is missing, the toast is chosen by page: facebook, whatsapp and messenger have
     * their own text, and any other page, e.g. twitter, gets the generic share string.
     */
    public void performShare(String page, ShareBean bean) {
        Analytics.logEvent(10003, bundle1 -> {
                    bundle1.putString("shareid", getShareId());
                    bundle1.putString("type", page);
                    bundle1.putInt("gold", 0);
                    if (!StringUtils.isEmpty(taskid)) {
                        bundle1.putString("taskid", taskid);
                    }
                }
        );
        // Copying the link needs no platform client and ends the method with a success toast.
        if (page.equals("copylink")) {
            // copy链接
            StringUtils.copyToClipboard(bean.getShareUrl(), activity);
            ToastUtil.showResource(activity, R.string.copy_success);
            return;
        }
        Platform type = new Platform(page);

        if (type.isClientValid(activity)) {
            DialogUtils.shareToPlatform(this, type, bean);
            return;
        }
        int resId = R.string.share;
        switch (page) {
            case "facebook":
                resId = R.string.cantfind_facebook;
                break;
            case "whatsapp":
                resId = R.string.cantfind_whatsapp;
                break;
            case "messenger":
                resId = R.string.cantfind_messenger;
                break;
            default:
                break;
        }
        ToastUtil.showResource(activity, resId);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void doDestroy() {
        super.doDestroy();
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // startPlayTime is above 0 only when useItem was parsed with an id, so useItem is set
        // here.
        if (startPlayTime > 0 && !StringUtils.isEmpty(useItem.getEid())) {
            int eventId = Integer.parseInt(useItem.getEid());
            String userId = UserSession.getUserId();
            final String key = "TIME_GAME_TIME_TASK_TIME" + userId + " " + taskTimerId;
            long allTime = (Long) CacheDoubleUtils.getInstance().getSerializable(key, 0L);

            // When the memory cache has no total, the prefs copy under the same key is used and
            // copied back.
            if (allTime == 0){
                allTime = (long) PrefsUtil.get(this, key, 0L);
                if (allTime > 0) {
                    CacheDoubleUtils.getInstance().put(key, allTime);
                }
            }
            final long totalTime = allTime;
            Analytics.logEvent(eventId, bundle1 -> {
                if (useItem.getEbody() != null) {
                    bundle1.putString("code", useItem.getEbody().getId());
                    // Duration is sent in whole seconds, truncated: 125,400 ms gives 125.
                    bundle1.putInt("duration", (int) (totalTime / 1000));
                }
            });
        }
        // Releases the bottom native ad tied to this screen's tag in the shared manager.
        if (!StringUtils.isEmpty(tagForRelease)) {
            MultiPriceAdManager.getInstance().clearPositionState(tagForRelease);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only with no history left is the page told event 3
        // and the screen closed.
        if (!isDestroy) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return;
            }
        }
        if (device != null) {
            device.sendAppEventMessage(3);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Skips the resume event on the first onResume after creation, so the page hears 2 only when
     * the screen comes back.
     */
    boolean firstIn = true;

    @Override
    protected void onPause() {
        super.onPause();
        // The page hears event 1 each time the screen is paused.
        if (device != null) {
            device.sendAppEventMessage(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any login-triggered check-in still pending is dropped when this screen resumes.
        dealLogin = 0;
        if (firstIn) {
            firstIn = false;
        } else {
            if (device != null) {
                device.sendAppEventMessage(2);
            }
        }
    }

    /**
     * Opens a new instance of this activity for a URL from the page. useStr JSON may carry a click
     * event that is logged at once, an isShowAD flag, and a use event passed on as the new
     * screen's useStr for its timer and duration report. A blocked URL stops after the click is
     * logged. The new screen always forces the given title and closes from its left icon.
     */
    public void openWebview(String title, String url, String useStr) {
        String useData = "";
        int isShowAd = 0;
        if (!StringUtils.isEmpty(useStr)) {
            EventReportParams useItem = JsonUtils.fromJson(useStr, EventReportParams.class);
            if (useItem != null && useItem.getEventReport() != null && useItem.getEventReport().getClick() != null) {
                EventReportItem eventReportItem = useItem.getEventReport().getClick();
                if (!StringUtils.isEmpty(eventReportItem.getEid())) {
                    Analytics.logEvent(Integer.parseInt(eventReportItem.getEid()), bundle -> {
                        if (eventReportItem.getEbody() != null) {
                            bundle.putString("code", eventReportItem.getEbody().getId());
                            bundle.putString("type", eventReportItem.getEbody().getType());
                        }
                    });
                }
            }
            if (useItem != null) {
                isShowAd = useItem.getIsShowAD();
            }
            if (useItem != null && useItem.getEventReport() != null && useItem.getEventReport().getUse() != null) {
                useData = JsonUtils.toJson(useItem.getEventReport().getUse());
            }
        }
        // The click event is logged even when the URL is blocked here.
        if (ActivityUtils.isOpenBlocked(activity, url)) {
            return;
        }
        Logger.log("webview 打开新页面参数：" + useStr);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", TextUtils.isEmpty(title) ? "" : title);
        bundle.putBoolean("forceTitle", true);
        if (!StringUtils.isEmpty(useData)) {
            bundle.putString("useStr", useData);
        }
        bundle.putInt("isShowAD", isShowAd);
        bundle.putBoolean("leftToClose", true);
        ActivityUtils.startActivityWithBundle(activity, WebviewActivity.class, bundle);
    }

    /**
     * Slides the share panel up over 100 ms: the value runs from 0 to 1, so translationY = height
     * * (1 - value) runs from the full height to 0, e.g. 300 px at start and 0 at the end. Share
     * type 2 resets the hint text first.
     */
    public void showShare() {
        if (device.shareType == 2) {
            shareCoinsTv.setText(R.string.ask_friends);
        }
        ValueAnimator valueAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnim.setInterpolator(new DecelerateInterpolator());
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = Float.valueOf(animation.getAnimatedValue() + "");
                int translationY = (int) (shareBottomHeight  * (1-currentValue));
                shareBottomRe.setTranslationY(translationY);
            }
        });
        valueAnim.setTarget(this);
        valueAnim.setDuration(100);
        valueAnim.start();
    }

    /**
     * Maps from to a fixed share id: 1, 2, 3 and 4 each have one id, and any other value gives an
     * empty string.
     */
    private String getShareId() {
        String shareId = "";
        switch (from){
            case 1:
                shareId = "in_30027";
                break;
            case 2:
                shareId = "in_30029";
                break;
            case 3:
                shareId = "in_10013";
                break;
            case 4:
                shareId = "in_40031";
                break;
        }
        return shareId;
    }

    /**
     * Share handler behind the panel buttons. Non-copy pages need the platform client; share type
     * 1 shares the app invite bean and type 2 the bean built from the page's values. Copy link
     * under type 1 needs an inviter code and copies a link built from it, while type 2 copies the
     * page's link; both show a failure toast when that value is empty.
     */
    public void performShare(String page, int errorInt, boolean copyLink) {
        String shareId = getShareId();
        // The analytics bundle calls getShareId again, which gives the same value as shareId above
        // because from does not change.
        Analytics.logEvent(10003, bundle1 -> {
                    bundle1.putString("shareid", getShareId());
                    bundle1.putString("type", page);
                    bundle1.putInt("gold", 0);
                    if (!StringUtils.isEmpty(taskid)) {
                        bundle1.putString("taskid", taskid);
                    }
                }
        );
        if (!copyLink) {
            Platform type = new Platform(page);

            if (type.isClientValid(activity)) {
                // With the client installed, any share type other than 1 or 2 does nothing after
                // the analytics event.
                if (device.shareType == 1) {
                    DialogUtils.shareToPlatform(this, type, getShareAppBean(page, shareId));
                } else if (device.shareType == 2) {
                    DialogUtils.shareToPlatform(this, type, getShareBean());
                }
            } else {
                ToastUtil.showResource(activity, errorInt);
            }
        } else {
            if (device.shareType == 1) {
                if (!StringUtils.isEmpty(UserSession.getInviterCode())) {
                    // copy链接
                    String shareUrl = UserSession.buildCallbackUrl("copylink", shareId);
                    StringUtils.copyToClipboard(shareUrl, activity);
                    ToastUtil.showResource(activity, R.string.copy_to_clipboard);
                } else {
                    ToastUtil.showResource(activity, R.string.copy_to_clipboard_fail);
                }
            } else if (device.shareType == 2) {
                // copy链接
                if (!StringUtils.isEmpty(device.shareLink)) {
                    StringUtils.copyToClipboard(device.shareLink, activity);
                    ToastUtil.showResource(activity, R.string.copy_to_clipboard);
                } else {
                    ToastUtil.showResource(activity, R.string.copy_to_clipboard_fail);
                }
            }
        }
    }

    /**
     * Only the turntable banner position shows an ad; any other position is ignored.
     */
    public void playInterstitialAd(String position) {
        switch (position){
            case "AD_POSITION_TURNTABLE_BANNER":
                canShowInterstitialNativeAd = true;
                showInterstitialNativeAd();
                break;
        }
    }

    public void playVideoGetMore(String position) {
        showRewardAd(position);
    }

    /**
     * Shows an interstitial video through the resolved ad path. The primary callback sends 200 to
     * the page with from and type on code 1 and 400 otherwise, once per request, and also reopens
     * the reward gate. A load failure shows a retry toast 250 ms later, and a successful load
     * shows the ad 250 ms later; both steps check the activity before and after the delay.
     */
    public void playInterstitialVideoAd(final String position, boolean isInterstitial, final String from, final String type) {
        canShowInterstitialNativeAd = true;
        canInfoBackH5 = true;
        MultiPriceAdManager.getInstance().setPrimaryCallback(new IntResultCallback() {
            @Override
            public void onResult(int code) {
                canShowRewardAd = true;
                if (code == 1) {
                    if (canInfoBackH5) {
                        canInfoBackH5 = false;
                        if (device != null) {
                            device.sendAdCallback(200, from, type);
                        }
                        Logger.log("adtype " + position + " 回调h5 playAdCallback " + 200);
                    }
                } else {
                    if (canInfoBackH5) {
                        canInfoBackH5 = false;
                        if (device != null) {
                            device.sendAdCallback(400, from, type);
                        }
                        Logger.log("adtype " + position + " 回调h5 playAdCallback " + 400);
                    }
                }
            }
        });
        showProDialogCancel();
        MultiPriceAdManager.getInstance().showAdResolved(activity, position, true, new WebviewAdLoader(this) {
            @Override
            public void onLoadFail(boolean isLast) {
                Logger.log("adtype 插屏视频 展示的地方得到回调1 onLoadFail " + position + " isActivityDestroy():" + isActivityDestroy());
                if (isActivityDestroy()){
                    return;
                }
                Logger.log("adtype 插屏视频 展示的地方得到回调2 onLoadFail " + position);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Logger.log("adtype 插屏视频 展示的地方得到回调3 onLoadFail " + position);
                        if (isActivityDestroy()){
                            return;
                        }
                        Logger.log("adtype 插屏视频 展示的地方得到回调4 onLoadFail " + position);
                        disProDialog();
                        ToastUtil.showSimple(activity.getString(R.string.oops_try_again_latter));
                    }
                }, 250);
            }

            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> map) {
                Logger.log("adtype 插屏视频 展示的地方得到回调1 onLoaded " + position + " isActivityDestroy():" + isActivityDestroy());
                if (isActivityDestroy()){
                    return;
                }
                Logger.log("adtype 插屏视频 展示的地方得到回调2 onLoaded " + position + " isActivityDestroy():" + isActivityDestroy());
                handler.postDelayed(() -> {

                    Logger.log("adtype 插屏视频 展示的地方得到回调3 onLoaded " + position + " isActivityDestroy():" + isActivityDestroy());
                    if (isActivityDestroy()){
                        return;
                    }
                    Logger.log("adtype 插屏视频 展示的地方得到回调4 onLoaded " + position + " isActivityDestroy():" + isActivityDestroy());
                    disProDialog();
                    MPAdItem adObject = MultiPriceAdManager.getInstance().getAdItemResolved(activity, position, true);
                    // The show result goes to H5ResultListener along with from, type and position.
                    MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, position, null, adObject, new H5ResultListener(this, from, type, position));
                }, 250);
            }
        });
    }

    /**
     * Only type "5" plays an interstitial video; the analytics event with the position is logged
     * for every type, including ones that show nothing.
     */
    public void showAdV2(String from, String type, String position, PlayAdParams playAdParams) {
        Logger.log("adtype showAdV2 from:" + from + " type:" + type + " adCode:" + position + " adParams:" + (playAdParams != null ? JsonUtils.toJson(playAdParams) : ""));
        switch (type) {
            case "5": // 播放插屏视频
                playInterstitialVideoAd(position, true, from, type);
                break;
        }
        Analytics.logEvent(10092, bundle -> bundle.putString("code", position));
    }

    /**
     * Parses the page's JSON, and if it holds a value, posts it to EventBus as an IFSCMessage code
     * and closes the screen; empty or unparsable input leaves the screen open.
     */
    public void postIFSC(String contentDetail) {
        if (!StringUtils.isEmpty(contentDetail)) {
            H5PostIFSCData data = JsonUtils.fromJson(contentDetail, H5PostIFSCData.class);
            if (data != null && !StringUtils.isEmpty(data.getValue())) {
                IFSCMessage message = new IFSCMessage();
                message.setCode(data.getValue());
                EventBus.getDefault().post(message);
                activity.finish();
            }
        }
    }

    /**
     * Only the game bottom position is handled. A load failure hides the ad host. A successful
     * load releases the previous tag, tags the new item with a fresh UUID and renders it into
     * adFramelayout, which becomes visible on success.
     */
    public void playNativeAd(String position) {
        if (position.equals("AD_POSITION_GAME_BOTTOM_NATIVE")) {
            Logger.log("刷新广告");
            MultiPriceAdManager.getInstance().showAd(activity, position, new OnLoadMultipriceAdListener() {
                @Override
                public void onLoadFail(boolean isError) {
                    if (isActivityDestroy()) {
                        return;
                    }
                    if (adFramelayout.getVisibility() == View.VISIBLE) {
                        adFramelayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public Context getContext() {
                    return activity;
                }

                @Override
                public void onLoaded(ConcurrentHashMap<String, MPAdItem> map) {
                    if (isActivityDestroy()) {
                        return;
                    }
                    if (isShowAD == 1) {
                        holderView.setVisibility(View.VISIBLE);
                        int width = DisplayUtils.getScreenWidth();
                        // The placeholder keeps a 360:114 ratio of the screen width, e.g. a 1080
                        // px wide screen gives 1080 * 114 / 360 = 342 px.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width * 114f / 360f));
                        holderView.setLayoutParams(layoutParams);
                    }
                    adFramelayout.removeAllViews();
                    if (!StringUtils.isEmpty(tagForRelease)) {
                        MultiPriceAdManager.getInstance().clearPositionState(tagForRelease);
                    }
                    tagForRelease = UUID.randomUUID().toString();
                    MPAdItem adObject = MultiPriceAdManager.getInstance().getAdItem(activity, position);
                    if (adObject != null) {
                        adObject.setTagForRelease(tagForRelease);
                    }
                    MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, position, adFramelayout, adObject, new AdCallback() {

                        @Override
                        public void onSuccess() {
                            if (isActivityDestroy()) {
                                return;
                            }
                            adFramelayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            if (isActivityDestroy()) {
                                return;
                            }
                            if (adFramelayout.getVisibility() == View.VISIBLE) {
                                // On a render error the host is hidden only if it holds no child,
                                // so an ad already on screen stays visible.
                                if (adFramelayout.getChildCount() == 0) {
                                    adFramelayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            });
        }
    }
}
