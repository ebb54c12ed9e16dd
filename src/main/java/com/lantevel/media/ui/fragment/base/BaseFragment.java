package com.lantevel.media.ui.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lantevel.media.R;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.model.ShareBean;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.model.response.CommonConfigResponse;
import com.lantevel.media.model.response.VersionData;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.update.UpdateCallback;
import com.lantevel.media.ui.tools.update.UpdateManager;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment base, the counterpart of BaseActivity: it inflates initInflateView(), binds the views,
 * calls initViews(), registers for EventBus when the class carries RuntimeMarker, and passes the
 * loading dialog and the fade helpers on to its BaseActivity. A pull on the layout's refresh view
 * (mSwipeRefreshLayout) calls getInitData(); the page counts as shown between resume and pause.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity activity;
    protected View rootView;
    /**
     * Bound when the layout has them (BaseFragment_ViewBinding).
     */
    protected SmartRefreshLayout mSwipeRefreshLayout;
    protected LinearLayout titleWrapperLin;

    // 写文件类权限
    protected String[] permissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    protected List<String> mPermissionList = new ArrayList<>();

    protected boolean isDestroy = false;
    /**
     * True while the page is resumed.
     */
    protected boolean inShow = false;

    public SafeHandler handler = new SafeHandler();

    private Unbinder unbinder;
    private boolean countPage = true;
    private boolean fetched = false;

    protected abstract int initInflateView();

    protected abstract void initViews();

    /**
     * Loads the page's data; a pull on the refresh view calls it again.
     */
    protected void getInitData() {
    }

    /**
     * Runs once, the first time the page is shown.
     */
    public void fetchData() {
    }

    protected void onGetCommonConfig() {
    }

    protected void onSwipeToRefresh() {
    }

    /**
     * For the pull on the refresh view (isPullDown while it is pulled out). The refresh view
     * reports no pull progress, so nothing calls it yet.
     */
    protected void onPullDown(boolean isPullDown, float percent, int bottomHeight) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(initInflateView(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(layout -> {
                onSwipeToRefresh();
                getInitData();
            });
        }
        initViews();
        if (getClass().isAnnotationPresent(RuntimeMarker.class) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        inShow = true;
        if (countPage) {
            Analytics.INSTANCE.onPageStart(getClass().getSimpleName());
        }
        if (!fetched) {
            fetched = true;
            fetchData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        inShow = false;
        if (countPage) {
            Analytics.INSTANCE.onPageEnd(getClass().getSimpleName());
        }
    }

    @Override
    public void onDestroyView() {
        unregisterEventBus();
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        doDestroy();
    }

    /**
     * Runs at most once: from onDestroy, or earlier from a host activity that is finishing.
     */
    public void doDestroy() {
        if (isDestroy) {
            return;
        }
        isDestroy = true;
        unregisterEventBus();
        handler.removeCallbacksAndMessages(null);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean isActivityDestroy() {
        return isDestroy || activity == null || activity.isActivityDestroy();
    }

    /**
     * True while the host activity is alive.
     */
    public boolean checkActivityExist() {
        return !isActivityDestroy() && !activity.isFinishing();
    }

    /**
     * Whether the page's visible time goes to Analytics (onPageStart/onPageEnd); on by default.
     */
    protected void setCountPage(boolean countPage) {
        this.countPage = countPage;
    }

    /**
     * Moves the title bar below the status bar, as BaseActivity does for its own.
     */
    protected void dealTitleLin() {
        if (titleWrapperLin != null) {
            titleWrapperLin.setPadding(titleWrapperLin.getPaddingLeft(), titleWrapperLin.getPaddingTop() + AppConfig.retryCount,
                    titleWrapperLin.getPaddingRight(), titleWrapperLin.getPaddingBottom());
        }
    }

    /**
     * The same, with a background (a colour or a drawable) for the title bar.
     */
    protected void dealTitleLin(int backgroundRes) {
        dealTitleLin();
        if (titleWrapperLin != null) {
            titleWrapperLin.setBackgroundResource(backgroundRes);
        }
    }

    public void finishRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.finishRefresh();
        }
    }

    protected void disableRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnableRefresh(false);
        }
    }

    public void showProDialog() {
        activity.showProDialogCancel();
    }

    public void showProDialogCancel() {
        activity.showProDialogCancel();
    }

    public void showProDialogCancel(int resId) {
        activity.showProDialogCancel(resId);
    }

    public void disProDialog() {
        if (activity != null) {
            activity.disProDialog();
        }
    }

    /**
     * Shows a download's progress in the loading dialog, and closes it at 100.
     */
    protected void showPro(int progress) {
        if (progress >= 100) {
            disProDialog();
        } else {
            activity.showProDialogCancel(getString(R.string.progress) + ":" + progress + "%");
        }
    }

    public void alphaShow(View view) {
        activity.alphaShow(view);
    }

    public void alphaShow(View view, int duration) {
        activity.alphaShow(view, duration);
    }

    public void alphaHide(View view) {
        activity.alphaHide(view);
    }

    /**
     * Asks the server for the latest version and offers the update when it is newer.
     */
    protected void checkUpdate() {
        UpdateManager.getInstance().checkUpdate(activity, new UpdateCallback() {
            @Override
            public void onResult(boolean isUpdate, VersionData response) {
                if (isUpdate && !isActivityDestroy()) {
                    UpdateManager.getInstance().showUpdateDialog(activity, response);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object response) {
            }
        });
    }

    /**
     * Reloads the common config as BaseActivity does, then calls onGetCommonConfig, also after a
     * failure. Nothing is called once the fragment is destroyed.
     */
    protected void getCommonConfig() {
        MediaApi.getCommonConfig(activity, CommonConfigResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                if (isDestroy) {
                    return;
                }
                CommonConfigResponse response = (CommonConfigResponse) data;
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    UserSession.saveCommonConfig(response.getData());
                    CommonConfigItem item = UserSession.getCommonConfig(activity, "DICT_WEBSITE_BASE");
                    if (item != null) {
                        AppConstants.intubeBaseUrl = item.getValue();
                    }
                    item = UserSession.getCommonConfig(activity, "DICT_WEB_PRIVACY");
                    if (item != null) {
                        AppConstants.privacyPageUrl = item.getValue();
                    }
                    item = UserSession.getCommonConfig(activity, "DICT_WEBSITE_SHARE");
                    if (item != null) {
                        AppConstants.intubeMobileBaseUrl = item.getValue();
                    }
                }
                onGetCommonConfig();
            }

            @Override
            public void onError(int code, String message, Object data) {
                if (!isDestroy) {
                    onGetCommonConfig();
                }
            }
        });
    }

    protected ShareBean getShareVideoBean(String vid, String ptype, VideoItem videoItem) {
        return ShareBean.shareVideoBean(vid, ptype, videoItem, activity);
    }

    protected ShareBean getShareAppBean(String title, String content) {
        return ShareBean.shareAppBean(title, content);
    }
}
