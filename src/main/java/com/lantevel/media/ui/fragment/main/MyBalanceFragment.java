/*
 * Shows the member's coin and cash balances, a two-tab pager (coins, cash), withdraw, exchange and
 * rules actions, and a native banner ad. initViews builds the tab titles, connects the
 * MagicIndicator navigator to the pager, fills the ticker views from the cached
 * UserSession.profitAccountInfo, and then calls getMemberInfo, which fetches fresh member data and
 * writes the account back to UserSession. EventBus string events either fetch the data again after
 * login or repaint the balances from the cache. The banner ad loads after the first layout pass,
 * and doDestroy empties its container and releases its position state under the tag set when the
 * ad loaded.
 */
package com.lantevel.media.ui.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.AmountFormatter;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.Logger;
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
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.model.response.MemberHomeData;
import com.lantevel.media.model.response.MemberHomeResponse;
import com.lantevel.media.model.response.MemberStatisticsInfo;
import com.lantevel.media.model.response.ProfitAccountInfo;
import com.lantevel.media.ui.activity.login.NewLoginActivity;
import com.lantevel.media.ui.activity.me.WithDrawActivity;
import com.lantevel.media.ui.adapter.MyBalancePagerAdapter;
import com.lantevel.media.ui.fragment.base.BaseFragment;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.pop.CoinsRulePop;
import com.lantevel.media.ui.tools.pop.ExchangeCoinPop;
import com.lantevel.media.ui.tools.pop.GuideKYCInfoPop;
import com.lantevel.media.widget.MySimplePagerTitleView;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.robinhood.ticker.TickerView;

import com.lzy.okgo.model.HttpParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields activity, handler, isDestroy and inShow used below are inherited from BaseFragment.
 */
@RuntimeMarker
public class MyBalanceFragment extends BaseFragment {
    /**
     * titleTv
     */
    @BindView(R.id.titleTv)
    TextView titleTv;
    /**
     * leftIcon
     */
    @BindView(R.id.leftIcon)
    ImageView leftIcon;
    /**
     * titleDev
     */
    @BindView(R.id.titleDev)
    View titleDev;
    /**
     * rightTv
     */
    @BindView(R.id.rightTv)
    TextView rightTv;
    /**
     * doWithDraw
     */
    @BindView(R.id.doWithDraw)
    View doWithDraw;
    /**
     * The coin and cash tickers are filled in three places: the cache in initViews, the network
     * response in getMemberInfo and the REFRESH_USER_BALANCE event. All three apply the same rule:
     * empty profit shows "0", empty balance shows "0.0".
     */
    @BindView(R.id.coin_tv)
    TickerView coinTv;
    @BindView(R.id.cash_tv)
    TickerView cashTv;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.mViewPager)
    QMUIViewPager mViewPager;
    private CommonNavigator commonNavigator;
    private MyBalancePagerAdapter mPagerAdapter;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Tab definitions. initViews adds exactly two entries, coins at index 0 and cash at index 1.
     * The navigator count and the pager adapter both read from this list.
     */
    private ArrayList<CategorySubItem> titles = new ArrayList<>();
    private ArrayList<MySimplePagerTitleView> tabTvs = new ArrayList<>();
    @BindView(R.id.exchangeTv)
    TextView exchangeTv;

    /**
     * This field is static, so every instance shares it. onPageSelected writes the selected page
     * index here.
     */
    public static int currentIndex = 0;
    /**
     * oldIndex catches up with currentIndex when scrolling goes idle. hasNotifyStop becomes true
     * when a scroll starts and false when a page is selected.
     */
    private int oldIndex;
    private boolean hasNotifyStop;
    @BindView(R.id.interactFl)
    FrameLayout interactFl;

    private int bannerRequestAdTimes = 0;
    /**
     * initBannerAd sets this flag as soon as it starts. The layout callback only schedules a
     * banner load while the flag is still false.
     */
    private boolean hasShowBottomNativeAd = false;
    /**
     * Receives a random UUID each time the ad loads and is shown, and doDestroy passes it to
     * clearPositionState. It keeps its initial value if no load reaches the show step.
     */
    private String tagForRelease = "";
    @BindView(R.id.btn_exchange)
    View btnExchange;


    public static MyBalanceFragment newInstance() {
        return new MyBalanceFragment();
    }

    /**
     * Fetches member home data. On success it stores the account in UserSession.profitAccountInfo,
     * shows its profit and balance, and saves the member, binds and total inviter profit. It
     * returns at once when UserSession.getLoginType() is 0, so the tickers keep whatever the cache
     * showed.
     */
    private void getMemberInfo() {
        if (UserSession.getLoginType() == 0) {
            return;
        }

        MediaApi.getMemberHome(activity, MemberHomeResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public void onError(int code, String error, Object info) {
                // The callback can arrive after the fragment is destroyed. Checking isDestroy
                // keeps it from touching views or showing a toast at that point.
                if (!isDestroy) {
                    finishRefresh();
                    ToastUtil.showBottom(activity, error);
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (!isDestroy) {
                    finishRefresh();
                    MemberHomeResponse response = (MemberHomeResponse) object;

                    // A null response or null data skips every update, but finishRefresh has
                    // already run.
                    if (response != null && response.getData() != null) {

                        MemberHomeData data = response.getData();

                        if (data.getAccount() != null) {
                            UserSession.profitAccountInfo = data.getAccount();

                            // Empty profit shows "0"; otherwise the StringUtils.formatText output
                            // is shown. Empty balance shows "0.0"; otherwise AmountFormatter
                            // formats it.
                            if (StringUtils.isEmpty(data.getAccount().getProfit())) {
                                coinTv.setText("0");
                            } else {
                                coinTv.setText(StringUtils.formatText(data.getAccount().getProfit()));
                            }

                            if (StringUtils.isEmpty(data.getAccount().getBalance())) {
                                cashTv.setText("0.0");
                            } else {
                                cashTv.setText(AmountFormatter.format(data.getAccount().getBalance()));
                            }
                        }

                        // Member and binds are saved even when the account is null.
                        UserSession.saveMemberInfo(data.getMember());
                        UserSession.saveBinds(data.getBinds());

                        MemberStatisticsInfo memberStatisticsInfo = data.getStatistics();

                        if (memberStatisticsInfo != null) {
                            UserSession.setTotalInviterProfit(memberStatisticsInfo.getTotalInviterProfit());
                        }

                    }
                }
            }

            // No extra request parameters are added.
            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }
        });
    }

    @Override
    protected void getInitData() {
        getMemberInfo();
    }

    /**
     * Single handler for the four bound clickable views. ClickGuard.isRapidClick drops taps that
     * come too close together, in addition to the debouncing listeners the binding installs.
     */
    @OnClick({R.id.leftIcon, R.id.doWithDraw, R.id.rightTv, R.id.btn_exchange})
    void OnClick(View view) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_exchange:
                ExchangeCoinPop.Companion.show(activity, "1");
                break;
            case R.id.leftIcon:
                activity.finish();
                break;
            case R.id.doWithDraw:

                // Only login type AppConstants.typeTwo can reach the withdraw screen. Any other
                // type sets NewMeFragment's dealLogin to 1 and opens NewLoginActivity.
                if (UserSession.getLoginType() == AppConstants.typeTwo) {
                    boolean isAuditPassed = GuideKYCInfoPop.Companion.isKycWithDrawLocked();
                    // When the lock is set and showKycHintIfLocked returns true, the guide owns
                    // navigation. The early return also skips event 30025.
                    if (isAuditPassed) {
                        // the KYC guide opens the withdraw page itself once it is done
                        if (GuideKYCInfoPop.Companion.showKycHintIfLocked(activity, () -> {
                            ActivityUtils.startActivity(activity, WithDrawActivity.class);
                            GuideKYCInfoPop.Companion.refreshKycLockState();
                        })) {
                            return;
                        }
                    }
                    // Reached when the lock is not set, or when showKycHintIfLocked returned
                    // false. The lock state is refreshed and the withdraw screen opens directly.
                    GuideKYCInfoPop.Companion.refreshKycLockState();
                    ActivityUtils.startActivity(activity, WithDrawActivity.class);
                } else {
                    NewMeFragment.Companion.setDealLogin(1);
                    ActivityUtils.startActivity(activity, NewLoginActivity.class);
                }

                // Logged on both the withdraw branch and the login branch.
                Analytics.logEvent(30025);

                break;
            case R.id.rightTv:
                CoinsRulePop.Companion.show(activity);
                Analytics.logEvent(30024);
                break;
            default:
                break;
        }
    }

    @Override
    public int initInflateView() {
        return R.layout.fragment_mybalance;
    }

    /**
     * The order of steps matters. The titles must be filled before initNavigatorAdapter and
     * initSubViews, because both counts come from that list. The pager must have its adapter
     * before setCurrentItem(1) can select the cash tab.
     */
    @Override
    public void initViews() {
        dealTitleLin();
        disableRefresh();

        com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarLightMode(activity);
        commonNavigator = new CommonNavigator(activity);
        // Adjust mode splits the width evenly between the two tabs, which fits the indicator width
        // of half the screen set in getIndicator.
        commonNavigator.setAdjustMode(true);
        mViewPager.setSwipeable(true);

        CategorySubItem categoryItemCoins = new CategorySubItem();
        categoryItemCoins.setName(getResources().getString(R.string.coins_u));
        categoryItemCoins.setId((long) -1);
        titles.add(categoryItemCoins);
        CategorySubItem categoryItemCash = new CategorySubItem();
        categoryItemCash.setName(getResources().getString(R.string.cash));
        categoryItemCash.setId((long) -1);
        titles.add(categoryItemCash);

        initNavigatorAdapter();

        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        initSubViews();
        CommonConfigItem item = UserSession.getCommonConfig(activity, "DICT_PROFIT_EXCHANGE_RATE");

        // Coins per one currency unit. The default of 10000 gives "1.00". A config value of
        // "20000" gives 10000 / 20000 = "0.50". A value that is not a number keeps the default.
        double rate = 10000.00;
        if (item != null && StringUtils.isNumber(item.getValue())) {
            rate = Double.parseDouble(item.getValue());
        }

        // The text is built as the label string, then the per-10000-coins amount, then the
        // currency string. With the default rate the amount part is "1.00".
        String exchange = getString(R.string.exchange_10000_coins_to_rs) + new DecimalFormat("0.00").format(10000.00 / rate) + getString(R.string.rs_text);

        exchangeTv.setText(exchange);

        // Fills the tickers from the cached account first, so a balance is visible before the
        // network call returns. The same empty-to-zero rules as getMemberInfo apply.
        if (UserSession.profitAccountInfo != null) {

            if (StringUtils.isEmpty(UserSession.profitAccountInfo.getProfit())) {
                coinTv.setText("0");
            } else {
                coinTv.setText(StringUtils.formatText(UserSession.profitAccountInfo.getProfit()));
            }

            if (StringUtils.isEmpty(UserSession.profitAccountInfo.getBalance())) {
                cashTv.setText("0.0");
            } else {
                cashTv.setText(AmountFormatter.format(UserSession.profitAccountInfo.getBalance()));
            }
        }
        // An argument "type" of 2 opens on the cash tab at index 1. With no arguments, or with any
        // other type, the pager stays on the coins tab, because getInt returns 0 for a missing
        // key.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getInt("type") == 2) {
            mViewPager.setCurrentItem(1);
        }
        getInitData();


        // Waits for the first layout pass and removes itself so it runs only once. It then loads
        // the banner 100 ms later through the inherited handler.
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!hasShowBottomNativeAd) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initBannerAd();
                        }
                    }, 100);
                }
            }
        });

    }

    private void initSubViews() {
        mPagerAdapter = new MyBalancePagerAdapter(getChildFragmentManager(), titles);
        // The adapter is attached only when titles is non-empty, which holds here because
        // initViews adds two entries first.
        if (titles != null && titles.size() > 0) {
            mViewPager.setAdapter(mPagerAdapter);
        }

        // Each selection stores its index in the static currentIndex and posts START_TEMPLETS_ANI
        // on the default EventBus. Scroll-state changes only update oldIndex and hasNotifyStop.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    Logger.log("滑动停止");
                    if (oldIndex != currentIndex) {
                        oldIndex = currentIndex;
                    }
                } else {
                    if (!hasNotifyStop) {
                        hasNotifyStop = true;
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                hasNotifyStop = false;
                currentIndex = position;
                EventBus.getDefault().post("START_TEMPLETS_ANI");
                Logger.log("onPageSelected");
            }
        });

    }

    private void initNavigatorAdapter() {
        // Builds the tab-strip adapter. getCount reads titles, so the list must be filled before
        // the navigator asks for views.
        navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 2.0));
                // The line is half the screen wide minus 32dp. For example, a 1080px screen at
                // density 3.0 gives 540 - 96 = 444px.
                indicator.setLineWidth((DisplayUtils.getScreenWidth() / 2) - DisplayUtils.dpToPix(32));
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 1.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.bg_FF5252));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MySimplePagerTitleView commonPagerTitleView = new MySimplePagerTitleView(context);
                commonPagerTitleView.setNormalColor(getResources().getColor(R.color.txt_999999));
                commonPagerTitleView.setSelectedColor(getResources().getColor(R.color.txt_333333));

                // A view whose index is past the end of titles gets no text.
                if (index < titles.size()) {
                    commonPagerTitleView.setText(StringUtils.formatText(titles.get(index).getName()));
                }
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // Tapping a tab switches the pager, and ViewPagerHelper.bind keeps the indicator
                // in step with it.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });

                // Every title view the navigator creates is appended here.
                tabTvs.add(commonPagerTitleView);

                return commonPagerTitleView;
            }
        };


    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * 接收eventbus消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Empty strings are ignored. LOGIN_SUCCESS fetches member data again. REFRESH_USER_BALANCE
        // repaints the tickers from the cache without a network call. Any other string does
        // nothing.
        if (StringUtils.isEmpty(event)) {
            return;
        }

        if (event.equals("LOGIN_SUCCESS")) {
            getInitData();
        } else if (event.equals("REFRESH_USER_BALANCE")) {
            // The null checks cover events that arrive while the ticker views are not bound or no
            // account is cached.
            if (UserSession.profitAccountInfo != null && cashTv != null && coinTv != null) {
                if (StringUtils.isEmpty(UserSession.profitAccountInfo.getProfit())) {
                    coinTv.setText("0");
                } else {
                    coinTv.setText(StringUtils.formatText(UserSession.profitAccountInfo.getProfit()));
                }
                if (StringUtils.isEmpty(UserSession.profitAccountInfo.getBalance())) {
                    cashTv.setText("0.0");
                } else {
                    cashTv.setText(AmountFormatter.format(UserSession.profitAccountInfo.getBalance()));
                }
            }
        }
    }

    /**
     * Requests the multi-price native ad for the member-profit banner position. On load it tags
     * the ad item with a fresh UUID and draws it into interactFl. If showing fails, it hides the
     * container.
     */
    private void initBannerAd() {


        // The flag is set before the request, so a later layout callback cannot start a second
        // request.
        hasShowBottomNativeAd = true;

        MultiPriceAdManager.getInstance().showAd(activity, "AD_POSITION_MEMBER_PROFIT_BANNER_NATIVE", new OnLoadMultipriceAdListener() {
            @Override
            public void onLoadFail(boolean hasAd) {

            }

            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> adSpaceItemList) {

                // inShow is inherited. When it is false, the loaded ad is not shown and
                // tagForRelease is not reassigned.
                if (!inShow) {
                    //页面已关闭 不执行广告展示
                    Logger.log("adtype MyBalanceFragment 页面已关闭，不再展示广告");
                    return;
                }

                MPAdItem adItem = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_MEMBER_PROFIT_BANNER_NATIVE");

                // A new tag is made on every load, so doDestroy releases the position state under
                // the tag of the most recent load.
                tagForRelease = UUID.randomUUID().toString();

                // When getAdItem returns null, the tag is still kept and directShowAdNoHolder is
                // still called, with a null item.
                if (adItem != null) {
                    adItem.setTagForRelease(tagForRelease);
                }

                MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, "AD_POSITION_MEMBER_PROFIT_BANNER_NATIVE", interactFl, adItem, new AdCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // Skips hiding the container when the host activity no longer exists.
                        if (!checkActivityExist()) {
                            return;
                        }

                        interactFl.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public Context getContext() {
                return activity;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The ad cleanup runs only while isDestroy is still false, and always before super.doDestroy.
     */
    @Override
    public void doDestroy() {

        if (!isDestroy) {
            Logger.log("adtype MyBalanceFragment onDestroy");

            interactFl.removeAllViews();
            MultiPriceAdManager.getInstance().clearPositionState(tagForRelease);
        }

        super.doDestroy();
    }
}
