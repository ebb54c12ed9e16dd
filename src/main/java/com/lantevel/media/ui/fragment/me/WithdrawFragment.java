/*
 * Shows the user's balance and lets them choose a payout method and amount, bind a payout account
 * and submit a withdrawal. getInitData starts several independent requests. getDrawData fills
 * per-platform amount lists and the method grid, then showInitData swaps the amount grids and
 * account panel to match the chosen method. A withdraw tap runs performDraw, which validates typed
 * account data, may show a fee confirmation, and then either binds an account through doBind,
 * which goes on to doWithDraw unless justBind is set, or withdraws directly. A successful
 * withdrawal replaces the form with a result view. State such as backPlatForm, backAmount,
 * configId and hasBundAccount is shared across these steps, and native ad slots and analytics
 * events are attached along the way.
 */
package com.lantevel.media.ui.fragment.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lantevel.media.R;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.AmountFormatter;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.MaskingTransformationMethod;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.RegexKt;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.Platform;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.msg.IFSCMessage;
import com.lantevel.media.model.response.BaseResponse;
import com.lantevel.media.model.response.BindWechatResponse;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.model.response.DrawMoneyBindsItem;
import com.lantevel.media.model.response.DrawMoneyItem;
import com.lantevel.media.model.response.MemberHomeData;
import com.lantevel.media.model.response.MemberHomeResponse;
import com.lantevel.media.model.response.MemberStatisticsInfo;
import com.lantevel.media.model.response.ProfitAccountInfo;
import com.lantevel.media.model.response.WithdrawInfoData;
import com.lantevel.media.model.response.WithdrawInfoResponse;
import com.lantevel.media.model.response.WithdrawResData;
import com.lantevel.media.model.response.WithdrawResponse;
import com.lantevel.media.model.response.WorkerProfitListItem;
import com.lantevel.media.model.response.WorkerProfitListResponse;
import com.lantevel.media.ui.activity.WebviewActivity;
import com.lantevel.media.ui.activity.me.MeNormalActivity;
import com.lantevel.media.ui.activity.me.WithDrawActivity;
import com.lantevel.media.ui.adapter.DrawMoneyAdapter;
import com.lantevel.media.ui.adapter.DrawMoneyTypeAdapter;
import com.lantevel.media.ui.fragment.base.BaseFragment;
import com.lantevel.media.ui.tools.DialogUtils;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.dialog.InterstitialAdDialog;
import com.lantevel.media.ui.tools.dialog.CashAccountDialog;
import com.lantevel.media.ui.tools.dialog.BankAccountDialog;
import com.lantevel.media.ui.tools.dialog.PaytmAccountDialog;
import com.lantevel.media.ui.tools.pop.GuideMoneyGiftPop;
import com.lantevel.media.ui.tools.pop.GuideScoringPop;
import com.lantevel.media.widget.HeightExpandableGridView;

import com.lzy.okgo.model.HttpParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RuntimeMarker
public class WithdrawFragment extends BaseFragment {
    @BindView(R.id.cashTv)
    TextView cashTv;
    @BindView(R.id.coinTv)
    TextView coinTv;
    @BindView(R.id.cashOutTv)
    TextView cashOutTv;
    @BindView(R.id.leftIcon)
    ImageView leftIcon;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.rightTv)
    TextView rightTv;
    @BindView(R.id.typeGv)
    HeightExpandableGridView typeGv;
    @BindView(R.id.acGv)
    HeightExpandableGridView acGv;
    @BindView(R.id.dayGv)
    HeightExpandableGridView dayGv;
    @BindView(R.id.receiveTv)
    TextView receiveTv;
    @BindView(R.id.doWithDraw)
    TextView doWithDraw;
    @BindView(R.id.drawAccountTv)
    TextView drawAccountTv;
    @BindView(R.id.drawTypeTv)
    TextView drawTypeTv;
    @BindView(R.id.interactFl)
    FrameLayout interactFl;
    @BindView(R.id.resultBottomFl)
    FrameLayout resultBottomFl;
    @BindView(R.id.drawAmountTv)
    TextView drawAmountTv;
    @BindView(R.id.cashOutLin)
    LinearLayout cashOutLin;
    @BindView(R.id.fl_cash_content)
    View cashContent;
    @BindView(R.id.ll_question)
    View llQuestion;
    @BindView(R.id.fl_success)
    View flSuccess;
    @BindView(R.id.flipperLin)
    LinearLayout flipperLin;
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.resultRe)
    RelativeLayout resultRe;
    @BindView(R.id.titleDev)
    View titleDev;
    @BindView(R.id.bankFeeLin)
    LinearLayout bankFeeLin;
    @BindView(R.id.resultBankFeeTv)
    TextView resultBankFeeTv;
    @BindView(R.id.goBind)
    TextView goBind;
    @BindView(R.id.typeTv)
    TextView typeTv;
    @BindView(R.id.accountIcon)
    ImageView accountIcon;
    /**
     * Makes getInitData show the progress dialog only on the first load; later refreshes, such as
     * the reload after a bind or after LOGIN_SUCCESS, run without it.
     */
    private boolean isFirstIn = true;
    /**
     * acAdapter and dayAdapter back the two amount grids. Their selections are kept mutually
     * exclusive by the click listeners in initViews, and performDraw reads whichever one holds a
     * selection.
     */
    private DrawMoneyAdapter acAdapter;
    private DrawMoneyAdapter dayAdapter;
    private DrawMoneyTypeAdapter typeGridAdapter;
    /**
     * Platform code of the method being withdrawn to or bound. performDraw and the goBind click
     * set it from the selected type, and doWithDraw sends it in the request headers. getDrawData
     * uses it to reselect the same type after a reload, and doBind compares against it before
     * dismissing the input dialog.
     */
    private int backPlatForm = 0;
    /**
     * Amount string of the selected amount item. performDraw sets it, doWithDraw sends it, and the
     * same value goes into analytics events 40008 and 40009.
     */
    private String backAmount = "";
    private String backAccount = "";
    /**
     * Account label shown for the selected method. showInitData fills it per platform, and
     * doWithDraw logs it as the account in event 40009.
     */
    private String backWithdrawAccount = "";
    private String backBankCode = "";
    /**
     * Amount options per platform, in ac and day pairs. getDrawData clears all ten lists on every
     * successful response before sorting configs into them, and showInitData hands the pair for
     * the selected platform to the two grid adapters.
     */
    ArrayList<DrawMoneyItem> weixinAcArray = new ArrayList<>();
    ArrayList<DrawMoneyItem> weixinDayArray = new ArrayList<>();
    ArrayList<DrawMoneyItem> aliAcArray = new ArrayList<>();
    ArrayList<DrawMoneyItem> aliDayArray = new ArrayList<>();
    ArrayList<DrawMoneyItem> upiAcArray = new ArrayList<>();
    ArrayList<DrawMoneyItem> upiDayArray = new ArrayList<>();
    ArrayList<DrawMoneyItem> bankAcArray = new ArrayList<>();
    ArrayList<DrawMoneyItem> bankDayArray = new ArrayList<>();
    ArrayList<DrawMoneyItem> paytmAcArray = new ArrayList<>();
    ArrayList<DrawMoneyItem> paytmDayArray = new ArrayList<>();
    /**
     * Platform of the type most recently shown by showInitData; it is only used as the type value
     * in event 40044.
     */
    private int platform = 1;
    /**
     * Decides what happens after a successful doBind. True (set by the goBind click) means only
     * refresh the data; false (set by the withdraw click) means continue straight into doWithDraw.
     */
    private boolean justBind = false;
    private int bannerRequestAdTimes = 0;
    private int resultBannerRequestAdTimes = 0;
    private int adHeight;
    private int adWidth;
    private boolean hasShowBottomNativeAd = false;
    private boolean hasShowResultBottomNativeAd = false;
    /**
     * Last account-input dialog opened by bindCashAccount. doBind dismisses it after a successful
     * bind when the bound platform equals backPlatForm.
     */
    private Dialog inputCashAccountDialog;
    /**
     * Id of the chosen amount config, taken together with backAmount in performDraw; doWithDraw
     * sends it as a string header and logs it as withdrawid.
     */
    private long configId;
    /**
     * Set when doWithDraw fails with error type 402. The next SUBMMIT_WECHAT_CODE event is then
     * swallowed once and the flag is cleared, so no WeChat bind starts from it.
     */
    private boolean hasJumpLogin;
    @BindView(R.id.ediLin)
    LinearLayout ediLin;
    @BindView(R.id.ediPaytm)
    EditText ediPaytm;
    @BindView(R.id.ediBank)
    EditText ediBank;
    @BindView(R.id.edi2)
    EditText edi2;
    @BindView(R.id.ifscCodeRe)
    RelativeLayout ifscCodeRe;
    @BindView(R.id.typeInfoTv)
    TextView typeInfoTv;
    @BindView(R.id.edi3)
    EditText edi3;
    @BindView(R.id.ifscTv)
    TextView ifscTv;
    @BindView(R.id.rateTv)
    TextView rateTv;

    /**
     * Typed account data read from the edit fields by performDraw and passed to doBind by
     * dealWithdrawBtn. ifscCodeStr is also read inside doBind for every platform-4 bind, whatever
     * path started it.
     */
    private String paytmAccountStr = "";
    /**
     * Set to true by getDrawData when the server returns at least one bind. It switches
     * showInitData between the input/bind prompts and the bound-account summary, and makes
     * performDraw skip field validation and dealWithdrawBtn skip binding.
     */
    private boolean hasBundAccount = false;
    private String bankAccountStr = "";
    private String bankNameStr = "";
    private String ifscCodeStr = "";
    /**
     * Receives account data from the input dialogs opened in bindCashAccount and turns each
     * message into a doBind call for backPlatForm.
     */
    private SafeHandler weakHandler;
    /**
     * Rule text taken from common config by showRule and shown by showWithDrawRuleDialog. It stays
     * null until the config is available.
     */
    private String withDrawRule;

    public static WithdrawFragment newInstance() {
        return new WithdrawFragment();
    }

    @Override
    public int initInflateView() {
        return R.layout.fragment_withdraw;
    }

    /**
     * One ButterKnife click handler for every tappable control on the screen, dispatched by view
     * id.
     */
    @OnClick({R.id.shareToWhatsapp, R.id.shareToFacebook, R.id.shareToMessenger, R.id.shareToTwitter, R.id.copyLink, R.id.rightTv, R.id.leftIcon, R.id.doWithDraw, R.id.cashOutLin, R.id.goBind, R.id.tv_pay_upi, R.id.tv_pay_card, R.id.tv_phone_charge,R.id.tv_pay_paytm, R.id.tv_discount_card, R.id.ifscTv})
    void OnClick(View view) {
        // Drops taps that ClickGuard reports as too rapid, so double taps cannot start two binds
        // or two withdrawals.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cashOutLin:
                // Opens MeNormalActivity with index 8 and type 2 in the extras, then logs event
                // 40010.
                Bundle bundle = new Bundle();
                bundle.putInt("index", 8);
                bundle.putInt("type", 2);
                ActivityUtils.startActivity(activity, MeNormalActivity.class, bundle);
                Analytics.logEvent(40010);
                break;
            default:
                break;
            case R.id.copyLink:
                // Copies the callback URL only when the session has an inviter code; otherwise
                // only the failure toast is shown.
                if (!StringUtils.isEmpty(UserSession.getInviterCode())) {
                    StringUtils.copyToClipboard(UserSession.buildCallbackUrl("copylink", "in_40010"), activity);
                    ToastUtil.showResource(activity, R.string.copy_to_clipboard);
                } else {
                    ToastUtil.showResource(activity, R.string.copy_to_clipboard_fail);
                }
                // After the copy, collects every entry of permissions that is not yet granted and
                // requests only those under WithDrawActivity's request code. Nothing is requested
                // when all are already granted.
                mPermissionList.clear();
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(permissions[i]);
                    }
                }
                if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                    String[] permissionsNew = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                    ActivityCompat.requestPermissions(activity, permissionsNew, WithDrawActivity.CAMERA_PERMISSIONS_REQUEST_WITHDRAW);
                }
                break;
            case R.id.shareToMessenger:
                // Each share target is handled the same way: build a Platform for the client name
                // and share only if isClientValid finds the app; otherwise show that app's
                // cantfind toast.
                Platform nPlatform = new Platform("messenger");
                if (nPlatform.isClientValid(activity)) {
                    DialogUtils.shareToPlatform(activity, nPlatform, this.getShareAppBean("messenger", "in_40010"));
                } else {
                    ToastUtil.showResource(activity, R.string.cantfind_messenger);
                }
                break;
            case R.id.shareToTwitter:
                Platform nPlatform2 = new Platform("twitter");
                if (nPlatform2.isClientValid(activity)) {
                    DialogUtils.shareToPlatform(activity, nPlatform2, this.getShareAppBean("twitter", "in_40010"));
                } else {
                    ToastUtil.showResource(activity, R.string.cantfind_twitter);
                }
                break;
            case R.id.shareToFacebook:
                Platform nPlatform3 = new Platform("facebook");
                if (nPlatform3.isClientValid(activity)) {
                    DialogUtils.shareToPlatform(activity, nPlatform3, this.getShareAppBean("facebook", "in_40010"));
                } else {
                    ToastUtil.showResource(activity, R.string.cantfind_facebook);
                }
                break;
            case R.id.shareToWhatsapp:
                Platform nPlatform4 = new Platform("whatsapp");
                if (nPlatform4.isClientValid(activity)) {
                    DialogUtils.shareToPlatform(activity, nPlatform4, this.getShareAppBean("whatsapp", "in_40010"));
                } else {
                    ToastUtil.showResource(activity, R.string.cantfind_whatsapp);
                }
                break;

            case R.id.leftIcon:
                // The back icon finishes the host activity instead of popping the fragment.
                activity.finish();
                break;
            case R.id.rightTv:
                showWithDrawRuleDialog();
                break;
            case R.id.doWithDraw:
                // Clearing justBind means that if performDraw has to bind an account first,
                // doBind's success continues into doWithDraw.
                justBind = false;
                performDraw();
                break;
            case R.id.tv_pay_upi:
                // Each payment-method button records the user's questionnaire answer; see
                // countWithdrawMethodReport.
                countWithdrawMethodReport("UPI");
                break;
            case R.id.tv_pay_paytm:
                countWithdrawMethodReport("PayTM");
                break;
            case R.id.tv_pay_card:
                countWithdrawMethodReport("Bank");
                break;
            case R.id.tv_discount_card:
                countWithdrawMethodReport("Discount Card");
                break;
            case R.id.tv_phone_charge:
                countWithdrawMethodReport("Phone charge");
                break;
            case R.id.goBind:
                // Without a selected type there is no platform to bind, so the tap is ignored.
                if (typeGridAdapter.getSelectedPosition() < 0) {
                    return;
                }
                justBind = true;
                // Binds an account for the selected type's platform. If reading the selected item
                // throws, it falls back to bindCashAccount(3), which opens the PaytmAccountDialog.
                try {
                    backPlatForm = typeGridAdapter.items.get(typeGridAdapter.getSelectedPosition()).getPlatform();
                    bindCashAccount(backPlatForm);
                } catch (Exception e) {
                    bindCashAccount(3);
                }
                break;
            case R.id.ifscTv: {
                // Opens the page URL stored in common config under DICT_WITHDRAW_BANK_PAGE_URL. A
                // missing config item or a null value ends the handler without logging.
                CommonConfigItem item = UserSession.getCommonConfig(activity,
                        "DICT_WITHDRAW_BANK_PAGE_URL");
                if (item == null) {
                    return;
                }
                String url = item.getValue();
                if (url == null) {
                    return;
                }

                // External opening is tried first; only when tryOpenExternal returns false is the
                // URL loaded in WebviewActivity with the title bar hidden.
                if (!ActivityUtils.tryOpenExternal(activity, url)) {
                    Bundle webundle = new Bundle();
                    webundle.putString("url", url);
                    webundle.putBoolean("showTitleLin", false);
                    ActivityUtils.startActivity(activity, WebviewActivity.class, webundle);
                }

                // Logged once a URL exists, whichever of the two ways it was opened.
                Analytics.logEvent(10080, bundle1 -> bundle1.putString("scene", "1"));
                break;
            }
        }
    }

    /**
     * Stores "0" under CASH_QUESTIONNAIRE_SUCCESS so showQuestionnaire hides the block from then
     * on, fades the question out and the thank-you view in, and logs event 40022 with the chosen
     * method name.
     */
    private void countWithdrawMethodReport(String method) {
        SPUtils.getInstance().put("CASH_QUESTIONNAIRE_SUCCESS", "0");
        alphaHide(llQuestion);
        alphaShow(flSuccess);
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        Analytics.logEvent(40022, bundle);
    }

    private void showQuestionnaire() {
        // The flag defaults to "1", so the questionnaire block is visible until
        // countWithdrawMethodReport stores "0".
        boolean show = "1".equals(SPUtils.getInstance().getString("CASH_QUESTIONNAIRE_SUCCESS", "1"));
        cashContent.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void getInitData() {
        if (isFirstIn) {
            isFirstIn = false;
            showProDialogCancel();
        }
        getDrawData();
        getMemberInfo();
        // Fetching config only on an empty cache avoids a request on every refresh; when it does
        // arrive, onGetCommonConfig re-runs showRule.
        if (StringUtils.isEmpty(CacheDoubleUtils.getInstance().getString("COMMON_CONFIG", ""))) {
            getCommonConfig();
        }
        getWorkerProfitList();
    }

    @Override
    public void initViews() {
        dealTitleLin();
        disableRefresh();
        leftIcon.setImageResource(R.mipmap.ic_back_black);
        titleTv.setText(R.string.withdraw_title);
        rightTv.setText(R.string.withdraw_rule);
        rightTv.setTextColor(getResources().getColor(R.color.txt_999999));
        com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarLightMode(activity);
        cashOutTv.setText(R.string.discount_record);
        titleDev.setVisibility(View.VISIBLE);
        titleDev.setBackgroundResource(R.color.bg_dadada);
        // Uses the cached balance right away so the header is filled before getMemberInfo replies.
        // Empty profit shows "0" and an empty balance shows 0.0 in the yuan format.
        if (UserSession.profitAccountInfo != null) {
            if (StringUtils.isEmpty(UserSession.profitAccountInfo.getProfit())) {
                coinTv.setText("0");
            } else {
                coinTv.setText(StringUtils.safeString(UserSession.profitAccountInfo.getProfit()));
            }
            if (StringUtils.isEmpty(UserSession.profitAccountInfo.getBalance())) {
                cashTv.setText(getString(R.string.yuan, "0.0"));
            } else {
                cashTv.setText(getString(R.string.yuan, AmountFormatter.format(UserSession.profitAccountInfo.getBalance())));
            }
        }
        typeGridAdapter = new DrawMoneyTypeAdapter(activity);
        typeGv.setAdapter(typeGridAdapter);
        // Tapping a method reloads its amount grids and account panel and, with report set to
        // true, logs event 40044.
        typeGv.setOnItemClickListener((parent, view2, position, id) -> {
            showInitData(position, true);
        });
        acAdapter = new DrawMoneyAdapter(activity);
        acGv.setAdapter(acAdapter);
        // Selecting in one amount grid clears the other, so at most one of acAdapter and
        // dayAdapter holds a selection when performDraw runs.
        acGv.setOnItemClickListener((parent, view2, position, id) -> {
            acAdapter.setSelectedPosition(position);
            dayAdapter.setSelectedPosition(-1);
        });
        dayAdapter = new DrawMoneyAdapter(activity);
        dayGv.setAdapter(dayAdapter);
        dayGv.setOnItemClickListener((parent, view2, position, id) -> {
            dayAdapter.setSelectedPosition(position);
            acAdapter.setSelectedPosition(-1);
        });

        // Maps dialog messages to doBind calls for backPlatForm. 1001 carries one account string
        // with no holder name. 3001 carries a String array whose index 0 is the holder name and
        // index 1 the account. 3002 carries one account with an empty name. Other codes are left
        // unhandled.
        weakHandler = new SafeHandler(msg -> {
            if (msg.what == 1001) {
                doBind((String) msg.obj, null, backPlatForm);
                return true;
            } else if (msg.what == 3001) {
                String[] accounts = (String[]) msg.obj;
                doBind(accounts[1], accounts[0], backPlatForm);
                return true;
            } else if (msg.what == 3002) {
                String account = (String) msg.obj;
                doBind(account, "", backPlatForm);
                return true;
            }

            return false;
        });
        // Masks the IFSC field's displayed text through MaskingTransformationMethod; getText still
        // returns the full code that performDraw reads.
        edi3.setTransformationMethod(new MaskingTransformationMethod());
        // showRule runs here with whatever config is cached; if nothing is cached yet,
        // onGetCommonConfig calls it again once the config arrives.
        getInitData();
        showRule();

        // Waits for the first global layout so the banner container has been laid out before an ad
        // is loaded into it.
        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener inside its first callback makes it one-shot; otherwise
                // every later layout pass would call back again.
                mSwipeRefreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (!hasShowBottomNativeAd) {
                    initBannerAd();
                }
            }
        });

        // The interstitial is shown only when UserSession allows it and the ad manager already has
        // the ad ready; nothing is loaded here on demand.
        if (UserSession.shouldShowWithdrawInterstitial(activity)) {
            boolean isLoaded = MultiPriceAdManager.getInstance().isAdReady("AD_POSITION_WITHDRAW_INTERSTITIAL_NATIVE");
            if (isLoaded) {
                MPAdItem item = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_WITHDRAW_INTERSTITIAL_NATIVE");
                if (item != null) {
                    // Gives the ad item a fresh random tag for release before handing it to the
                    // dialog.
                    item.setTagForRelease(UUID.randomUUID().toString());
                }
                InterstitialAdDialog.show(activity, "AD_POSITION_WITHDRAW_INTERSTITIAL_NATIVE", item, null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases GuideMoneyGiftPop's state when the fragment is destroyed.
        GuideMoneyGiftPop.Companion.release();
    }

    /**
     * Entry point of the withdraw button. It resolves the platform from the selected type,
     * validates typed bank or Paytm data when no account is bound, and picks the amount and config
     * id. It then either shows a fee confirmation or goes on through dealWithdrawBtn at once.
     */
    private void performDraw() {
        if (typeGridAdapter.items.size() > 0) {

            // A non-empty type grid with no selection is logged as a warning and the withdrawal is
            // abandoned.
            if(typeGridAdapter.getSelectedPosition() < 0) {
                Logger.warn("========注意查看是否有逻辑错误========");
                return;
            }

            backPlatForm = typeGridAdapter.items.get(typeGridAdapter.getSelectedPosition()).getPlatform();
        }
        // Typed fields are checked only for platforms 4 and 5 and only before any account is
        // bound; bound accounts and the other platforms skip this block.
        if (!hasBundAccount && (backPlatForm == 4 || backPlatForm == 5)) {
            if (backPlatForm == 4) {
                bankAccountStr = ediBank.getText().toString();
                // Each failed check clears or focuses the offending field and shows a toast, and
                // returns before any request is made.
                if (StringUtils.isEmpty(bankAccountStr)) {
                    ediBank.setText("");
                    ediBank.requestFocus();
                    ToastUtil.showResource(activity, R.string.please_enter_account_number);
                    return;
                }

                // Account numbers shorter than 8 characters are rejected, for example a 7-digit
                // entry; the cursor is moved to the end of the field for editing.
                if (bankAccountStr.length() < 8) {
                    ToastUtil.showResource(activity, R.string.invalid_bank_account);
                    ediBank.requestFocus();
                    ediBank.setSelection(bankAccountStr.length());
                    return;
                }

                bankNameStr = edi2.getText().toString();
                if (StringUtils.isEmpty(bankNameStr)) {
                    edi2.setText("");
                    edi2.requestFocus();
                    ToastUtil.showResource(activity, R.string.please_enter_account_holder_name);
                    return;
                }
                // Uppercasing with Locale.ENGLISH keeps the result independent of the device
                // language, so the letters can be checked against the A-Z pattern below.
                ifscCodeStr = edi3.getText().toString().toUpperCase(Locale.ENGLISH);
                if (StringUtils.isEmpty(ifscCodeStr)) {
                    edi3.setText("");
                    edi3.requestFocus();
                    ToastUtil.showResource(activity, R.string.please_enter_ifsc_code);
                    return;
                }
                // The code must be four uppercase letters, the digit 0, then six letters or
                // digits; for example ABCD0123456 has that shape, while ABCD1123456 does not
                // because the fifth character is not 0.
                boolean isIfsc =
                        RegexKt.matches(ifscCodeStr,
                                "[A-Z]{4}0[0-9A-Za-z]{6}");
                if (!isIfsc) {
                    ToastUtil.showResource(activity, R.string.invalid_bank_account);
                    return;
                }
            } else if (backPlatForm == 5) {
                // The Paytm path only requires a non-empty account string.
                paytmAccountStr = ediPaytm.getText().toString();
                if (StringUtils.isEmpty(paytmAccountStr)) {
                    ediPaytm.setText("");
                    ediPaytm.requestFocus();
                    ToastUtil.showResource(activity, R.string.please_enter_paytm_account);
                    return;
                }
            }
        }

        if (typeGridAdapter.items.size() > 0) {
            // The ac grid's selection takes priority; the day grid is read only when the ac grid
            // has nothing selected.
            if (acAdapter.getSelectedPosition() > -1) {
                backAmount = acAdapter.items.get(acAdapter.getSelectedPosition()).getAmount();
                configId = acAdapter.items.get(acAdapter.getSelectedPosition()).getId();
            } else if (dayAdapter.getSelectedPosition() > -1) {
                backAmount = dayAdapter.items.get(dayAdapter.getSelectedPosition()).getAmount();
                configId = dayAdapter.items.get(dayAdapter.getSelectedPosition()).getId();
            }
            // With neither grid selected the user is asked to choose an amount and nothing is
            // sent.
            if (acAdapter.getSelectedPosition() == -1 && dayAdapter.getSelectedPosition() == -1) {
                ToastUtil.showResource(activity, R.string.please_select_withdraw_amount);
                return;
            }

            // The fee check and the amount shown on the result view use the day grid's item at its
            // selected position.
            final DrawMoneyItem item = dayAdapter.items.get(dayAdapter.getSelectedPosition());
            // hasFee_pri and finalFee_pri were set by getDrawData. With a fee, the result view
            // shows the fee as a negative amount and the net amount, and the user must confirm in
            // a dialog first.
            if (item.isHasFee_pri()) {
                bankFeeLin.setVisibility(View.VISIBLE);
                resultBankFeeTv.setText("-" + activity.getResources().getString(R.string.yuan, item.getFinalFee_pri()));

                // Net amount is the item amount minus the final fee, rounded to two decimals; for
                // example amount "100" and final fee "7.00" display as 93.00.
                float orginAmount = Float.parseFloat(item.getAmount());
                float feeAmount = Float.parseFloat(item.getFinalFee_pri());
                float realAmount = orginAmount - feeAmount;
                drawAmountTv.setText(activity.getResources().getString(R.string.yuan, new DecimalFormat("0.00").format(realAmount)));

                AlertDialog forcedialog;
                forcedialog = new AlertDialog.Builder(getContext()).create();
                // Message 1001 from the confirm dialog continues with dealWithdrawBtn and logs
                // event 40047; if the dialog never sends it, nothing is submitted.
                DialogUtils.showConfirmWithdrawDialog(getContext(), item, new SafeHandler(msg -> {
                    if (msg.what == 1001) {
                        dealWithdrawBtn();
                        Analytics.logEvent(40047);
                    }
                    return false;
                }), forcedialog);

                // Event 40046 marks that the fee confirmation was shown, whether or not the user
                // goes on to accept it.
                Analytics.logEvent(40046);
            } else {
                // Without a fee, the full amount is shown, the fee row is hidden, and the request
                // goes out immediately.
                drawAmountTv.setText(activity.getResources().getString(R.string.yuan, StringUtils.safeString(item.getAmount())));
                bankFeeLin.setVisibility(View.GONE);
                dealWithdrawBtn();
            }

            // Logged on every pass that reaches this point, including when the fee dialog is still
            // waiting for confirmation.
            Analytics.logEvent(40008, bundle -> bundle.putString("money", backAmount));
        } else {
            ToastUtil.showResource(activity, R.string.data_exception);
        }
    }

    private void dealWithdrawBtn() {
        // Without a bound account, the typed bank or Paytm data is bound first; doBind's success
        // then calls doWithDraw because justBind is false. Other platforms do nothing here while
        // unbound. With a bound account the withdrawal is sent directly.
        if (!hasBundAccount) {
            if (backPlatForm == 4) {
                doBind(bankAccountStr, bankNameStr, backPlatForm);
            } else if (backPlatForm == 5) {
                doBind(paytmAccountStr, "", backPlatForm);
            }
        } else {
            doWithDraw();
        }
    }

    /**
     * Selects the method at postion and updates the account panel and both amount grids for its
     * platform. When no account is bound, bank and Paytm reveal their input fields, and the other
     * platforms show the goBind link. When an account is bound, the panel shows that account's
     * details.
     */
    private void showInitData(int postion, boolean report) {
        typeGridAdapter.setSelectedPosition(postion);
        DrawMoneyBindsItem item = typeGridAdapter.items.get(postion);
        // The platform comes from the type item, not from the position, because getDrawData builds
        // the grid in a fixed platform order and may filter it down to one bound type.
        platform = item.getPlatform();

        switch (platform) {
            case 4:
                typeTv.setText(R.string.bank_account);

                // An unbound bank method shows the account number, holder name and IFSC inputs and
                // hides the Paytm input.
                if (!hasBundAccount) {
                    typeInfoTv.setText(getResources().getString(R.string.withdraw_bankcard_unbund));
                    typeInfoTv.setTextColor(getResources().getColor(R.color.bg_FF5252));
                    accountIcon.setVisibility(View.VISIBLE);
                    ediLin.setVisibility(View.VISIBLE);
                    ediPaytm.setVisibility(View.GONE);
                    ediBank.setVisibility(View.VISIBLE);
                    edi2.setVisibility(View.VISIBLE);
                    ifscCodeRe.setVisibility(View.VISIBLE);
                } else {
                    typeInfoTv.setTextColor(getResources().getColor(R.color.txt_999999));
                    typeInfoTv.setVisibility(View.VISIBLE);
                    goBind.setVisibility(View.GONE);
                    // The bound bank account number is masked before display, while the holder
                    // name and IFSC code are shown as stored.
                    backAccount = StringUtils.safeString(typeGridAdapter.items.get(postion).getAccount());
                    backAccount = StringUtils.mask(backAccount);
                    backWithdrawAccount = StringUtils.safeString(typeGridAdapter.items.get(postion).getName());
                    backBankCode = StringUtils.safeString(typeGridAdapter.items.get(postion).getBankCode());
                    typeInfoTv.setText(getResources().getString(R.string.withdraw_bankcard_account) + backAccount + "\n" +
                            getResources().getString(R.string.accouont_holder_name) + "：" + backWithdrawAccount + "\n" +
                            getResources().getString(R.string.ifsc_code) + "：" + backBankCode);
                    accountIcon.setVisibility(View.GONE);
                    ediLin.setVisibility(View.GONE);
                }
                // Clamps the kept selection to the new list; a selection at position 3 on a
                // two-item list becomes 1. An empty list gives size minus 1, which is -1, so the
                // selection clears.
                acAdapter.setItems(bankAcArray);
                if (acAdapter.getSelectedPosition() > bankAcArray.size() - 1) {
                    acAdapter.setSelectedPosition(bankAcArray.size() - 1);
                }
                dayAdapter.setItems(bankDayArray);
                if (dayAdapter.getSelectedPosition() > bankDayArray.size() - 1) {
                    dayAdapter.setSelectedPosition(bankDayArray.size() - 1);
                }
                break;
            case 3:
                // UPI, WeChat and Alipay have no inline fields; when unbound they show goBind,
                // which opens bindCashAccount for the platform.
                if (!hasBundAccount) {
                    typeInfoTv.setText(getResources().getString(R.string.withdraw_upi_unbund));
                    typeInfoTv.setTextColor(getResources().getColor(R.color.bg_FF5252));
                    goBind.setVisibility(View.VISIBLE);
                    accountIcon.setVisibility(View.VISIBLE);
                } else {
                    typeInfoTv.setTextColor(getResources().getColor(R.color.txt_999999));
                    typeInfoTv.setVisibility(View.VISIBLE);
                    goBind.setVisibility(View.GONE);
                    backWithdrawAccount = StringUtils.safeString(typeGridAdapter.items.get(postion).getName());
                    typeInfoTv.setText(getResources().getString(R.string.withdraw_upi_account) + backWithdrawAccount);
                    accountIcon.setVisibility(View.GONE);
                }
                acAdapter.setItems(upiAcArray);
                if (acAdapter.getSelectedPosition() > upiAcArray.size() - 1) {
                    acAdapter.setSelectedPosition(upiAcArray.size() - 1);
                }
                dayAdapter.setItems(upiDayArray);
                if (dayAdapter.getSelectedPosition() > upiDayArray.size() - 1) {
                    dayAdapter.setSelectedPosition(upiDayArray.size() - 1);
                }
                break;
            case 5:
                // An unbound Paytm method shows only the Paytm account input, hiding the bank
                // inputs and the IFSC row.
                typeTv.setText(R.string.paytm);

                if (!hasBundAccount) {
                    typeInfoTv.setText(getResources().getString(R.string.fee_free_paytm));
                    typeInfoTv.setTextColor(getResources().getColor(R.color.bg_FF5252));
                    accountIcon.setVisibility(View.VISIBLE);
                    ediLin.setVisibility(View.VISIBLE);
                    ediPaytm.setVisibility(View.VISIBLE);
                    ediBank.setVisibility(View.GONE);
                    edi2.setVisibility(View.GONE);
                    ifscCodeRe.setVisibility(View.GONE);

                } else {
                    typeInfoTv.setTextColor(getResources().getColor(R.color.txt_999999));
                    typeInfoTv.setVisibility(View.VISIBLE);
                    goBind.setVisibility(View.GONE);
                    // For Paytm the bound account number itself is shown, not the name used by the
                    // UPI, WeChat and Alipay branches.
                    backWithdrawAccount = StringUtils.safeString(typeGridAdapter.items.get(postion).getAccount());
                    typeInfoTv.setText(getResources().getString(R.string.withdraw_paytm_account) + backWithdrawAccount);
                    accountIcon.setVisibility(View.GONE);
                    ediLin.setVisibility(View.GONE);
                }
                acAdapter.setItems(paytmAcArray);
                if (acAdapter.getSelectedPosition() > paytmAcArray.size() - 1) {
                    acAdapter.setSelectedPosition(paytmAcArray.size() - 1);
                }
                dayAdapter.setItems(paytmDayArray);
                if (dayAdapter.getSelectedPosition() > paytmDayArray.size() - 1) {
                    dayAdapter.setSelectedPosition(paytmDayArray.size() - 1);
                }
                break;
            case 1:
                // An unbound WeChat or Alipay method hides the info text entirely and only shows
                // the bind link.
                if (!hasBundAccount) {
                    typeInfoTv.setText(getResources().getString(R.string.withdraw_wechat_account) + getResources().getString(R.string.unbind));
                    typeInfoTv.setVisibility(View.GONE);
                    accountIcon.setVisibility(View.VISIBLE);
                    goBind.setVisibility(View.VISIBLE);
                } else {
                    typeInfoTv.setVisibility(View.VISIBLE);
                    goBind.setVisibility(View.GONE);
                    backWithdrawAccount = StringUtils.safeString(typeGridAdapter.items.get(postion).getName());
                    typeInfoTv.setText(getResources().getString(R.string.withdraw_wechat_account) + backWithdrawAccount);
                    accountIcon.setVisibility(View.GONE);
                }
                acAdapter.setItems(weixinAcArray);
                if (acAdapter.getSelectedPosition() > weixinAcArray.size() - 1) {
                    acAdapter.setSelectedPosition(weixinAcArray.size() - 1);
                }
                dayAdapter.setItems(weixinDayArray);
                if (dayAdapter.getSelectedPosition() > weixinDayArray.size() - 1) {
                    dayAdapter.setSelectedPosition(weixinDayArray.size() - 1);
                }
                break;
            case 2:
                if (!hasBundAccount) {
                    typeInfoTv.setText(getResources().getString(R.string.withdraw_alipay_account) + getResources().getString(R.string.unbind));
                    typeInfoTv.setVisibility(View.GONE);
                    goBind.setVisibility(View.VISIBLE);
                    accountIcon.setVisibility(View.VISIBLE);
                } else {
                    typeInfoTv.setVisibility(View.VISIBLE);
                    goBind.setVisibility(View.GONE);
                    backWithdrawAccount = StringUtils.safeString(typeGridAdapter.items.get(postion).getName());
                    typeInfoTv.setText(getResources().getString(R.string.withdraw_alipay_account) + backWithdrawAccount);
                    accountIcon.setVisibility(View.GONE);
                }
                acAdapter.setItems(aliAcArray);
                if (acAdapter.getSelectedPosition() > aliAcArray.size() - 1) {
                    acAdapter.setSelectedPosition(aliAcArray.size() - 1);
                }
                dayAdapter.setItems(aliDayArray);
                if (dayAdapter.getSelectedPosition() > aliDayArray.size() - 1) {
                    dayAdapter.setSelectedPosition(aliDayArray.size() - 1);
                }
                break;
        }

        // Only user taps pass report as true; selections made by getDrawData after loading are not
        // logged.
        if(report) {
            Analytics.logEvent(40044, bundle -> bundle.putString("type", "" + platform));
        }
    }

    /**
     * 获取抽成数据
     */
    private void getDrawData() {
        // Fetches the withdraw options and bound accounts, computes each option's net fee, and
        // sorts options into per-platform lists. It then builds the method grid and selects either
        // the type matching backPlatForm or the first one.
        MediaApi.getWithdraw(activity, WithdrawInfoResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                // Ignores responses that arrive after the fragment is destroyed, before touching
                // any view.
                if (isDestroy) return;
                disProDialog();
                WithdrawInfoResponse response = (WithdrawInfoResponse) data;
                if (response != null && response.getData() != null) {
                    WithdrawInfoData withdrawInfoData = response.getData();
                    // All lists are cleared first so a reload, such as the one after a bind, does
                    // not append duplicates.
                    weixinDayArray.clear();
                    weixinAcArray.clear();
                    aliDayArray.clear();
                    aliAcArray.clear();
                    upiDayArray.clear();
                    upiAcArray.clear();
                    bankDayArray.clear();
                    bankAcArray.clear();
                    paytmAcArray.clear();
                    paytmDayArray.clear();

                    // An empty fee or a fee of 0 means no fee. Otherwise the final fee is the fee
                    // minus feeDeduct, where an empty feeDeduct counts as 0, and it is kept only
                    // when positive. A fee string that is not a number makes parseFloat throw.
                    if (withdrawInfoData.getConfigs() != null && withdrawInfoData.getConfigs().size() > 0) {
                        for (DrawMoneyItem item : withdrawInfoData.getConfigs()) {
                            if (!StringUtils.isEmpty(item.getFee())) {
                                float itemFee = Float.parseFloat(item.getFee());
                                if(itemFee != 0.0f) {
                                    //提现平台手续费处理（预估真实到账金额时, 平台手续费减去抽成）
                                    float mFeeDeduct =
                                            StringUtils.isEmpty(item.getFeeDeduct()) ? 0.00f : Float.parseFloat(item.getFeeDeduct());
                                    // For example fee "10" and feeDeduct "3" give final fee 7.00
                                    // with hasFee_pri true, while fee "5" and feeDeduct "5" give 0
                                    // and hasFee_pri false.
                                    float mFinalFee = itemFee - mFeeDeduct;
                                    if (mFinalFee > 0) {
                                        item.setHasFee_pri(true);
                                        item.setFinalFee_pri(new DecimalFormat("0.00").format(mFinalFee));
                                    } else {
                                        item.setHasFee_pri(false);
                                    }
                                } else {
                                    item.setHasFee_pri(false);
                                }
                            } else {
                                item.setHasFee_pri(false);
                            }
                            // Configs are sorted into the day lists only; an item whose platform
                            // is not 1 to 5 is dropped.
                            if (item.getPlatform() == 1) {
                                weixinDayArray.add(item);
                            } else if (item.getPlatform() == 2) {
                                aliDayArray.add(item);
                            } else if (item.getPlatform() == 3) {
                                upiDayArray.add(item);
                            } else if (item.getPlatform() == 4) {
                                bankDayArray.add(item);
                            } else if (item.getPlatform() == 5) {
                                paytmDayArray.add(item);
                            }
                        }
                    }

                    // A method appears only if its platform has options. The grid order is
                    // platforms 1, 2, 3, 5, then 4, and each entry copies the account and name of
                    // a matching bind; when several binds match, the last one wins.
                    ArrayList<DrawMoneyBindsItem> drawMoneyTypeItems = new ArrayList<>();

                    if (weixinDayArray.size() > 0 || weixinAcArray.size() > 0) {
                        DrawMoneyBindsItem item = new DrawMoneyBindsItem();
                        item.setPlatform(1);
                        if (withdrawInfoData.getBinds() != null && withdrawInfoData.getBinds().size() > 0) {
                            for (DrawMoneyBindsItem bind : withdrawInfoData.getBinds()) {
                                if (bind.getPlatform() == 1) {
                                    item.setAccount(bind.getAccount());
                                    item.setName(bind.getName());
                                }
                            }
                        }

                        drawMoneyTypeItems.add(item);
                    }

                    if (aliDayArray.size() > 0 || aliAcArray.size() > 0) {
                        DrawMoneyBindsItem item = new DrawMoneyBindsItem();
                        item.setPlatform(2);
                        if (withdrawInfoData.getBinds() != null && withdrawInfoData.getBinds().size() > 0) {
                            for (DrawMoneyBindsItem bind : withdrawInfoData.getBinds()) {
                                if (bind.getPlatform() == 2) {
                                    item.setAccount(bind.getAccount());
                                    item.setName(bind.getName());
                                }
                            }
                        }

                        drawMoneyTypeItems.add(item);
                    }

                    if (upiDayArray.size() > 0 || upiAcArray.size() > 0) {
                        DrawMoneyBindsItem item = new DrawMoneyBindsItem();
                        item.setPlatform(3);
                        if (withdrawInfoData.getBinds() != null && withdrawInfoData.getBinds().size() > 0) {
                            for (DrawMoneyBindsItem bind : withdrawInfoData.getBinds()) {
                                if (bind.getPlatform() == 3) {
                                    item.setAccount(bind.getAccount());
                                    item.setName(bind.getName());
                                }
                            }
                        }

                        drawMoneyTypeItems.add(item);
                    }

                    if (paytmDayArray.size() > 0 || paytmAcArray.size() > 0) {
                        DrawMoneyBindsItem item = new DrawMoneyBindsItem();
                        item.setPlatform(5);
                        if (withdrawInfoData.getBinds() != null && withdrawInfoData.getBinds().size() > 0) {
                            for (DrawMoneyBindsItem bind : withdrawInfoData.getBinds()) {
                                if (bind.getPlatform() == 5) {
                                    item.setAccount(bind.getAccount());
                                    item.setName(bind.getName());
                                    // A bound Paytm account switches on the adapter's show flag.
                                    typeGridAdapter.setShowFlag(true);
                                }
                            }
                        }

                        drawMoneyTypeItems.add(item);
                    }

                    if (bankDayArray.size() > 0 || bankAcArray.size() > 0) {
                        DrawMoneyBindsItem item = new DrawMoneyBindsItem();
                        item.setPlatform(4);
                        if (withdrawInfoData.getBinds() != null && withdrawInfoData.getBinds().size() > 0) {
                            for (DrawMoneyBindsItem bind : withdrawInfoData.getBinds()) {
                                if (bind.getPlatform() == 4) {
                                    item.setAccount(bind.getAccount());
                                    // Bank entries take the holder name from accountName, not
                                    // name, and also carry the bank code shown as IFSC in
                                    // showInitData.
                                    item.setName(bind.getAccountName());
                                    item.setBankCode(bind.getBankCode());
                                }
                            }
                        }

                        drawMoneyTypeItems.add(item);
                    }
                    // Stays true unless a type matching the previous backPlatForm is found, in
                    // which case that type is selected instead of the first one.
                    boolean selectFirstType = true;
                    if (drawMoneyTypeItems.size() > 0) {
                        ArrayList<DrawMoneyBindsItem> realType = new ArrayList<>();
                        // Any bind marks the user as bound and narrows the grid to the platform of
                        // the first bind. If no method offers that platform, the full list is
                        // kept.
                        if (withdrawInfoData.getBinds() != null && withdrawInfoData.getBinds().size() > 0) {
                            hasBundAccount = true;

                            DrawMoneyBindsItem myType = withdrawInfoData.getBinds().get(0);
                            for (DrawMoneyBindsItem type : drawMoneyTypeItems) {
                                if (type.getPlatform() - myType.getPlatform() == 0) {
                                    realType.add(type);
                                }
                            }
                        }
                        typeGridAdapter.setItems(realType.size() > 0 ? realType : drawMoneyTypeItems);
                        int i = 0;
                        // Restores the method used before the reload, for example Paytm after a
                        // Paytm bind, so the user stays on the same method.
                        for (DrawMoneyBindsItem bindItem : typeGridAdapter.items) {
                            if (backPlatForm - bindItem.getPlatform() == 0) {
                                showInitData(i, false);
                                selectFirstType = false;
                                break;
                            }
                            i++;
                        }

                        if (selectFirstType) {
                            showInitData(0, false);
                        }
                    }
                }
            }

            @Override
            public void onError(int type, String errerMsg, Object data) {
                // The progress dialog is dismissed and the server message shown; this handler has
                // no isDestroy check.
                disProDialog();
                ToastUtil.showBottom(activity, errerMsg);
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getMemberInfo() {
        // Refreshes member data. It stores member, binds, invite totals and the account in
        // UserSession, then updates the balance and coin texts from the fresh account.
        MediaApi.getMemberHome(activity, MemberHomeResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                if (isDestroy) return;
                finishRefresh();
                MemberHomeResponse response = (MemberHomeResponse) data;
                if (response != null && response.getData() != null) {
                    MemberHomeData homeData = response.getData();
                    // UserSession is updated before the views so other screens reading the session
                    // see the new values.
                    UserSession.saveMemberInfo(homeData.getMember());
                    UserSession.saveBinds(homeData.getBinds());
                    MemberStatisticsInfo statisticsInfo = homeData.getStatistics();
                    if (statisticsInfo != null) {
                        UserSession.setTotalInviterProfit(statisticsInfo.getTotalInviterProfit());
                    }
                    // A missing account leaves both the cached account and the header texts
                    // unchanged.
                    ProfitAccountInfo profitAccountInfo = homeData.getAccount();
                    if (profitAccountInfo != null) {
                        UserSession.profitAccountInfo = homeData.getAccount();

                        if (StringUtils.isEmpty(UserSession.profitAccountInfo.getBalance())) {
                            cashTv.setText(getString(R.string.yuan, "0.0"));
                        } else {
                            cashTv.setText(getString(R.string.yuan, AmountFormatter.format(UserSession.profitAccountInfo.getBalance())));
                        }
                        coinTv.setText(StringUtils.safeString(profitAccountInfo.getProfit()));
                    }
                }
            }

            @Override
            public void onError(int type, String errerMsg, Object data) {
                if (isDestroy) return;
                finishRefresh();
                ToastUtil.showBottom(activity, errerMsg);
            }
        });
    }

    @Override
    protected void onGetCommonConfig() {
        super.onGetCommonConfig();
        showRule();
    }

    private void showRule() {
        // Each config key is optional; a missing item leaves the rule text or the rate line as it
        // was.
        CommonConfigItem item = UserSession.getCommonConfig(activity, "DICT_RULE_TEXT_WITHDRAW");
        if (item != null) {
            withDrawRule = StringUtils.safeString(item.getValue());
        }

        CommonConfigItem commonConfigItem = UserSession.getCommonConfig(activity, "DICT_PROFIT_EXCHANGE_RATE");
        if (commonConfigItem != null) {
            // The rate line appends " 1:" and the config value to the label; a value of "1000",
            // for example, gives the label followed by " 1:1000".
            rateTv.setText(getResources().getString(R.string.time_rate) + " 1:" + StringUtils.safeString(commonConfigItem.getValue()));
        }
    }

    private void showWithDrawRuleDialog() {
        AlertDialog withDrawforcedialog;
        withDrawforcedialog = new AlertDialog.Builder(getContext()).create();
        // Shows withDrawRule in a rule dialog and logs event 40007; the text is null until
        // showRule has found the config.
        DialogUtils.showRuleDialog(activity, getResources().getString(R.string.withdraw_rule), withDrawRule, withDrawforcedialog);
        Analytics.logEvent(40007);
    }

    private void getWorkerProfitList() {
        // Loads recent payouts into the ViewFlipper ticker, one inflated row per item, and hides
        // the ticker when the list is empty or the request fails.
        MediaApi.getWorkerProfitList(activity, WorkerProfitListResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                if (isDestroy) return;
                WorkerProfitListResponse mResponse = (WorkerProfitListResponse) data;
                if (mResponse != null && mResponse.getData() != null && mResponse.getData().size() > 0) {
                    flipperLin.setVisibility(View.VISIBLE);
                    // Stopping the flipper and removing old rows before adding new ones keeps
                    // repeated refreshes from stacking duplicate rows.
                    viewFlipper.stopFlipping();
                    viewFlipper.removeAllViews();
                    View view;
                    for (WorkerProfitListItem item : mResponse.getData()) {
                        view = View.inflate(activity, R.layout.layout_mycoin_flipper, null);
                        TextView nameTv = view.findViewById(R.id.nameTv);
                        nameTv.setText(activity.getString(R.string.receive_by_worker_justnow, StringUtils.safeString(item.getName()), item.getProfit()));
                        viewFlipper.addView(view);
                    }
                    viewFlipper.startFlipping();
                } else {
                    flipperLin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int type, String errerMsg, Object data) {
                if (isDestroy) return;
                flipperLin.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (!StringUtils.isEmpty(msg)) {
            if (msg.equals("SUBMMIT_WECHAT_CODE")) {
                // A pending hasJumpLogin consumes this one event and clears itself, so no bind is
                // attempted this time.
                if (hasJumpLogin) {
                    hasJumpLogin = false;
                    return;
                }
                // The code is read from the CacheDoubleUtils entry WECHAT_CODE; an empty value
                // skips the bind.
                String tempCode = CacheDoubleUtils.getInstance().getString("WECHAT_CODE", "");
                if (!StringUtils.isEmpty(tempCode)) {
                    showProDialogCancel();
                    doBindWechat(tempCode);
                }
            } else if (msg.equals("LOGIN_SUCCESS")) {
                getInitData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IFSCMessage ifscMessage) {
        if(ifscMessage == null || isDestroy || StringUtils.isEmpty(ifscMessage.getCode())) {
            return;
        }

        edi3.setText(ifscMessage.getCode());
    }

    /**
     * Exchanges a WeChat code for an account through postBind, then binds that account as platform
     * 1 through doBind.
     */
    private void doBindWechat(String code) {
        showProDialogCancel();
        MediaApi.postBind(activity, BindWechatResponse.class, new HttpClient.HeaderCallback<Object>() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap<String, Object> headers) {
                // The source and the code go in the request headers, as the other requests in this
                // screen do.
                headers.put("source", "wechat");
                headers.put("code", code);
                return headers;
            }

            @Override
            public void onSuccess(Object data) {
                disProDialog();
                if (isDestroy) return;
                BindWechatResponse response = (BindWechatResponse) data;
                if (response != null && response.getData() != null) {
                    // The returned account is passed to doBind with no holder name, so the
                    // accountName header is left out.
                    String nickName = response.getData().getAccount();
                    doBind(nickName, null, 1);
                }
            }

            @Override
            public void onError(int type, String errerMsg, Object data) {
                if (isDestroy) return;
                disProDialog();
                ToastUtil.showBottom(activity, errerMsg);
            }
        });
    }

    /**
     * Binds a payout account through postWithdrawBind. On success it reloads the data, closes the
     * input dialog for the matching platform, and either withdraws or only refreshes depending on
     * justBind. Failures are shown as a toast and logged as event 10059.
     */
    private void doBind(String account, String accountName, final int accountType) {
        // Returns without a request when the activity is already destroyed, so no dialog is shown
        // on a dead window.
        if (isActivityDestroy()) return;
        showProDialogCancel();
        MediaApi.postWithdrawBind(activity, BaseResponse.class, new HttpClient.HeaderCallback<Object>() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap<String, Object> headers) {
                headers.put("platform", accountType);
                headers.put("account", account);
                // accountName is sent only when non-empty, so both null and "" leave the header
                // out.
                if (!TextUtils.isEmpty(accountName)) {
                    headers.put("accountName", accountName);
                }
                if (accountType == 4) {
                    // The bank code comes from the ifscCodeStr field, not from the arguments, so
                    // it is whatever performDraw last read from edi3, and empty before that.
                    headers.put("bankCode", ifscCodeStr);
                }
                return headers;
            }

            @Override
            public void onSuccess(Object data) {
                disProDialog();
                if(isDestroy) {
                    return;
                }

                getInitData();
                // The input dialog is dismissed only when the bound platform equals backPlatForm;
                // a WeChat bind through doBindWechat uses platform 1.
                if (inputCashAccountDialog != null && accountType == backPlatForm) {
                    inputCashAccountDialog.dismiss();
                }

                // With justBind false the bind was a step of a withdrawal, so doWithDraw follows
                // at once using the backAmount and configId chosen in performDraw.
                if (!justBind) {
                    doWithDraw();
                } else {
                    getInitData();
                }

                // Event 40011 records the bound account, scene 2 and the platform type.
                Analytics.logEvent(40011, bundle -> {
                    bundle.putString("account", account);
                    bundle.putString("scene", "2");
                    bundle.putString("type", String.valueOf(accountType));
                });

                // Notifies GuideMoneyGiftPop of the bind after the analytics event.
                GuideMoneyGiftPop.Companion.onBindSuccess();
            }

            @Override
            public void onError(int type, String errerMsg, Object data) {
                if (!isDestroy) {
                    disProDialog();
                    ToastUtil.showBottom(activity, errerMsg);
                }

                // Logged even after destruction; the toast is skipped then, but the failure still
                // reaches analytics with the platform and error type.
                Analytics.logEvent(10059, bundle -> {
                    bundle.putString("method", "" + accountType);
                    bundle.putString("scene", "2");
                    bundle.putString("type", String.valueOf(type));
                });
            }
        });
    }

    /**
     * Loads the native ad for the result view into resultBottomFl and hides the container when
     * loading or showing fails.
     */
    private void showWithdrawResultBannerAd() {
        // Set before the request so a second successful withdrawal on the same screen does not
        // request the result ad again.
        hasShowResultBottomNativeAd = true;
        MultiPriceAdManager.getInstance().showAd(activity, "AD_POSITION_WITHDRAW_RESULT_BANNER_NATIVE", new OnLoadMultipriceAdListener() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> result) {
                // Callbacks arriving while inShow is false are ignored, so views are not changed
                // while the fragment is not showing.
                if (!inShow) return;
                MPAdItem item = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_WITHDRAW_RESULT_BANNER_NATIVE");
                MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, "AD_POSITION_WITHDRAW_RESULT_BANNER_NATIVE", resultBottomFl, item, new AdCallback() {
                    @Override
                    public void onError() {
                        if (inShow) {
                            if (!isActivityDestroy() && resultBottomFl != null) {
                                resultBottomFl.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }

            @Override
            public void onLoadFail(boolean result) {
                // Load failure hides the empty container only while the fragment is showing and
                // its activity is alive.
                if (!inShow) return;
                if (!isActivityDestroy()) {
                    if (resultBottomFl != null)
                        resultBottomFl.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * 提现
     */
    private void doWithDraw() {
        // Submits the withdrawal for backPlatForm, backAmount and configId. On success it swaps
        // the form for the result view, fills the method label and masked account name, and
        // triggers the guide pops. Errors are routed by type.
        showProDialogCancel();
        MediaApi.postWithdraw(activity, WithdrawResponse.class, new HttpClient.HeaderCallback<Object>() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap<String, Object> headers) {
                headers.put("platform", backPlatForm);
                headers.put("amount", backAmount);
                // configId is sent as a string made by concatenation, so the default 0 is sent as
                // "0" when no config was picked.
                headers.put("configId", "" + configId);
                return headers;
            }

            @Override
            public void onSuccess(Object data) {
                disProDialog();
                if (isDestroy) return;
                // The whole refreshable form is hidden and resultRe shown, so the screen stays on
                // the result until it is left.
                mSwipeRefreshLayout.setVisibility(View.GONE);
                resultRe.setVisibility(View.VISIBLE);
                if (!hasShowResultBottomNativeAd) {
                    showWithdrawResultBannerAd();
                }
                GuideMoneyGiftPop.Companion.onWithdrawSuccess();
                GuideScoringPop.Companion.loadAndShowGuide(activity);
                WithdrawResponse response = (WithdrawResponse) data;
                if (response != null && response.getData() != null) {
                    WithdrawResData result = response.getData();
                    // Platform codes are labelled here as 1 WeChat, 2 Alipay, 3 UPI, 4 bank and 5
                    // Paytm; any other code leaves the label unchanged.
                    if (result.getPlatform() == 1) {
                        drawTypeTv.setText(R.string.wechat);
                    } else if (result.getPlatform() == 2) {
                        drawTypeTv.setText(R.string.alipay);
                    } else if (result.getPlatform() == 3) {
                        drawTypeTv.setText(R.string.upi);
                    } else if (result.getPlatform() == 4) {
                        drawTypeTv.setText(R.string.bank);
                    } else if (result.getPlatform() == 5) {
                        drawTypeTv.setText(R.string.paytm);
                    }
                    // The returned name is masked before display.
                    String name = StringUtils.mask(StringUtils.safeString(result.getName()));
                    drawAccountTv.setText(name);
                }
                Analytics.logEvent(40009, bundle -> {
                    bundle.putString("scene", "2");
                    bundle.putString("money", backAmount);
                    bundle.putString("account", backWithdrawAccount);
                    bundle.putString("withdrawid", String.valueOf(configId));
                });
            }

            @Override
            public void onError(int type, String errerMsg, Object data) {
                disProDialog();
                // Type 200300 shows the message; 200301 opens the account-input flow for
                // backPlatForm; 401, 402 and 412 show nothing; any other type shows the message.
                if (type == 200300) {
                    ToastUtil.showBottom(activity, errerMsg);
                } else if (type == 200301) {
                    bindCashAccount(backPlatForm);
                } else if (type != 402 && type != 401 && type != 412) {
                    ToastUtil.showBottom(activity, errerMsg);
                }

                // After a 402 the next SUBMMIT_WECHAT_CODE event is ignored once; see
                // onMessageEvent.
                if (type == 402) {
                    hasJumpLogin = true;
                }
            }
        });
    }

    /**
     * Loads the bottom native banner into interactFl and hides that container when showing the ad
     * fails.
     */
    private void initBannerAd() {
        // Set before the request so the layout listener in initViews loads this banner at most
        // once.
        hasShowBottomNativeAd = true;
        MultiPriceAdManager.getInstance().showAd(activity, "AD_POSITION_WITHDRAW_BANNER_NATIVE", new OnLoadMultipriceAdListener() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> result) {
                // Results that arrive while the fragment is not showing are ignored.
                if (!inShow) return;
                MPAdItem item = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_WITHDRAW_BANNER_NATIVE");
                MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, "AD_POSITION_WITHDRAW_BANNER_NATIVE", interactFl, item, new AdCallback() {
                    @Override
                    public void onError() {
                        if (inShow) {
                            if (!isActivityDestroy() && interactFl != null) {
                                interactFl.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }

            @Override
            public void onLoadFail(boolean result) {

            }
        });
    }

    /**
     * Starts account entry for a platform code. 1 posts WITHDRAW_GET_WECHATCODE on the EventBus. 2
     * opens BankAccountDialog, 3 opens PaytmAccountDialog and 5 opens CashAccountDialog, each
     * reporting through weakHandler and kept in inputCashAccountDialog. Any other value, including
     * 4, opens nothing.
     */
    private void bindCashAccount(int type) {
        switch (type) {
            case 1:
                EventBus.getDefault().post("WITHDRAW_GET_WECHATCODE");
                break;
            case 2:
                inputCashAccountDialog = new BankAccountDialog(activity, "", weakHandler, null).showDialog();
                break;
            case 3:
                inputCashAccountDialog = new PaytmAccountDialog(activity, weakHandler).showDialog();
                break;
            case 5:
                inputCashAccountDialog = new CashAccountDialog(activity, weakHandler).showDialog();
                break;

        }
    }
}
