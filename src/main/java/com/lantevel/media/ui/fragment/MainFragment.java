/*
 * Runs the main screen: a pager of two or three pages with a bottom tab bar, plus a sliding-up
 * panel that holds a DragDetailFragment for video detail and playback. Page changes come from tab
 * clicks, EventBus string messages and push data, and each settled selection reaches showBottom
 * through onPageSelected. showBottom updates the tab highlight and status bar, times the page
 * visit, and hides or restores the panel and player when leaving or returning to the video page.
 * The static page indices must be fixed by setNormalPageMode before initViews, because tab
 * visibility and the offscreen limit are read from them there. A push message leads getVideoDetail
 * to fetch a video and post a PlayHomeVideoMsg, which this fragment receives to fill and expand
 * the panel.
 */
package com.lantevel.media.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.lzf.easyfloat.EasyFloat;
import com.lantevel.media.R;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.DownloadProgressItem;
import com.lantevel.media.model.PushMsg;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.msg.OpenDetailWhenMainactivityOnNewIntent;
import com.lantevel.media.model.msg.PlayHomeVideoMsg;
import com.lantevel.media.model.response.VideoDetailResponse;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.adapter.MainPagerAdapter;
import com.lantevel.media.ui.fragment.base.BaseFragment;
import com.lantevel.media.ui.fragment.detail.DetailModel;
import com.lantevel.media.ui.fragment.detail.DragDetailFragment;
import com.lantevel.media.ui.tools.MigrationCache;
import com.lantevel.media.ui.tools.PlayerManager;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.dialog.InterstitialAdDialog;
import com.lantevel.media.ui.tools.task.TaskManager;
import com.lantevel.media.ui.tools.timer.TimerCoinsManager;
import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.UUID;

import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RuntimeMarker
public class MainFragment extends BaseFragment {
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mLayout;//滑动layout
    @BindView(R.id.dragView)
    FrameLayout dragView;
    private DragDetailFragment dragDetailFragment;
    /**
     * Static, so other classes can reach it; initViews replaces it with a new instance each time
     * the view is built, and onBackPressed delegates to it.
     */
    public static DetailModel detailModel;

    @BindView(R.id.mViewPager)
    QMUIViewPager mViewPager;

    /**
     * Page last applied by showBottom; countPageTime reads it to pick the event, so it must be
     * updated only after the time is logged.
     */
    public static int currentIndex;

    /**
     * The page indices are mutable statics that setNormalPageMode reassigns; NUM is the page
     * count, and a tab whose index is not below NUM is hidden.
     */
    public static int PAGE_VIDEO = 0;

    public static int PAGE_TASK = 1;

    public static int PAGE_USER_CENTER = 2;

    public static int NUM = 3;


    private MainPagerAdapter mPagerAdapter;

    @BindView(R.id.bo1)
    View bo1;
    @BindView(R.id.bo2)
    View bo2;
    @BindView(R.id.bo3)
    View bo3;

    @BindView(R.id.boImg1)
    ImageView boImg1;
    @BindView(R.id.boImg2)
    ImageView boImg2;
    @BindView(R.id.boImg3)
    ImageView boImg3;

    private long time;
    private String timeStr;
    /**
     * Set through setShowDetail; the detail fetch on the scrollable-view message runs only when it
     * is true.
     */
    private boolean showDetail;

    /**
     * Comes from the fragment arguments or from a new-intent message; getVideoDetail reads its
     * source id.
     */
    private PushMsg pushMsg;

    @BindView(R.id.ll_tabs)
    View llTabs;

    @BindView(R.id.tv_unread_num)
    TextView unreadNum;


    /**
     * Set when the video page is left while the player is playing, so that returning to the video
     * page restarts playback.
     */
    private boolean rePlay;

    /**
     * Page seen at the last idle scroll state; it tells a settled change of page apart from a drag
     * that ends on the same page.
     */
    private int oldIndex;

    /**
     * Keeps STOP_TEMPLETS_ANI to one post per gesture; onPageSelected clears it.
     */
    private boolean hasNotifyStop;

    private long startTime = System.currentTimeMillis();

    private long stopTime = System.currentTimeMillis();

    /**
     * Logs the time spent on the current page in whole seconds, then restarts the clock; 65 400 ms
     * is logged as 65. The video page, the task page and any other page each get their own event.
     */
    private void countPageTime() {
        long duration = System.currentTimeMillis() - startTime;
        Analytics.logEvent(currentIndex == PAGE_VIDEO ? 20026 : (currentIndex == PAGE_TASK ? 30011 : 40021), bundle -> {
            bundle.putLong("duration", duration / 1000);
        });
        startTime = System.currentTimeMillis();
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    /**
     * With a forum, task is 1, user center 2 and NUM 3; without one, user center is 1, task 2 and
     * NUM 2, so task's index equals NUM and its tab bo2 is hidden. PAGE_VIDEO stays 0 in both
     * modes.
     */
    public static void setNormalPageMode(boolean hasForum) {
        if (hasForum) {
            PAGE_TASK = 1;
            PAGE_USER_CENTER = 2;
            NUM = 3;
        } else {
            PAGE_USER_CENTER = 1;
            PAGE_TASK = 2;
            NUM = 2;
        }
    }

    @Override
    public int initInflateView() {
        return R.layout.fragment_main;
    }

    @Override
    protected void getInitData() {
        handler.postDelayed(this::finishRefresh, 1000);
    }

    /**
     * The detail model is built first because DragDetailFragment.newInstance takes it; an
     * offscreen limit of NUM keeps every page alive.
     */
    @Override
    public void initViews() {
        detailModel = new DetailModel();
        detailModel.registerObserver(getLifecycle(), activity);
        detailModel.bindUpdate(mLayout, llTabs, null);
        dealTitleLin();
        setCountPage(false);
        mViewPager.setSwipeable(true);
        mViewPager.setOffscreenPageLimit(NUM);
        initSubViews();
        checkUpdate();
        handler.postDelayed(() -> QMUIStatusBarHelper.setStatusBarLightMode(activity), 1000);
        Bundle b = getArguments();
        if (null != b) {
            pushMsg = (PushMsg) b.getSerializable("data");
            // A push of type "21" opens the task page; the page change reaches showBottom through
            // onPageSelected.
            if (null != pushMsg && !StringUtils.isEmpty(pushMsg.getType()) && TextUtils.equals(pushMsg.getType(), "21")) {
                setCurrentPage(PAGE_TASK);
            } else {
                // The pager already sits on page 0, so showBottom is called directly to apply the
                // video-page state.
                showBottom(PAGE_VIDEO);
            }
            // Reached whenever arguments exist, even when they hold no push data and pushMsg is
            // null.
            activity.pushReport(pushMsg);
        } else {
            showBottom(PAGE_VIDEO);
        }
        dragDetailFragment = DragDetailFragment.newInstance(detailModel);
        // commitAllowingStateLoss lets the child fragment be added even after the host's state has
        // been saved.
        getChildFragmentManager().beginTransaction().add(R.id.dragView, dragDetailFragment).commitAllowingStateLoss();
    }


    private void initSubViews() {
        mPagerAdapter = new MainPagerAdapter(activity.getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (oldIndex != currentIndex) {
                        oldIndex = currentIndex;
                    } else {
                        EventBus.getDefault().post("START_TEMPLETS_ANI");
                    }
                } else {
                    if (!hasNotifyStop) {
                        hasNotifyStop = true;
                        EventBus.getDefault().post("STOP_TEMPLETS_ANI");
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                hasNotifyStop = false;
                showBottom(position);
                EventBus.getDefault().post("START_TEMPLETS_ANI");
                if (position == PAGE_VIDEO) {
                    Analytics.logEvent(20027);
                } else if (position == PAGE_TASK) {
                    Analytics.logEvent(30032);
                    selectTaskPageCount++;
                    // The interstitial is offered on every third selection of the task page (the
                    // 3rd, 6th, 9th), and only when an ad is ready; the dialog is still shown if
                    // no item comes back.
                    if (selectTaskPageCount % 3 == 0 && MultiPriceAdManager.getInstance().isAdReady("AD_POSITION_TASK_PAGE_INTERSTITIAL_NATIVE")) {
                        MPAdItem item = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_TASK_PAGE_INTERSTITIAL_NATIVE");
                        if (item != null) {
                            item.setTagForRelease(UUID.randomUUID().toString());
                        }
                        InterstitialAdDialog.show(activity, "AD_POSITION_TASK_PAGE_INTERSTITIAL_NATIVE", item, null);
                    }
                } else if (position == PAGE_USER_CENTER) {
                    Analytics.logEvent(40039);
                    if (UserSession.getNewer() == 1) {
                        UserSession.setNewer(0);
                    }
                }
            }
        });
        // Hides any tab whose page index is outside the current page count.
        bo1.setVisibility(PAGE_VIDEO < NUM ? View.VISIBLE : View.GONE);
        bo2.setVisibility(PAGE_TASK < NUM ? View.VISIBLE : View.GONE);
        bo3.setVisibility(PAGE_USER_CENTER < NUM ? View.VISIBLE : View.GONE);
    }

    private int selectTaskPageCount = 0;

    @OnClick({R.id.bo1, R.id.bo2, R.id.bo3, R.id.leftIcon})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.leftIcon:
                activity.finish();
                break;
            case R.id.bo1:
                if (mViewPager.getCurrentItem() != PAGE_VIDEO) {
                    mViewPager.setCurrentItem(PAGE_VIDEO, false);
                } else {
                    EventBus.getDefault().post("HOME_BOTTOM_RESELECT0");
                }
                break;
            case R.id.bo2:
                if (mViewPager.getCurrentItem() != PAGE_TASK) {
                    mViewPager.setCurrentItem(PAGE_TASK, false);
                }
                else{
                    EventBus.getDefault().post("HOME_BOTTOM_RESELECT1");
                }
                break;
            case R.id.bo3:
                if (mViewPager.getCurrentItem() != PAGE_USER_CENTER) {
                    mViewPager.setCurrentItem(PAGE_USER_CENTER, false);
                }
                else{
                    EventBus.getDefault().post("HOME_BOTTOM_RESELECT2");
                }
                break;
        }
    }

    /**
     * Uses the pager's default smooth scroll, unlike the tab clicks.
     */
    private void setCurrentPage(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * Panel state saved when leaving the video page; null means there is nothing to restore.
     */
    private SlidingUpPanelLayout.PanelState saveState = null;

    private void showBottom(int position) {
        if (currentIndex != position) {
            // Runs before currentIndex changes, so the elapsed time is credited to the page being
            // left.
            countPageTime();
        }
        currentIndex = position;
        bo1.setSelected(position != PAGE_VIDEO ? false : true);
        bo2.setSelected(position != PAGE_TASK ? false : true);
        bo3.setSelected(position != PAGE_USER_CENTER ? false : true);
        if (position == PAGE_TASK) {
            TaskManager.INSTANCE.tryShowGuide(activity, 3);
            QMUIStatusBarHelper.setStatusBarDarkMode(activity);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(activity);
        }

        if (position == PAGE_VIDEO) {
            if (saveState != null) {
                // DRAGGING is not a resting state, so it is restored as COLLAPSED.
                if (saveState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                    saveState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                }
                mLayout.setPanelState(saveState);
                saveState = null;
            }
            if (rePlay) {
                rePlay = false;
                PlayerManager.getInstance().getPlayer(App.getInstance()).start();
            }
            if (MigrationCache.isCoinsShown(activity)) {
                EasyFloat.show(activity);
            }
        } else {
            // Saved only on the first move away from the video page, so moving between the task
            // and user center pages keeps the saved state.
            if (saveState == null) {
                saveState = mLayout.getPanelState();
            }
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            if (PlayerManager.getInstance().getPlayer(App.getInstance()).isPlaying()) {
                rePlay = true;
            }
            PlayerManager.getInstance().getPlayer(App.getInstance()).pause();
            EasyFloat.hide(activity);
        }

        // Clears the image pipeline's memory caches when either non-video page is shown.
        if (position == PAGE_TASK || position == PAGE_USER_CENTER) {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * Returns what the detail model reports, or false when no model exists, leaving the caller to
     * handle back.
     */
    public boolean onBackPressed() {
        if (detailModel != null) {
            return detailModel.doBackPressed();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Logs the time of the page still open when the fragment is destroyed.
        countPageTime();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        mViewPager.removeAllViews();
        // The timer listener is removed by this class's name, the key it is stored under.
        TimerCoinsManager.INSTANCE.removeListener(MainFragment.class.getName());
        super.onDestroyView();
    }

    /**
     * Sticky, so if this subscriber registers after a string was posted as sticky, it receives
     * that last sticky string on registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (!StringUtils.isEmpty(msg)) {
            switch (msg) {
                case "SHOW_HOME":
                    if (mViewPager.getCurrentItem() != PAGE_VIDEO) {
                        mViewPager.setCurrentItem(PAGE_VIDEO, false);
                    }
                    break;
                case "COLLAPSE_HOME_DRAGVIDEO":
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    break;
                case "DO_EXPAND_VIDEODETAIL":
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    break;
                case "SLIDINGUPPANELLAYOUT_SETSCROLLABLEVIEW":
                    // Gives the panel the detail's review list as its scrollable view; a pending
                    // push detail is fetched only once this message arrives.
                    if (dragDetailFragment != null && dragDetailFragment.getInteractFragment() != null) {
                        RecyclerView q = dragDetailFragment.getInteractFragment().getReviewRecyclerview();
                        if (q != null) {
                            mLayout.setScrollableView(q);
                        }
                    }
                    if (showDetail && pushMsg != null) {
                        getVideoDetail();
                    }
                    break;
                case "HOME_SHOW_USERCENTER":
                    setCurrentPage(PAGE_USER_CENTER);
                    break;
                case "HOME_SHOW_VIDEO_LIST":
                    setCurrentPage(PAGE_VIDEO);
                    break;
                case "HOME_SHOW_TASK_LIST":
                    setCurrentPage(PAGE_TASK);
                    break;
                case "HOME_SELECT_MAKEMONEY":
                    // Unlike SHOW_HOME, this switch scrolls smoothly.
                    if (mViewPager.getCurrentItem() != PAGE_TASK) {
                        mViewPager.setCurrentItem(PAGE_TASK);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentIndex == PAGE_TASK) {
            QMUIStatusBarHelper.setStatusBarDarkMode(activity);
            Analytics.logEvent(30032);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(activity);
        }
        if (currentIndex == PAGE_VIDEO) {
            Analytics.logEvent(20027);
        } else if (currentIndex == PAGE_USER_CENTER) {
            Analytics.logEvent(40039);
        }
    }

    /**
     * Shifts startTime forward by the stopped interval: a stop at 10 000 ms and a start at 40 000
     * ms move it forward 30 000 ms. stopTime starts at construction time, so the first start also
     * drops the time before it.
     */
    @Override
    public void onStart() {
        super.onStart();
        // leave the time spent in the stopped state out of the page duration
        startTime = startTime + (System.currentTimeMillis() - stopTime);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTime = System.currentTimeMillis();
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadProgressItem item) {
        if (item != null) {
            Logger.log("progress step： " + item.getProgress());
            if ((int) item.getProgress() < 101) {
                showPro((int) item.getProgress());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayHomeVideoMsg msg) {
        if (null != msg && null != msg.getVideo()) {
            dragDetailFragment.setData(msg);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenDetailWhenMainactivityOnNewIntent msg) {
        if (null != msg && null != msg.getPushMsg()) {
            pushMsg = msg.getPushMsg();
            getVideoDetail();
        }
    }

    /**
     * Returns quietly on an empty source id. On success it drops the result if the activity is
     * gone or no data came back; otherwise it resets index_pri to 0, marks the video as from home
     * and posts it, which brings it back to onMessageEvent(PlayHomeVideoMsg) here.
     */
    private void getVideoDetail() {
        if (StringUtils.isEmpty(pushMsg.getSourceId())) {
            return;
        }
        long id = Long.parseLong(pushMsg.getSourceId());
        MediaApi.getVideo(activity, id, VideoDetailResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public void onError(int errCode, String errMsg, Object callbackData) {
                // Failures are only shown to the user as a bottom toast.
                ToastUtil.showBottom(activity, errMsg);
            }

            @Override
            public void onSuccess(Object successData) {
                if (isActivityDestroy()) {
                    return;
                }
                VideoDetailResponse resp = (VideoDetailResponse) successData;
                if (resp == null || resp.getData() == null) {
                    return;
                }
                PlayHomeVideoMsg result = new PlayHomeVideoMsg();
                resp.getData().setIndex_pri(0);
                result.setVideo(resp.getData());
                result.setFromHome(true);
                EventBus.getDefault().post(result);
            }

            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }
        });
    }


}
