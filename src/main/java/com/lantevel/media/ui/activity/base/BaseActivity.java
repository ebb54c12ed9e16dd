/*
 * Provides the shared base for the app's screens. onCreate inflates the subclass layout and binds
 * views. It then runs init, which pads the title bar for the status bar, registers a connectivity
 * receiver, builds a loading dialog, calls initViews and requests storage permission. onResume
 * starts guest activation when the login type is 0: device data is uploaded first, then an
 * activation request is posted, and its success saves the session and chains push-id registration,
 * invite-code submission and, when AppConfig.forceLogout is set, installation-data upload followed
 * by common config. The connectivity receiver and initNetStatus both write the static network
 * state in AppConfig and AppConstants. doDestroy tears everything down once and is reached from
 * onDestroy, or earlier from onPause when finishing.
 */
package com.lantevel.media.ui.activity.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityStack;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.DeviceMonitor;
import com.lantevel.media.cache.DeviceUtils;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.LidProvider;
import com.lantevel.media.cache.LocaleWrapper;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.RomDetector;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.cache.TintManager;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.PushMsg;
import com.lantevel.media.model.PushReportData;
import com.lantevel.media.model.ShareBean;
import com.lantevel.media.model.ad.MPAdConfigResponse;
import com.lantevel.media.model.ad.MPTierItem;
import com.lantevel.media.model.ad.MPVirtualCodeItem;
import com.lantevel.media.model.msg.InstallationMsg;
import com.lantevel.media.model.response.BaseResponse;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.model.response.CommonConfigResponse;
import com.lantevel.media.model.response.LoginData;
import com.lantevel.media.model.response.LoginResponse;
import com.lantevel.media.model.response.ProfitInteractionDoubleResponse;
import com.lantevel.media.model.response.PushReportResponse;
import com.lantevel.media.model.response.TasksItem;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.CalendarEvents;
import com.lantevel.media.ui.tools.LoadCallback;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.pop.TaskSuccessPop;
import com.lantevel.media.ui.tools.task.TaskManager;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code for the storage permission request made in init; it is the only code
     * onRequestPermissionsResult acts on.
     */
    private static final int MY_PERMISSIONS_REQUEST = 101;

    /**
     * Assigned to this in onCreate before views are bound, so it is null until then; network calls
     * and toasts use it as their context.
     */
    protected AppCompatActivity activity;

    // 写文件类权限
    protected String[] permissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Both calendar permissions must be granted before checkPermissionAndInsertCalendarEvent
     * inserts events directly.
     */
    protected String[] permissions_calendar = {
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR"
    };
    /**
     * When true, init skips the storage permission request; nothing in this class sets it, so
     * subclasses decide.
     */
    protected boolean isStart = false;
    /**
     * Stored only when calendar permission has to be requested, so a caller can resume the
     * insertion after the user answers.
     */
    protected LoadCallback insertCalendarEventListener;
    /**
     * Registered in initBro and unregistered and nulled in doDestroy, so the null check there
     * stops a second unregister.
     */
    private ConnectivityReceiver receiver;
    /**
     * Created in init only when needDealStatusBar returns true on KitKat or later; otherwise it
     * stays null.
     */
    protected TintManager tintManager;
    /**
     * Bound by ButterKnife from the subclass layout, so every layout returned by getContentView
     * must contain these ids.
     */
    @BindView(R.id.leftIcon)
    public ImageView leftIcon;
    @BindView(R.id.rightTv)
    public TextView rightTv;
    @BindView(R.id.titleDev)
    View titleDev;
    @BindView(R.id.titleTv)
    public TextView titleTv;
    @BindView(R.id.leftTv)
    TextView leftTv;
    @BindView(R.id.titleRe)
    protected RelativeLayout titleRe;

    /**
     * init adds the status bar height to this view's top padding, so the title sits below a
     * translucent status bar.
     */
    @BindView(R.id.titleWrapperLin)
    public LinearLayout titleWrapperLin;


    /**
     * Built in initDialog; showing and hiding go through handler messages 0 and 1, and
     * disProDialog dismisses it directly.
     */
    private QMUITipDialog dialog;
    /**
     * Text view inside the dialog layout; the show methods check it for null before changing the
     * text.
     */
    private TextView dialogTv;

    /**
     * Scratch list shared by the storage and calendar checks; each check clears it first so
     * earlier results do not leak in.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Set once by doDestroy; network callbacks and the handler read it to drop work after
     * teardown.
     */
    protected boolean isDestroy = false;
    /**
     * True from onResume until onStop; the connectivity receiver only shows toasts while it is
     * true.
     */
    protected boolean isForegroud = false;
    protected boolean ifFinish = false;

    /**
     * Guards against overlapping activation requests: set just before performActivation, and
     * cleared in both of its callbacks.
     */
    protected boolean inActivatiion = false;

    /**
     * Used by checkPermissionAndInsertCalendarEvent; onRequestPermissionsResult here has no case
     * for it, so it only reaches the default branch and the super call.
     */
    public static final int PERMISSIONS_REQUEST_CALENDAR = 10001;

    /**
     * Layout id passed to setContentView in onCreate before ButterKnife binds the fields above.
     */
    protected abstract int getContentView();

    /**
     * Called from init after the receiver and dialog exist, so subclasses may show the dialog from
     * here.
     */
    protected abstract void initViews();

    /**
     * Runs right after a show message is queued, so the dialog may not be visible yet when this
     * hook is called.
     */
    protected void onStartShowprogress() {
    }

    protected void onSwipeStateChanged(int state) {
    }

    public boolean isForegroud() {
        return isForegroud;
    }

    /**
     * Receives true only when common config returned non-empty data. It receives false on a config
     * error or empty data, a failed device upload, or an activation error.
     */
    protected void onGetCommonConfig(boolean isValid) {
    }

    /**
     * Called after device registration succeeds only when the callback flag was true, but on every
     * registration error.
     */
    protected void onSendedPushid() {
    }

    /**
     * Fires when the user cancels the dialog; the show methods make it cancelable first.
     */
    public void onProdialogCancel() {

    }

    /**
     * Returning false skips the tint manager and the extra title padding in init.
     */
    protected boolean needDealStatusBar() {
        return true;
    }

    /**
     * Returning false leaves the status bar text style unchanged.
     */
    protected boolean needDealStatusBarColor() {
        return true;
    }


    /**
     * Message 0 shows the dialog and message 1 dismisses it. Each acts only when the state
     * actually changes and the activity is not destroyed, and exceptions from the dialog are
     * swallowed. doDestroy removes any pending messages.
     */
    public SafeHandler handler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (dialog != null && !dialog.isShowing() && !isActivityDestroy()) {
                        try {
                            dialog.show();
                        } catch (Exception e) {

                        }
                    }
                    break;
                case 1:
                    if (dialog != null && dialog.isShowing() && !isActivityDestroy()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                    break;

                default:
            }
            // Returning true marks every message as handled, including unknown what values.
            return true;
        }

    });

    /**
     * Runs before super.onCreate, so subclasses can change the window before the content is set.
     */
    protected void doBeforeSetContentView() {

    }

    /**
     * Wrapping the base context here makes resources for this activity resolve through
     * LocaleWrapper's locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        doBeforeSetContentView();
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, which looks up the annotated views
        // in it.
        setContentView(getContentView());
        activity = this;
        ButterKnife.bind(this);
        // init reads titleWrapperLin, so it has to run after binding.
        init();
        // Only classes annotated with RuntimeMarker subscribe to EventBus; doDestroy checks the
        // same annotation to unregister.
        if (getClass().isAnnotationPresent(RuntimeMarker.class)) {
            EventBus.getDefault().register(this);
            Logger.log("BindEventBus is binded");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Does nothing if onPause already tore down a finishing activity.
        doDestroy();
    }


    /**
     * Guarded by isDestroy, so the second call from onPause then onDestroy returns at once.
     */
    protected void doDestroy() {
        if (isDestroy) {
            return;
        }
        isDestroy = true;
        Logger.log("adtype doDestroy " + getLocalClassName());
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;

        // Removes the entry added to ActivityStack in init.
        ActivityStack.getInstance().remove(this);

        // Cancels OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(activity);

        if (getClass().isAnnotationPresent(RuntimeMarker.class)) {
            EventBus.getDefault().unregister(this);
            Logger.log("BindEventBus is unbind");
        }

        // Clears pending dialog messages and the delayed translucent-status runnable from
        // onResume.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tears down early when finishing, so receivers and callbacks stop before onDestroy
        // arrives.
        if (isFinishing()) {
            doDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForegroud = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the activity as visible so connectivity toasts can show.
        isForegroud = true;

        Logger.log("用户类型：" + UserSession.getLoginType() + "  " + activity.getClass().getName());
        // Login type 0 starts activation on each resume unless forceLogout is set; inActivatiion
        // stops a second request while one is pending.
        if (UserSession.getLoginType() == 0) {
            if (!AppConfig.forceLogout) {
                doActivation("");
            }
        }

        // Below API 23 the status bar is made translucent 200 ms later, and skipped if the
        // activity was destroyed in between.
        if (Build.VERSION.SDK_INT < 23) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!isDestroy) {
                        com.qmuiteam.qmui.util.QMUIStatusBarHelper.translucent(activity);
                    }
                }
            }, 200);
        }


    }

    public boolean isActivityDestroy() {
        return isDestroy;
    }

    /**
     * Order matters: status bar padding, then the stack entry, receiver and dialog, then subclass
     * views, then the permission request.
     */
    private void init() {
        if (needDealStatusBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                tintManager = new TintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                // The current padding is read first so only the top grows; for example, a top
                // padding of 10 and a status bar height of 72 gives 82.
                int l = titleWrapperLin.getPaddingLeft();
                int top = titleWrapperLin.getPaddingTop();
                int r = titleWrapperLin.getPaddingRight();
                int b = titleWrapperLin.getPaddingBottom();

                // AppConfig.retryCount keeps the status bar height; it is measured from the tint
                // manager only while it is below 1, and reused afterwards.
                if (AppConfig.retryCount < 1) {
                    AppConfig.retryCount = tintManager.getConfig().getStatusBarHeight();
                }
                titleWrapperLin.setPadding(l, top + AppConfig.retryCount, r, b);
            }
        }

        // Reassigned even though onCreate already set it, so it is set for the rest of init.
        activity = this;
        if (needDealStatusBarColor()) {
            com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarLightMode(activity);
        }

        DisplayUtils.initScreen(this, getWindowManager(), false);

        ActivityStack.getInstance().add(this);

        initBro();

        initDialog();

        initViews();

        // Collects only ungranted entries of permissions; if every entry is granted, no request is
        // made.
        if (!isStart) {
            mPermissionList.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                ActivityCompat.requestPermissions(activity, permissions, MY_PERMISSIONS_REQUEST);
            }
        }


        // When storage is already granted, the directories and id file are created now; false
        // skips the analytics event, since the user was not asked.
        if (ContextCompat.checkSelfPermission(activity,
                permissions[0])
                == PackageManager.PERMISSION_GRANTED) {
            configStorage(permissions[0], false);
        }
    }

    /**
     * 初始化广播接收
     */
    private void initBro() {
        // Listens for connectivity changes until doDestroy unregisters the receiver.
        receiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        // Custom layout dialog; its text view is looked up once here and reused by the show
        // methods.
        QMUITipDialog.CustomBuilder builder = new QMUITipDialog.CustomBuilder(activity);
        builder.setContent(R.layout.layout_app_loading_dialog);
        dialog = builder.create();
        dialogTv = dialog.findViewById(R.id.infoTv);
        // Setting the owner activity ties the dialog to this screen.
        dialog.setOwnerActivity(activity);
        // User cancellation is forwarded to onProdialogCancel, so subclasses can abort the work
        // behind the dialog.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onProdialogCancel();
            }
        });
    }

    /**
     * Called by the receiver on a connected broadcast while AppConfig.pendingRefresh is true.
     */
    protected void doRefresh() {

    }

    /**
     * Maps connectivity to AppConstants.defaultCode: -1 for no network, 1 for Wi-Fi, 0 for mobile.
     * A toast is shown only on a change of code while in the foreground. For example, with the
     * code at 0 and Wi-Fi connected, the code becomes 1, a Wi-Fi toast is shown and
     * AppConfig.enabledFlag becomes true.
     */
    protected class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // Disconnection is detected only when both NetworkInfo objects exist and neither
                // is connected; if either is null, the else branch runs.
                if ((gprs != null && wifi != null) && (!gprs.isConnected() && !wifi.isConnected())) {
                    Logger.log("===========网络断开");
                    // Marks that a refresh is due once a network returns; this receiver does not
                    // clear the flag itself.
                    AppConfig.pendingRefresh = true;
                    // The toast is skipped when the code is already -1, so repeated disconnect
                    // broadcasts stay silent.
                    if (AppConstants.defaultCode != -1) {
                        AppConstants.defaultCode = -1;
                        if (isForegroud) {
                            ToastUtil.showResource(activity, R.string.net_status_close);
                            Logger.log("Toast提醒 网络断开");
                        }
                    }
                } else {
                    Logger.log("===========网络打开");

                    Logger.log("shoudRefreshWhenConnectedNet:" + AppConfig.pendingRefresh);
                    // Refreshes on a connected broadcast while the flag set at disconnect is still
                    // true.
                    if (AppConfig.pendingRefresh) {//从无网络到有网络 做刷新

                        doRefresh();
                    }

                    if (wifi != null && wifi.isConnected()) {
                        // Codes 1 and -2 both suppress the Wi-Fi switch, so neither the toast nor
                        // the flag update happens for them.
                        if (AppConstants.defaultCode != 1 && AppConstants.defaultCode != -2) {
                            AppConstants.defaultCode = 1;
                            if (isForegroud) {
                                ToastUtil.showResource(activity, R.string.net_status_wifi);
                                Logger.log("Toast提醒 连接到wifi");
                            }
                            AppConfig.enabledFlag = true;

                        }

                    } else if (gprs != null && gprs.isConnected()) {
                        // On mobile data AppConfig.offlineMode is set. While AppConfig.uploading
                        // is true, the code is forced to 1 with no toast.
                        AppConfig.offlineMode = true;
                        if (AppConfig.uploading) {
                            AppConstants.defaultCode = 1;
                        } else {

                            // Only the change to 0 shows the mobile toast and clears
                            // AppConfig.enabledFlag.
                            if (AppConstants.defaultCode != 0) {
                                AppConstants.defaultCode = 0;
                                if (isForegroud) {
                                    ToastUtil.showResource(activity, R.string.net_status_mobile);
                                    Logger.log("Toast提醒 连接到手机");

                                }
                                AppConfig.enabledFlag = false;

                            }
                        }
                    } else {
                        // Neither network is connected although the info objects were not both
                        // present, so this is treated as disconnected too.
                        if (AppConstants.defaultCode != -1) {

                            AppConstants.defaultCode = -1;
                            if (isForegroud) {
                                ToastUtil.showResource(activity, R.string.net_status_close);
                            }
                            AppConfig.pendingRefresh = true;
                        }
                    }
                    // Records the network status as an analytics user property after every
                    // connected broadcast.
                    Analytics.setUserProperty("networkStatus", Analytics.getNetworkStatus());
                }
            }
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    public void setTitle(String title) {
        // A null title is shown as an empty string.
        titleTv.setText(StringUtils.nullToEmpty(title));

    }

    protected int getContextViewId() {
        return 0;
    }


    /**
     * 设置左边图片
     *
     * @param resId
     */
    public void setLeftIcon(int resId) {
        // Makes the icon visible before setting it, so layouts can hide it by default.
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(resId);
    }

    /**
     * Dismisses directly instead of through the handler, and does nothing after teardown.
     */
    public void disProDialog() {
        if (isActivityDestroy()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
    }


    /**
     * 显示加载框
     */
    public void showProDialogCancel() {
        // Uses the loading string resource as the message.
        showProDialogCancel(R.string.loading);
    }

    /**
     * An empty msg keeps whatever text the dialog showed last; the show itself is queued as
     * message 0.
     */
    public void showProDialogCancel(String msg) {//如果文字为空，则不更改显示文字
        dialog.setCancelable(true);
        if (!StringUtils.isEmpty(msg)) {
            if (dialogTv != null) {
                dialogTv.setText(msg);
            }
        }
        handler.sendEmptyMessage(0);
        onStartShowprogress();


    }

    /**
     * 显示加载框
     *
     * @param resId
     */
    public void showProDialogCancel(int resId) {
        // Unlike the String overload, this one replaces the text every time.
        dialog.setCancelable(true);
        if (dialogTv != null) {
            dialogTv.setText(getResources().getString(resId));
        }

        handler.sendEmptyMessage(0);
        onStartShowprogress();
    }

    protected boolean isProgressShowing() {
        // Reports false once the activity is finishing, even if the dialog is still on screen.
        return dialog != null && dialog.isShowing() && !isFinishing();

    }

    /**
     * 判断存储权限，已授予则创建所需目录和id文件
     */
    private void configStorage(String permission, boolean isQestionClick) {


        // With permission granted, this creates four directories, then the id file if it is
        // missing. isQestionClick only controls analytics event 10023: type 1 when granted and
        // type 2 when denied.
        if (ContextCompat.checkSelfPermission(activity,
                permission)
                == PackageManager.PERMISSION_GRANTED) {
            if (isQestionClick) {
                Analytics.logEvent(10023, b -> {
                    b.putString("type", "1");
                    b.putString("class", "1");
                });
            }

            Logger.log("获取到存储权限");
            File saveDir = new File(LidProvider.getSaveDir());
            if (!saveDir.exists()) {
                // mkdir creates only the last path segment and its result is ignored, so a missing
                // parent leaves the directory absent.
                saveDir.mkdir();
            }

            File saveTopSwitch = new File(LidProvider.getTopSwitchDir());
            if (!saveTopSwitch.exists()) {
                saveTopSwitch.mkdir();
            }

            File saveLastTime = new File(LidProvider.getLastTimeDir());
            if (!saveLastTime.exists()) {
                saveLastTime.mkdir();
            }

            File saveCategory = new File(LidProvider.getCategoryDir());
            if (!saveCategory.exists()) {
                saveCategory.mkdir();
            }


            // The id file is written once with a random UUID, which also becomes
            // AppConfig.sessionUser; an existing file is left as it is.
            if (!LidProvider.exists(LidProvider.getIdFilePath())) {
                String newId = UUID.randomUUID().toString();
                AppConfig.sessionUser = newId;

                Logger.log("idtxt id文件不存在，创建 " + newId);
                LidProvider.writeFile(LidProvider.getIdFilePath(), newId);
            }

        } else {
            if (isQestionClick) {
                Analytics.logEvent(10023, b -> {
                    b.putString("type", "2");
                    b.putString("class", "1");
                });
            }
        }
    }


    /**
     * 透明度渐变显示
     *
     * @param view 要渐变显示的view
     */
    public void alphaShow(final View view) {
        // Uses a 300 ms fade-in.
        alphaShow(view, 300);

    }

    public void alphaShow(final View view, int d) {
        // The view becomes visible right after the animation starts, while alpha begins at 0, so
        // it fades in instead of popping.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        oa1.setDuration(d);
        oa1.start();
        view.setVisibility(View.VISIBLE);

    }

    /**
     * 透明度渐变
     *
     * @param view 要渐变消失的view
     */
    public void alphaHide(final View view) {
        // The view stays visible while fading and becomes GONE only at the end.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        oa1.setDuration(300);
        oa1.start();
        // The listener is added after start but still fires, since the animation end comes later
        // on the main thread.
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }

        });


    }

    protected void doInsertCalendarEvent(LoadCallback paramCallback) {
        // Uses the calendar tip title and an empty description; the callback receives the outcome.
        CalendarEvents.insertDailyEvents(activity, getString(R.string.calendar_tip_title), "", 3, paramCallback);
    }


    protected void getCommonConfig() {
        // On success, the data is saved to UserSession and three entries update AppConstants URLs.
        // Each URL changes only if its key is present, so missing keys keep earlier values.
        MediaApi.getCommonConfig(activity, CommonConfigResponse.class, new HttpClient.ParamsCallback() {

            @Override
            public com.lzy.okgo.model.HttpParams buildParams(com.lzy.okgo.model.HttpParams param) {
                return param;
            }

            @Override
            public void onSuccess(Object data) {
                // A destroyed activity gets no callback on success, but onError below calls
                // onGetCommonConfig(false) whatever the state.
                if (!isDestroy) {
                    CommonConfigResponse cbr = (CommonConfigResponse) data;
                    if (cbr != null) {
                        if (cbr.getData() != null && cbr.getData().size() > 0) {
                            UserSession.saveCommonConfig(cbr.getData());

                            CommonConfigItem urlItem = UserSession.getCommonConfig(activity, "DICT_WEBSITE_BASE");
                            if (urlItem != null) {
                                AppConstants.intubeBaseUrl = urlItem.getValue();
                            }

                            CommonConfigItem privacyItem = UserSession.getCommonConfig(activity, "DICT_WEB_PRIVACY");
                            if (privacyItem != null) {
                                AppConstants.privacyPageUrl = privacyItem.getValue();
                            }

                            CommonConfigItem shareUrlItem = UserSession.getCommonConfig(activity, "DICT_WEBSITE_SHARE");
                            if (shareUrlItem != null) {
                                AppConstants.intubeMobileBaseUrl = shareUrlItem.getValue();
                            }

                            onGetCommonConfig(true);
                        } else {
                            onGetCommonConfig(false);
                        }

                    } else {
                        onGetCommonConfig(false);
                    }

                }
            }

            @Override
            public void onError(int code, String message, Object data) {
                onGetCommonConfig(false);

            }

        });
    }


    protected ShareBean getShareVideoBean(String vid, String ptype, VideoItem videoItem) {


        return ShareBean.shareVideoBean(vid, ptype, videoItem, this);
    }

    protected ShareBean getShareAppBean(String title, String content) {


        return ShareBean.shareAppBean(title, content);
    }


    /**
     * Each preload method passes one fixed position key to MultiPriceAdManager.
     */
    public void preloadIntegralWall() {
        MultiPriceAdManager.getInstance().preload(activity, "AD_POSITION_COMMON_INTEGRAL_WALL");
    }

    public void preloadNativeAd() {
        MultiPriceAdManager.getInstance().preload(activity, "AD_POSITION_COMMON_NATIVE");
    }

    public void preloadInterstitialAd() {
        MultiPriceAdManager.getInstance().preload(activity, "AD_POSITION_SINGLE_INTERSTITIAL");
    }

    public void preloadRewardad() {
        MultiPriceAdManager.getInstance().preload(activity, "AD_POSITION_COMMON_REWARD_VIDEO");
    }

    /**
     * 获取全局广告配置
     */
    protected void getAdConfigV2() {
        // The App context is used here instead of the activity, so the request is not bound to
        // this screen.
        MediaApi.getAdPositionV2(App.getInstance(), new HttpClient.ParamsCallback() {
            @Override
            public com.lzy.okgo.model.HttpParams buildParams(com.lzy.okgo.model.HttpParams param) {
                return param;
            }

            @Override
            public void onSuccess(Object data) {
                if (isDestroy) {
                    return;
                }
                // Drops items with no tiers, and tiers with no dsp. For example, item A with tiers
                // t1 (2 dsp) and t2 (no dsp), plus item B with null tiers, leaves only A with tier
                // t1.
                MPAdConfigResponse mPadConfigResponse = (MPAdConfigResponse) data;

                Logger.log("广告位配置：" + JsonUtils.toJson(mPadConfigResponse));
                //存入缓存
                if (mPadConfigResponse.getData() != null && mPadConfigResponse.getData().size() > 0) {
                    // 过滤没有tier 和tier 没有 dsp的数据
                    List<MPVirtualCodeItem> filterdatas = new ArrayList<>();
                    for (MPVirtualCodeItem mPVirtualCodeItem : mPadConfigResponse.getData()) {
                        if (mPVirtualCodeItem.getTier() == null || mPVirtualCodeItem.getTier().size() == 0) {
                            continue;
                        }
                        //过滤tier
                        ArrayList<MPTierItem> mPTierItems = new ArrayList<>();
                        for (MPTierItem mPTierItem : mPVirtualCodeItem.getTier()) {
                            if (mPTierItem.getDsp() == null || mPTierItem.getDsp().size() == 0) {
                                continue;
                            }
                            mPTierItems.add(mPTierItem);
                        }

                        if (mPTierItems.size() == 0) {
                            continue;
                        }
                        // The filtered tiers replace the item's list in place before it is kept.
                        mPVirtualCodeItem.setTier(mPTierItems);
                        filterdatas.add(mPVirtualCodeItem);
                    }
                    // An empty result leaves the cached AD_CONFIG_MULTIPRICE value unchanged.
                    if (filterdatas.size() > 0) {
                        CacheDoubleUtils.getInstance().put("AD_CONFIG_MULTIPRICE", JsonUtils.toJson(filterdatas));
                    }
                }

            }

            // Errors are ignored, so the previous cached ad config stays in use.
            @Override
            public void onError(int code, String message, Object data) {

            }
        });


    }


    /**
     * Sends without a callback, so on success onSendedPushid is not called.
     */
    protected boolean sendPushId() {
        return sendPushId(false);
    }


    protected boolean sendPushId(boolean callback) {
        boolean flag = false;
        // Returns true when a registration request was started, not when it succeeded; with no
        // stored push id it returns false and sends nothing.
        String pushId = (String) PrefsUtil.get(activity, "jiguang", "");
        if (!StringUtils.isEmpty(pushId)) {
            Logger.log("aaa 游客状态 绑定极光");
            sendId(App.getInstance(), pushId, "jiguang", callback);

            flag = true;
        }

        return flag;

    }

    /**
     * The id and channel go to the server as headers.
     */
    private void sendId(Context context, String pushId, String type, boolean callback) {
        if (StringUtils.isEmpty(pushId)) {
            return;
        }

        MediaApi.postDeviceRegister(context, BaseResponse.class, new HttpClient.HeaderCallback() {

            @Override
            public HashMap<String, Object> fillHeaders(HashMap header) {
                header.put("channel", type);
                header.put("device", pushId);
                return header;
            }


            @Override
            public void onSuccess(Object data) {
                // Success notifies the subclass only when asked, but the error path below notifies
                // unconditionally.
                if (callback) {
                    onSendedPushid();
                }
            }

            @Override
            public void onError(int code, String message, Object data) {
                onSendedPushid();
            }


        });
    }

    /**
     * 激活
     */
    public void doActivation(String adChannel) {
        // Uploads device data once per install, then runs the activation request.
        Logger.log("branch doActivation " + adChannel);

        // Runs first, so the network header in performActivation uses the current connection.
        initNetStatus();

        // The HAS_COMMIT_MONITORDATA flag persists, so once the upload has succeeded later calls
        // go straight to activation.
        if ((boolean) PrefsUtil.get(activity, "HAS_COMMIT_MONITORDATA", false)) {
            if (!inActivatiion) {
                inActivatiion = true;
                performActivation(adChannel);
            }
        } else {
            DeviceMonitor.getInstance().uploadDeviceData(new DeviceMonitor.MonitorCallback() {
                @Override
                public void onResult(boolean baga) {
                    // Only a successful upload sets the flag. A failure reports
                    // onGetCommonConfig(false) and leaves activation for the next call.
                    if (baga) {
                        PrefsUtil.put(activity, "HAS_COMMIT_MONITORDATA", true);
                        Logger.log("branch timer 提交防作弊接口后再执行激活");
                        if (!inActivatiion) {
                            inActivatiion = true;
                            performActivation(adChannel);
                        }
                    } else {
                        Logger.log("branch timer 提交防作弊接口失败 未执行激活");
                        // 没有提交防作弊接口，仍然从commoontConfig开始

                        onGetCommonConfig(false);
                    }

                }
            });
        }
    }

    /**
     * 提交设备信息完成激活，成功后保存游客登录信息
     */
    private void performActivation(String adChannel) {
        Logger.log("timer 激活：" + System.currentTimeMillis());
        // Sends device and install details as headers. On success the guest session is stored and
        // the follow-up requests start.
        MediaApi.postActivation(activity, LoginResponse.class, new HttpClient.HeaderCallback() {

            @Override
            public void onError(int code, String message, Object data) {
                // Clearing inActivatiion lets the next onResume try again.
                disProDialog();
                inActivatiion = false;
                onGetCommonConfig(false);
            }

            @Override
            public HashMap<String, String> fillHeaders(HashMap header) {
                header.put("deviceId", DeviceUtils.getDeviceId(activity));
                // Slashes become underscores; for example, brand "a/b" and model "c" give "a_b_c".
                header.put("model", Build.BRAND.replace('/', '_') + "_" + Build.MODEL.replace('/', '_'));
                String os = "";
                try {
                    // A failure in RomDetector leaves the os header empty.
                    os = RomDetector.detectRom().name().replace('/', '_');
                } catch (Exception e) {

                }
                header.put("os", os);
                header.put("version", Build.VERSION.RELEASE);
                header.put("appVersion", "V" + DeviceUtils.getVersionName(activity));

                String network;
                // Code 1 gives "WIFI". Code 0 gives the mobile subtype name plus "/", for example
                // "LTE" becomes "LTE/". Any other code gives an empty string.
                if (AppConstants.defaultCode == 1) {
                    network = "WIFI";
                } else if (AppConstants.defaultCode == 0) {
                    NetworkInfo gprs = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (gprs != null && gprs.getSubtypeName() != null) {
                        network = gprs.getSubtypeName().replace('/', '_') + "/";
                    } else {
                        network = "";
                    }
                } else {
                    network = "";
                }
                header.put("network", network);
                header.put("country", DeviceUtils.getCountry());
                header.put("mac", StringUtils.getMacAddress(activity));

                // The inviter code is read from CacheDoubleUtils first, falling back to PrefsUtil. A value
                // found only in PrefsUtil is copied into CacheDoubleUtils. The header is sent only when the
                // value is non-empty.
                String inviterCode = CacheDoubleUtils.getInstance().getString("INVITER_CODE", "");
                if (StringUtils.isEmpty(inviterCode)) {
                    inviterCode = (String) PrefsUtil.get(activity, "INVITER_CODE", "");
                    if (!StringUtils.isEmpty(inviterCode)) {
                        CacheDoubleUtils.getInstance().put("INVITER_CODE", inviterCode);
                    }
                }
                if (!StringUtils.isEmpty(inviterCode)) {
                    header.put("inviterCode", inviterCode);
                }

                // Same lookup as the inviter code: CacheDoubleUtils first, then PrefsUtil, copying
                // the value back on a hit.
                String inviterChannel = CacheDoubleUtils.getInstance().getString("INVITER_CHANNEL", "");
                if (StringUtils.isEmpty(inviterChannel)) {
                    inviterChannel = (String) PrefsUtil.get(activity, "INVITER_CHANNEL", "");
                    if (!StringUtils.isEmpty(inviterChannel)) {
                        CacheDoubleUtils.getInstance().put("INVITER_CHANNEL", inviterChannel);
                    }
                }
                if (!StringUtils.isEmpty(inviterChannel)) {
                    header.put("inviterChannel", inviterChannel);
                }

                header.put("app", activity.getString(R.string.app_name));
                // onResume passes an empty string, so the header is added only by callers that
                // pass a channel.
                if (!StringUtils.isEmpty(adChannel)) {
                    header.put("adChannel", adChannel);
                }
                return header;
            }

            @Override
            public void onSuccess(Object data) {
                disProDialog();
                // The guard is cleared before parsing, so a response without a token still allows
                // a later retry.
                inActivatiion = false;
                LoginResponse loginResponse = (LoginResponse) data;
                if (loginResponse != null) {
                    Logger.log("游客信息：" + (loginResponse.getData() != null ? loginResponse.getData().getId() : ""));
                    LoginData loginData = loginResponse.getData();
                    // The session is stored only when a non-empty token came back; otherwise
                    // nothing is saved and no follow-up runs.
                    if (loginData != null && !StringUtils.isEmpty(loginData.getToken())) {
                        UserSession.setLoginType(AppConstants.USER_TYPE_GUEST);
                        UserSession.setUserId("" + loginData.getId());
                        UserSession.setNickname(StringUtils.nullToEmpty(loginData.getName()));
                        UserSession.setPortrait(StringUtils.nullToEmpty(loginData.getPortrait()));
                        UserSession.setLastLoginTime(loginData.getTime());
                        UserSession.setToken(loginData.getToken());
                        UserSession.setNewer(loginData.getNewer());

                        Logger.log("appsflyer Config.prepareInstallationData:" + AppConfig.forceLogout);
                        // The installation upload runs once, because checkAndUpdateInstallation
                        // clears the flag first.
                        if (AppConfig.forceLogout) {
                            checkAndUpdateInstallation();
                        }
                        // EventBus subscribers receive the plain string as the login event.
                        EventBus.getDefault().post("LOGIN_SUCCESS");
                        sendPushId();

                        // The inviter code is read again and, if non-empty, submitted to the
                        // server after login.
                        String inviterCode = CacheDoubleUtils.getInstance().getString("INVITER_CODE", "");
                        if (StringUtils.isEmpty(inviterCode)) {
                            inviterCode = (String) PrefsUtil.get(activity, "INVITER_CODE", "");
                            if (!StringUtils.isEmpty(inviterCode)) {
                                CacheDoubleUtils.getInstance().put("INVITER_CODE", inviterCode);
                            }
                        }
                        if (!StringUtils.isEmpty(inviterCode)) {
                            Logger.log("激活后提交邀请码 " + inviterCode);
                            doCommitInviteCode(inviterCode);
                        }
                        Analytics.setUserProperty("userid", UserSession.getUserId());
                    }
                }
            }
        });
    }

    /**
     * 提交本地保存的branch和google安装数据
     */
    private void checkAndUpdateInstallation() {
        // Clearing forceLogout first means a second success cannot repeat the upload. Common
        // config is fetched directly when BRANCH_DATA is empty or unparsable. Otherwise sendAdData
        // fetches it after its request.
        AppConfig.forceLogout = false;
        String branchData = CacheDoubleUtils.getInstance().getString("BRANCH_DATA", "");
        if (TextUtils.isEmpty(branchData)) {
            getCommonConfig();
        } else {
            InstallationMsg branchMsg = JsonUtils.fromJson(branchData, InstallationMsg.class);
            if (branchMsg != null) {
                sendAdData("branch", branchMsg, true);
            } else {
                Logger.log("branch 本地无数据，直接commoon config");
                getCommonConfig();
            }
        }

        // Reads the Google install data from SPUtils, falling back to PrefsUtil and copying a hit
        // back to SPUtils.
        String googleData = SPUtils.getInstance().getString("INSTALLTATION_DATA_GOOGLE", "");
        if (StringUtils.isEmpty(googleData)) {
            googleData = (String) PrefsUtil.get(this, "INSTALLTATION_DATA_GOOGLE", "");
            if (!StringUtils.isEmpty(googleData)) {
                SPUtils.getInstance().put("INSTALLTATION_DATA_GOOGLE", googleData);
            }
        }
        if (!StringUtils.isEmpty(googleData)) {
            InstallationMsg googleMsg = JsonUtils.fromJson(googleData, InstallationMsg.class);
            if (googleMsg != null) {
                // false keeps this upload from triggering a second common config fetch.
                sendAdData("google", googleMsg, false);
            }
        }
    }

    /**
     * 检测网络状态
     */
    protected void initNetStatus() {
        // Applies the same classification as the receiver, but without toasts, doRefresh or
        // analytics.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((gprs != null && wifi != null) && (!gprs.isConnected() && !wifi.isConnected())) {
            Logger.log("===========网络断开");
            AppConfig.pendingRefresh = true;
            if (AppConstants.defaultCode != -1) {
                AppConstants.defaultCode = -1;
            }
        } else {
            Logger.log("===========网络打开");
            // Unlike the receiver, this sets code 1 on Wi-Fi even when the current code is -2.
            if (wifi != null && wifi.isConnected()) {
                AppConstants.defaultCode = 1;

                AppConfig.enabledFlag = true;
            } else if (gprs != null && gprs.isConnected()) {
                AppConfig.offlineMode = true;

                // While uploading on mobile data, the code is reported as 1, the same as Wi-Fi.
                if (AppConfig.uploading) {
                    AppConstants.defaultCode = 1;

                } else {
                    AppConstants.defaultCode = 0;
                    AppConfig.enabledFlag = false;

                }
            } else {
                AppConstants.defaultCode = -1;
                AppConfig.pendingRefresh = true;

            }

        }

    }

    /**************android 6.0 Permission Start*************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions here is the requested array, not the field. Denied entries whose rationale
        // should be shown trigger a settings toast. configStorage then logs the outcome for the
        // first entry.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                // An empty result, as when the request is interrupted, skips both the toasts and
                // configStorage.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                                // 用户拒绝了授权，提示用户自己去设置中打开权限
                                ToastUtil.showResource(activity, R.string.goto_self_setting);

                            }
                        }

                    }

                    configStorage(permissions[0], true);
                }
                break;
            default:
                break;
        }
        // Calls through to super for every request code, including the calendar code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void checkPermissionAndInsertCalendarEvent(LoadCallback paramCallback) {
        // With both permissions granted, events are inserted at once. Otherwise the callback is
        // kept and the system asks only for the missing ones.
        mPermissionList.clear();
        for (int i = 0; i < permissions_calendar.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions_calendar[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions_calendar[i]);
            }
        }
        if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            doInsertCalendarEvent(paramCallback);
        } else {
            this.insertCalendarEventListener = paramCallback;
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CALENDAR);
        }
    }

    /**
     * 获取定时金币
     */
    public void periodDoubleCoin(String incentive) {
        // Posts the incentive type, plus the last task's id and group for "groupTask". A positive
        // profit shows a centered toast and logs event 10066.
        MediaApi.postProfitInteractionDouble(activity, ProfitInteractionDoubleResponse.class, new HttpClient.HeaderCallback() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap header) {
                header.put("incentive", incentive);
                if ("groupTask".equals(incentive)) {
                    TasksItem mTaskItem = TaskManager.INSTANCE.getLastTask();
                    if (mTaskItem != null) {
                        header.put("taskId", mTaskItem.getId());
                        header.put("group", mTaskItem.getGroup());
                    }
                }
                return header;
            }

            @Override
            public void onSuccess(Object data) {

                // A result that arrives after teardown is dropped without a toast or event.
                if (isActivityDestroy()) {
                    return;
                }


                ProfitInteractionDoubleResponse profitInteractionDoubleResponse = (ProfitInteractionDoubleResponse) data;
                if (profitInteractionDoubleResponse != null && profitInteractionDoubleResponse.getData() != null && profitInteractionDoubleResponse.getData().getProfit() > 0) {
                    ToastUtil.showAt(activity.getString(R.string.got_extra_coins, profitInteractionDoubleResponse.getData().getProfit() + ""), Gravity.CENTER_HORIZONTAL, 0);
                    Bundle b = new Bundle();

                    String position = "";
                    String blockType = "";
                    // The scene code follows the incentive: "time" gives scene 3 and no position,
                    // "groupTask" gives 2, and "checkin" gives 1. Any other value leaves both
                    // empty.
                    switch (incentive) {
                        case "time":
                            blockType = "3";
                            break;
                        case "groupTask":
                            position = "AD_POSITION_TASK_CORE_VIDEO";
                            blockType = "2";
                            TasksItem mTaskItem = TaskManager.INSTANCE.getLastTask();
                            if (mTaskItem != null) {
                                b.putString("taskId", mTaskItem.getId() + "");
                                b.putString("group", mTaskItem.getGroup() + "");
                            }

                            break;
                        case "checkin":
                            position = "AD_POSITION_CHECKIN_MORE_PROFIT_VIDEO";
                            blockType = "1";
                            break;
                    }

                    // The ad id is added only when the reward video position has a mapping.
                    if (!StringUtils.isEmpty(MultiPriceAdManager.getInstance().getPositionMapping("AD_POSITION_COMMON_REWARD_VIDEO"))) {
                        b.putString("adid", MultiPriceAdManager.getInstance().getPositionMapping("AD_POSITION_COMMON_REWARD_VIDEO"));
                    }
                    b.putString("code", position);
                    b.putString("scene", blockType);
                    b.putInt("gold", (int) profitInteractionDoubleResponse.getData().getProfit());
                    Analytics.logEvent(10066, b);
                }
            }

            @Override
            public void onError(int code, String message, Object data) {
                // Shows the server's error message at the bottom unless the activity is gone.
                if (!isDestroy) {
                    ToastUtil.showBottom(activity, message);
                }

            }


        });


    }

    private void doCommitInviteCode(String code) {

        // Sends the code and, when known, the inviter channel; the result is only logged.
        MediaApi.putInviterEstablish(activity, BaseResponse.class, new HttpClient.HeaderCallback() {

            @Override
            public HashMap<String, Object> fillHeaders(HashMap header) {
                header.put("inviterCode", code);
                String inviterChannel = CacheDoubleUtils.getInstance().getString("INVITER_CHANNEL", "");
                if (StringUtils.isEmpty(inviterChannel)) {
                    inviterChannel = (String) PrefsUtil.get(activity, "INVITER_CHANNEL", "");
                    if (!StringUtils.isEmpty(inviterChannel)) {
                        CacheDoubleUtils.getInstance().put("INVITER_CHANNEL", inviterChannel);
                    }
                }
                if (!StringUtils.isEmpty(inviterChannel)) {
                    header.put("inviterChannel", inviterChannel);
                }

                return header;
            }

            @Override
            public void onSuccess(Object data) {
                Logger.log("提交邀请码成功 " + code);
            }


            @Override
            public void onError(int code1, String message, Object data) {


            }


        });
    }

    /**
     * 提交渠道广告数据和从本地获取的安装数据
     */
    public void sendAdData(String source, InstallationMsg installationMsg, boolean refreshOtherData) {
        // With no ad value, no request is sent. When refreshOtherData is true for the BRANCH_DATA
        // source, common config is still fetched so the chain continues.
        if (StringUtils.isEmpty(installationMsg.getAd())) {
            if ("branch".equals(source) && refreshOtherData) {
                getCommonConfig();
            }
            return;
        }
        MediaApi.postMemberAd(this, new HttpClient.HeaderCallback() {

            @Override
            public HashMap<String, Object> fillHeaders(HashMap header) {
                header.put("os", "android");
                header.put("app", "intube");
                // Every field of the install message goes out as a header, next to fixed os and
                // app values.
                header.put("source", source);
                header.put("sourceStatus", installationMsg.getSourceStatus());
                header.put("mediaSource", installationMsg.getMediaSource());
                header.put("campaign", installationMsg.getCampaign());
                header.put("keywords", installationMsg.getKeywords());
                header.put("fb", installationMsg.getFb());
                header.put("seconds", installationMsg.getSeconds());
                header.put("ad", installationMsg.getAd());

                return header;
            }

            @Override
            public void onSuccess(Object data) {

                // Success and error both continue to common config, so a failed upload does not
                // stop the startup chain.
                if ("branch".equals(source) && refreshOtherData) {
                    getCommonConfig();
                }
            }

            @Override
            public void onError(int code1, String message, Object data) {
                if ("branch".equals(source) && refreshOtherData) {
                    getCommonConfig();
                }

            }


        });
    }

    /**
     * 提交推送上报数据
     */
    public void pushReport(PushMsg pushMsg) {
        // A missing message or an empty id sends nothing.
        if (pushMsg == null || StringUtils.isEmpty(pushMsg.getId())) {
            return;
        }
        MediaApi.postPushReport(activity, pushMsg.getId(), new HttpClient.HeaderCallback() {

            @Override
            public HashMap<String, Object> fillHeaders(HashMap header) {
                return header;
            }

            @Override
            public void onSuccess(Object data) {

                if (isActivityDestroy()) {
                    return;
                }
                PushReportResponse pushReportResponse = (PushReportResponse) data;
                if (pushReportResponse != null && pushReportResponse.getData() != null) {
                    PushReportData pushReportData = pushReportResponse.getData();
                    // Profit is parsed as an int, with empty giving 0, and amount as a double,
                    // with null staying null. For example, profit "50" and amount "0.1" show a
                    // popup with 50 and 0.1.
                    TaskSuccessPop.Companion.show(activity, StringUtils.isEmpty(pushReportData.getProfit()) ? 0 : Integer.parseInt(pushReportData.getProfit()), pushReportData.getAmount() == null ? null : Double.parseDouble(pushReportData.getAmount()), pushReportData.getTitle());
                    // Logs the same gold value as the popup.
                    Analytics.logEvent(10052, b -> b.putInt("gold", StringUtils.isEmpty(pushReportData.getProfit()) ? 0 : Integer.parseInt(pushReportData.getProfit())));


                }
            }

            @Override
            public void onError(int code1, String message, Object data) {
            }


        });
    }

}
