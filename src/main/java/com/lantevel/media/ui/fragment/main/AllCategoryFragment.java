/*
 * Runs the home screen's top bar, which has a daily check-in button and a language icon, and
 * places one list fragment into the frame container. Check-in state is read from a per-user key in
 * the double cache. If that is empty, it falls back to a per-day preference key and copies that
 * value back, and the same read repeats in initViews, onResume, the click handler and the login
 * event. checkIn posts to the server, marks the day done on success or on error code 200500, and
 * can open a CheckinDialog whose day list getCheckinList fills later. The dialog's extra-profit
 * button leads into showRewardAd and performShowRewardAd, which share the canShowRewardAd flag.
 */
package com.lantevel.media.ui.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.CategorySubItem;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.im.SingleDayResponse;
import com.lantevel.media.model.response.CheckinResponse;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.model.response.LanguageData;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.activity.login.NewLoginActivity;
import com.lantevel.media.ui.fragment.base.BaseFragment;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.LanguageUtils;
import com.lantevel.media.ui.tools.MigrationCache;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.dialog.CheckinDialog;
import com.lantevel.media.ui.tools.pop.LanguageSetPop;
import com.lantevel.media.ui.tools.task.TaskManager;

import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields below are assigned by AllCategoryFragment_ViewBinding and set back to null by
 * its unbind, so they can only be touched between binding and unbinding.
 */
@RuntimeMarker
public class AllCategoryFragment extends BaseFragment {

    @BindView(2131296643)
    View dev;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.doSign)
    TextView doSign;
    @BindView(R.id.checkinRe)
    RelativeLayout checkinRe;
    @BindView(R.id.signFlag)
    ImageView signFlag;
    @BindView(R.id.logo)
    SimpleDraweeView logo;
    private HashMap<String, String> idMaps = new HashMap<>();
    private ArrayList<CategorySubItem> titles = new ArrayList<>();
    /**
     * Set to 1 when a check-in tap sends the user to login; onResume resets it to 0, and the
     * LOGIN_SUCCESS handler reads and clears it to decide whether to check in at once with the
     * dialog.
     */
    private int dealLogin = 0;
    /**
     * True from the start of showRewardAd until the first load result in performShowRewardAd
     * consumes it, so only one of onLoaded or onLoadFail acts per request.
     */
    boolean canShowRewardAd = false;

    public static int currentIndex = 0;

    private boolean hasNotifyStop;
    private int oldIndex;
    @BindView(R.id.fl)
    FrameLayout fl;


    public AllCategoryFragment() {
    }

    public static AllCategoryFragment newInstance() {
        AllCategoryFragment fragment = new AllCategoryFragment();
        return fragment;
    }

    @Override
    public int initInflateView() {
        return R.layout.fragment_allcategory;
    }

    @Override
    protected void getInitData() {

    }

    /**
     * Both bound views reach this method through the binding's listeners. A tap on the check-in
     * area logs event 10036, then opens login, checks in with the dialog, or opens the sign-in
     * task page if today is already recorded. A tap on the logo opens the language picker unless
     * ClickGuard reports a fast repeat click.
     */
    @OnClick({2131296540, 2131297024})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.checkinRe:
                Analytics.logEvent(10036);
                // Any login type other than AppConstants.typeTwo is sent to the login screen
                // instead of checking in.
                if (UserSession.getLoginType() != AppConstants.typeTwo) {
                    dealLogin = 1;
                    ActivityUtils.startActivity(activity, NewLoginActivity.class);
                } else {
                    // The stored check-in value is the same formatted date string, so an equal
                    // string means today is done; if the cache holds an earlier day's string, the
                    // comparison fails and checkIn runs.
                    String todayDate = ClickGuard.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
                    String dailyCheckin = CacheDoubleUtils.getInstance().getString(UserSession.getUserId() + "HOME_CHECKIN_DAILY", "");
                    // Fall back to the per-day key and copy it to the shared key
                    if (StringUtils.isEmpty(dailyCheckin)) {
                        dailyCheckin = (String) PrefsUtil.get(activity, UserSession.getUserId() + "HOME_CHECKIN_DAILY" + todayDate, "");
                        if (!StringUtils.isEmpty(dailyCheckin)) {
                            CacheDoubleUtils.getInstance().put(UserSession.getUserId() + "HOME_CHECKIN_DAILY", dailyCheckin);
                        }
                    }
                    // With an empty cache and no preference entry, dailyCheckin stays empty,
                    // differs from today, and a check-in is attempted.
                    if (!todayDate.equals(dailyCheckin)) {
                        checkIn(todayDate, true);
                    } else {
                        // When today is already recorded, the URL comes from the
                        // DICT_SIGN_IN_TASK_URL config item; a missing item or empty value makes
                        // the tap do nothing.
                        CommonConfigItem item = UserSession.getCommonConfig(getContext(), "DICT_SIGN_IN_TASK_URL");
                        String url = null;
                        if (item != null) {
                            url = item.getValue();
                        }
                        if (!StringUtils.isEmpty(url)) {
                            // The URL is first tried as a scheme, and only when tryOpenScheme
                            // returns false is it loaded in WebviewActivity under the "url" bundle
                            // key.
                            if (!ActivityUtils.tryOpenScheme(activity, url)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                ActivityUtils.startActivityWithBundle(activity, WebviewActivity.class, bundle);
                            }
                        }
                    }
                }
                break;
            case R.id.logo:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                LanguageSetPop.Companion.show(activity, v);
                break;
        }
    }

    @Override
    public void initViews() {
        // Sets the dev view's height to AppConfig.retryCount pixels; the cast requires dev's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dev.getLayoutParams();
        layoutParams.height = AppConfig.retryCount;
        dev.setLayoutParams(layoutParams);
        setCountPage(false);
        // A FastplayListFragment with id -1, index 0 and the recommend title is added to the fl
        // container; commitAllowingStateLoss lets the commit go through even after the state has
        // been saved.
        Fragment menuFragment = FastplayListFragment.newInstance();
        Bundle args = new Bundle();
        args.putLong("id", -1L);
        args.putInt("index", 0);
        args.putString("name", getString(R.string.recommend));
        menuFragment.setArguments(args);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fl, menuFragment).commitAllowingStateLoss();
        // The check-in area is shown only when work mode and coin display are both on; otherwise
        // it is hidden and no check-in starts from here.
        if (MigrationCache.isWorkModeOn(activity) && MigrationCache.isCoinsShown(activity)) {
            checkinRe.setVisibility(View.VISIBLE);
            if (UserSession.getLoginType() != AppConstants.typeTwo) {
                doSign.setText(R.string.check_in);
                signFlag.setImageResource(R.mipmap.jinbi_title);
            } else {
                String todayDate = ClickGuard.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
                String dailyCheckin = CacheDoubleUtils.getInstance().getString(UserSession.getUserId() + "HOME_CHECKIN_DAILY", "");
                if (StringUtils.isEmpty(dailyCheckin)) {
                    dailyCheckin = (String) PrefsUtil.get(activity, UserSession.getUserId() + "HOME_CHECKIN_DAILY" + todayDate, "");
                    if (!StringUtils.isEmpty(dailyCheckin)) {
                        CacheDoubleUtils.getInstance().put(UserSession.getUserId() + "HOME_CHECKIN_DAILY", dailyCheckin);
                    }
                }
                if (!todayDate.equals(dailyCheckin)) {
                    // For a signed-in user not yet checked in today, a check-in with dialog starts
                    // automatically only when DICT_CHECKIN_AUTOMATIC_STATUS has the value "1"; a
                    // missing, empty or other value leaves the button unchanged.
                    CommonConfigItem item = UserSession.getCommonConfig(activity, "DICT_CHECKIN_AUTOMATIC_STATUS");
                    if (item != null) {
                        String automatic = item.getValue();
                        if (!StringUtils.isEmpty(automatic)) {
                            if (automatic.equals("1")) {
                                checkIn(todayDate, true);
                            }
                        }
                    }
                } else {
                    doSign.setText(R.string.checked_in);
                    signFlag.setImageResource(R.mipmap.yiqiandao);
                }
            }
        } else {
            checkinRe.setVisibility(View.GONE);
        }
        refreshLanguageLogoShow();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Recomputes the button text and icon from the cached date on every resume and clears
     * dealLogin. Unlike initViews, it does not look at the work mode flags and never starts a
     * check-in.
     */
    @Override
    public void onResume() {
        super.onResume();
        dealLogin = 0;
        if (UserSession.getLoginType() == AppConstants.typeTwo) {
            String todayDate = ClickGuard.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
            String dailyCheckin = CacheDoubleUtils.getInstance().getString(UserSession.getUserId() + "HOME_CHECKIN_DAILY", "");
            if (StringUtils.isEmpty(dailyCheckin)) {

                dailyCheckin = PrefsUtil.get(activity, UserSession.getUserId() + "HOME_CHECKIN_DAILY" + todayDate, "").toString();
                if (!StringUtils.isEmpty(dailyCheckin)) {
                    CacheDoubleUtils.getInstance().put(UserSession.getUserId() + "HOME_CHECKIN_DAILY", dailyCheckin);
                }
            }
            if (!todayDate.equals(dailyCheckin)) {
                doSign.setText(R.string.check_in);
                signFlag.setImageResource(R.mipmap.jinbi_title);
            } else {
                doSign.setText(R.string.checked_in);
                signFlag.setImageResource(R.mipmap.yiqiandao);
            }
        } else {
            doSign.setText(R.string.check_in);
            signFlag.setImageResource(R.mipmap.jinbi_title);
        }
    }

    /**
     * Shows the progress dialog, then posts the check-in. todayDate is stored under the per-user
     * key once the day counts as done, and autoShow decides whether the CheckinDialog opens
     * afterwards. Both callbacks dismiss the progress dialog before the isActivityDestroy check,
     * so it is closed even when the views can no longer be updated.
     */
    private void checkIn(String todayDate, boolean autoShow) {
        showProDialog();
        MediaApi.postCheckin(activity, new HttpClient.HeaderCallback<CheckinResponse>() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap headers) {
                return headers;
            }

            @Override
            public void onSuccess(CheckinResponse checkinResponse) {
                disProDialog();
                if (isActivityDestroy()) return;
                doSign.setText(R.string.checked_in);
                signFlag.setImageResource(R.mipmap.yiqiandao);
                // Only the per-user cache key is written here, not the per-day preference key that
                // the readers fall back to.
                CacheDoubleUtils.getInstance().put(UserSession.getUserId() + "HOME_CHECKIN_DAILY", todayDate);
                if (checkinResponse != null) {
                    if (checkinResponse.getData() != null) {
                        if (checkinResponse.getData().getWithdrawConfig() != null) {
                            TaskManager.INSTANCE.startWithdrawConfig(activity, checkinResponse.getData().getWithdrawConfig());
                        }
                        // Event 10033 carries serial, profit and amount from the response data,
                        // with serial and amount sent as strings.
                        Analytics.logEvent(10033, bundle -> {
                            bundle.putString("type", checkinResponse.getData().getSerial() + "");
                            bundle.putInt("gold", checkinResponse.getData().getProfit());
                            bundle.putString("money", checkinResponse.getData().getAmount() + "");
                        });
                    }
                }
                if (autoShow) {
                    CheckinDialog dialog = CheckinDialog.show(activity, new CheckinDialog.OnGoClickListener() {
                        @Override
                        public void onGo() {

                        }

                        @Override
                        public void onMoreProfitVideo(String positionCode) {
                            showRewardAd(positionCode);
                        }
                    }, checkinResponse != null && checkinResponse.getData() != null ? checkinResponse.getData() : null);
                    // The day list is requested after the dialog opens and is applied only if the
                    // dialog is still showing when the reply arrives.
                    getCheckinList(dialog);
                }
            }

            @Override
            public void onError(int code, String msg, CheckinResponse checkinResponse) {
                disProDialog();
                if (isActivityDestroy()) return;
                // Error code 200500 updates the button and cache the same way as success, but any
                // dialog opens without data; every other code only shows the server message at the
                // bottom.
                if (code == 200500) {
                    doSign.setText(R.string.checked_in);
                    signFlag.setImageResource(R.mipmap.yiqiandao);
                    CacheDoubleUtils.getInstance().put(UserSession.getUserId() + "HOME_CHECKIN_DAILY", todayDate);
                    if (autoShow) {
                        CheckinDialog dialog = CheckinDialog.show(activity, new CheckinDialog.OnGoClickListener() {
                            @Override
                            public void onGo() {

                            }

                            @Override
                            public void onMoreProfitVideo(String positionCode) {
                                showRewardAd(positionCode);
                            }
                        }, null);
                        getCheckinList(dialog);
                    }
                } else {
                    ToastUtil.showBottom(activity, msg);
                }
            }
        });
    }

    /**
     * Requests the check-in list with unchanged params. The reply is cast to SingleDayResponse and
     * handed to the dialog only when the screen is alive, the dialog is still showing and the list
     * is non-empty; errors are ignored.
     */
    private void getCheckinList(CheckinDialog mCheckinDialog) {
        MediaApi.getCheckin(activity, new HttpClient.ParamsCallback() {
            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                if (isActivityDestroy()) return;
                if (mCheckinDialog == null) return;
                if (!mCheckinDialog.isShow()) return;
                SingleDayResponse r = (SingleDayResponse) data;
                if (r != null && r.getData() != null && r.getData().size() > 0) {
                    mCheckinDialog.showData(r.getData());
                }
            }

            @Override
            public void onError(int code, String msg, Object data) {

            }
        });
    }

    /**
     * Receives string events on the main thread. Null or empty events return early, and strings
     * matching no case pass through with no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (StringUtils.isEmpty(event)) {
            return;
        }
        switch (event) {
            // Login handling applies only to the typeTwo login type, and only while work mode and
            // coin display are both on.
            case "LOGIN_SUCCESS":
                if (UserSession.getLoginType() != AppConstants.typeTwo) {
                    return;
                }
                if (!MigrationCache.isWorkModeOn(activity) || !MigrationCache.isCoinsShown(activity)) {
                    return;
                }
                String todayDate = ClickGuard.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
                String dailyCheckin = CacheDoubleUtils.getInstance().getString(UserSession.getUserId() + "HOME_CHECKIN_DAILY", "");
                if (StringUtils.isEmpty(dailyCheckin)) {
                    dailyCheckin = PrefsUtil.get(activity, UserSession.getUserId() + "HOME_CHECKIN_DAILY" + todayDate, "").toString();
                    if (!StringUtils.isEmpty(dailyCheckin)) {
                        CacheDoubleUtils.getInstance().put(UserSession.getUserId() + "HOME_CHECKIN_DAILY", dailyCheckin);
                    }
                }
                // If login came from a check-in tap, the flag is cleared, and when today is not
                // yet recorded a check-in with dialog runs 200 ms later. Otherwise a silent
                // check-in runs only when no date is cached at all, so an earlier day's date does
                // not trigger it.
                if (dealLogin == 1) {
                    dealLogin = 0;
                    if (!todayDate.equals(dailyCheckin)) {
                        doSign.setText(R.string.check_in);
                        signFlag.setImageResource(R.mipmap.jinbi_title);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkIn(todayDate, true);
                            }
                        }, 200L);
                    }
                } else {
                    if (StringUtils.isEmpty(dailyCheckin)) {
                        doSign.setText(R.string.check_in);
                        signFlag.setImageResource(R.mipmap.jinbi_title);
                        checkIn(todayDate, false);
                    }
                }
                break;
            case "REFRESH_MAIN_WHEN_NET_OK":
                if (this.titles != null) {
                    this.titles.size();
                }
                break;
            case "HOME_BOTTOM_RESELECT0":
                // Reselecting the first bottom tab expands the app bar.
                appbar.setExpanded(true);
                break;
            case "REFRESH_HOME_TITLE":
                break;
            case "REFRESH_HOME_LANGUAGE_ICON":
                refreshLanguageLogoShow();
                break;
        }
    }

    /**
     * Arms canShowRewardAd, shows a cancelable progress dialog and installs the primary reward
     * callback before any ad is shown. If the ad for positionCode is ready it is shown now;
     * otherwise performShowRewardAd is called once after 2000 ms on the main looper, without a
     * second readiness check.
     */
    private void showRewardAd(final String positionCode) {
        canShowRewardAd = true;
        showProDialogCancel();
        // Reward callback for the check-in bonus video
        MultiPriceAdManager.getInstance().setPrimaryCallback(i -> {
            // Only a result of 1 for the check-in extra-profit position calls periodDoubleCoin
            // with "checkin"; other results or positions are ignored.
            if (i == 1 && positionCode.equals("AD_POSITION_CHECKIN_MORE_PROFIT_VIDEO")) {
                activity.periodDoubleCoin("checkin");
            }
        });
        if (MultiPriceAdManager.getInstance().isAdReady(positionCode)) {
            performShowRewardAd(positionCode);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    performShowRewardAd(positionCode);
                }
            }, 2000L);
        }
    }

    /**
     * Asks the ad manager to show the ad and reacts to its load result. onLoaded and onLoadFail
     * each check and clear canShowRewardAd, so whichever runs first acts and any later load
     * callback returns early.
     */
    private void performShowRewardAd(final String positionCode) {
        MultiPriceAdManager.getInstance().showAd(activity,
                positionCode, new OnLoadMultipriceAdListener() {
                    @Override
                    public Context getContext() {
                        return activity;
                    }

                    @Override
                    public void onLoaded(ConcurrentHashMap<String, MPAdItem> concurrentHashMap) {
                        if (isActivityDestroy()) return;
                        if (!canShowRewardAd) return;
                        canShowRewardAd = false;
                        // After a 200 ms delay on handler, the progress dialog is closed, and 200
                        // ms later the stored ad item is shown through directShowAdNoHolder. Its
                        // callbacks are empty, so the reward reaches the app only through the
                        // primary callback set in showRewardAd.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isActivityDestroy()) return;
                                disProDialog();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MPAdItem mpAdItem = MultiPriceAdManager.getInstance().getAdItem(activity, positionCode);
                                        MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, positionCode,
                                                null, mpAdItem, new AdCallback() {
                                                    @Override
                                                    public void onError() {

                                                    }

                                                    @Override
                                                    public void onSuccess() {

                                                    }
                                                });
                                    }
                                }, 200L);
                            }
                        }, 200L);
                    }

                    @Override
                    public void onLoadFail(boolean needWaitRefresh) {
                        // On failure the flag is cleared after 200 ms and the try-again toast
                        // shows right then, while the progress dialog closes a further 200 ms
                        // later.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isActivityDestroy()) return;
                                if (canShowRewardAd) {
                                    canShowRewardAd = false;
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            disProDialog();
                                        }
                                    }, 200L);
                                    ToastUtils.showShort(R.string.try_again_later);
                                }
                            }
                        }, 200L);
                    }
                });
    }

    /**
     * Returns early when logo is null, as after unbind. Otherwise it shows the saved language's
     * icon URI, or passes an empty string when no language is saved.
     */
    private void refreshLanguageLogoShow() {
        if (logo == null) {
            return;
        }
        LanguageData currentLanguage = LanguageUtils.getSavedLanguage();
        if (currentLanguage != null) {
            logo.setImageURI(currentLanguage.getIcon());
        } else {
            logo.setImageURI("");
        }
    }
}
