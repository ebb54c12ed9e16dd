/*
 * Runs a vertical feed of video rows in which one shared list player plays inline inside whichever
 * row the user taps. Pages come from the recommend or category endpoint and pass through dealData
 * into VideoListPlayData. That object also holds the player and has this fragment as its data
 * listener, while refreshNewData and addList replace or extend the adapter contents. insertFeedsAd
 * splices ad and game rows between videos, both after loads and on scroll idle. A tap goes
 * onClickPlayVideo → onClickItemPlay → doWhenScaleAniEnd: the previous row is reset, player
 * listeners are rebound, and the shared player view moves into the new row before playback starts.
 * Scroll, detach, player and analytics callbacks all share lastPlayVideoPosition, data and the
 * timing fields, so these must be updated before the player view is moved.
 */
package com.lantevel.media.ui.fragment.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.widget.AliyunVodListPlayerView;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantevel.media.R;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.LidProvider;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ad.AdProvider;
import com.lantevel.media.ads.manager.AdManager;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.HomeFeedsVideoAdItem;
import com.lantevel.media.model.HomeGameAdItem;
import com.lantevel.media.model.HomeVideoBaseItem;
import com.lantevel.media.model.Platform;
import com.lantevel.media.model.PlayInitParams;
import com.lantevel.media.model.ShareBean;
import com.lantevel.media.model.VideoSourceType;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.msg.CommentMessage;
import com.lantevel.media.model.msg.FastPlayVideoMsg;
import com.lantevel.media.model.msg.LikeMessage;
import com.lantevel.media.model.msg.PlayHomeVideoMsg;
import com.lantevel.media.model.msg.ShareMessage;
import com.lantevel.media.model.msg.UpdateVideoData;
import com.lantevel.media.model.msg.WatchMessage;
import com.lantevel.media.model.response.BaseResponse;
import com.lantevel.media.model.response.CommonConfigItem;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.model.response.VideoListResponse;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.adapter.VideoListMultipleAdapter;
import com.lantevel.media.ui.fragment.MainFragment;
import com.lantevel.media.ui.fragment.base.BaseListFragment;
import com.lantevel.media.ui.fragment.detail.DragDetailFragment;
import com.lantevel.media.ui.fragment.main.video.VideoListPlayData;
import com.lantevel.media.ui.fragment.main.video.VideoListView;
import com.lantevel.media.ui.fragment.main.video.VideoPlayInfo;
import com.lantevel.media.ui.fragment.main.video.VideoPlayerView;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.DialogUtils;
import com.lantevel.media.ui.tools.EventReporter;
import com.lantevel.media.ui.tools.ImageLoader;
import com.lantevel.media.ui.tools.ListHelper;
import com.lantevel.media.ui.tools.MemoryUtils;
import com.lantevel.media.ui.tools.MigrationCache;
import com.lantevel.media.ui.tools.PlayerManager;
import com.lantevel.media.ui.tools.TouchViewGroup;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.dialog.ScrollPass3ScreenDialog;
import com.lantevel.media.ui.tools.dialog.ShareDialog2;
import com.lantevel.media.ui.tools.fastplay.sts.StsTokenCallback;
import com.lantevel.media.ui.tools.fastplay.sts.StsTokenInfo;
import com.lantevel.media.ui.tools.fastplay.sts.StsTokenManager;
import com.lantevel.media.ui.tools.storage.PlaybackType;
import com.lantevel.media.ui.tools.task.TaskManager;
import com.lantevel.media.ui.tools.timer.TimerCoinsManager;
import com.lantevel.media.utils.count.VideoCountEventManager;
import com.lantevel.media.widget.MySimpleDraweeView;
import com.lantevel.media.widget.popup.PopupDialog;
import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout;

import com.lzy.okgo.model.HttpParams;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pl.droidsonroids.gif.GifImageView;

@RuntimeMarker
@SuppressLint("SetTextI18n")
public class FastplayListFragment extends BaseListFragment implements VideoListView, VideoPlayerView {

    /**
     * Static so other screens can read the id of the video playing inline; onClickPlayVideo writes
     * the same value into DragDetailFragment.currentPlayVideoId so the two stay equal.
     */
    public static long currentPlayVideoId;
    private int adHeight;
    private int adWidth;
    /**
     * Animation length in milliseconds, used by both doAppear and doDisAppear.
     */
    private int aniTime = 200;
    private VideoListMultipleAdapter adapter;
    private AliyunVodListPlayerView controllerView;
    /**
     * Vertical slide distance in pixels, 38 dp converted by DisplayUtils, shared by the appear and
     * disappear animations.
     */
    private int dp58 = DisplayUtils.dp(38);
    /**
     * The video item currently playing or last opened. It is set in onClickPlayVideo and
     * jumpToDetail, and read by the player, share and statistics callbacks; several of them return
     * early while it is null.
     */
    private VideoItem data;
    /**
     * sid and eid hold the ids of the first and last item of the latest recommend page and are
     * sent with rid as the load-more cursor in requestVideoList.
     */
    private long eid;
    private String gameId;
    private String gamePic;
    private String gameUrl;
    /**
     * Category id read from the fragment arguments; only the value -1 routes requestVideoList to
     * the recommend endpoint, any other value uses the category endpoint.
     */
    private long id;
    private boolean inPull;
    /**
     * True while consecutive progress callbacks come from the user, so event 60005 is logged once
     * per drag rather than once per callback.
     */
    private boolean inUserSeek;
    private int index;
    /**
     * Wall-clock milliseconds when the current item was tapped; it drives the 4.5 second watch
     * threshold and the startup duration sent with event 60031.
     */
    private long initTime;
    /**
     * First visible position at the previous scroll idle; refreshFastRequest runs only when the
     * idle first position differs from this.
     */
    private int lastIndex = 0;
    /**
     * Row whose cover animation was started; set to -1 once a scroll stops that animation, so it
     * is stopped only once per scroll.
     */
    private int firstCompletVisiblePosition = 0;
    private long currentShowId = 0;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Taken from MainActivity in initPlayer, so it stays null when MainActivity.mainActivity is
     * null; many callers check it before use.
     */
    public AliListPlayer mListPlayer; // 播放器
    /**
     * Inflated player layout holding the texture view and controller. It is moved between rows and
     * can have only one parent, so every move first removes it from its current parent.
     */
    private View mPlayerViewContainer;
    private ImageView mPlayIcon;
    private TextureView mTextureView;
    /**
     * Last Surface built from the texture; a newer one replaces and releases it in
     * onSurfaceTextureAvailable.
     */
    private Surface mSurface;
    private String mediaId;
    private float pro;
    /**
     * Running count of items received since the last refresh; 0 also tells the recommend onSuccess
     * to clear the list before adding.
     */
    private int rid = 0;
    /**
     * Recycler height captured once after the first layout; the play-guide check compares scroll
     * depth against three times this.
     */
    private int rvHeight;
    private long sid;
    long time;
    String timeStr;
    /**
     * Its only use here is having its callbacks cleared in onDestroy.
     */
    public SafeHandler hotCommentsHandler = new SafeHandler();
    private TouchViewGroup touchArea;
    private VideoListPlayData videoListPlayData;
    private AlertDialog shareDialog;
    /**
     * Set when the user taps to play and cleared by setPreparePlay; onPrepared only proceeds with
     * playback while it is true, otherwise it resets the controller.
     */
    private boolean userClickPlay;
    private SpeedValue fastRate = SpeedValue.One;
    /**
     * Adapter position of the row that holds the player, or -1 when none does. onClickItemPlay
     * sets it, while initItemView and the detach listener reset it to -1.
     */
    private int lastPlayVideoPosition = -1;
    /**
     * Receives the previous lastPlayVideoPosition each time playback moves to another row.
     */
    private int remberPosition = -1;
    /**
     * Row whose video played to the end; onScrolled skips the pause-and-reset path for that row so
     * the end screen stays.
     */
    private int lastCompletePlayPosition = -1;
    /**
     * Raw progress value from the seekbar listener; passed to the detail screen by jumpToDetail
     * and then cleared.
     */
    private int realPlayProgress = 0;
    /**
     * Highest whole-second progress seen for the current play. It only grows until onClickItemPlay
     * resets it, and doCountRateAndDuration uses it for the play rate.
     */
    private int playProgress = 0;
    /**
     * move and mIndex work together: doScroll sets them when the target lies below the visible
     * range, and the idle scroll callback then aligns row mIndex to the top.
     */
    private boolean move = false;
    private int mIndex = 0;
    /**
     * True once the current play passed the watch threshold, so the watch count is bumped once per
     * play.
     */
    private boolean hasWatch = false;
    /**
     * Sum of dy since the last reset; compared with itemHeight to decide that the playing row has
     * scrolled out of view.
     */
    private float scrollY = 0;
    /**
     * Height of the video area of a row, computed in initViews from the screen width.
     */
    private float itemHeight = 0;//列表item高度截取
    /**
     * Full row height including the text area, used to convert the first visible position into a
     * scroll depth for the play guide.
     */
    private float childViewHeight = 0;
    private boolean hasShowPlayGuide = false;//是否展示播放引导
    /**
     * Armed by onClickItemPlay and cleared by doCountRateAndDuration, so the rate and duration
     * event goes out once per play.
     */
    private boolean inCountPlay = false;
    /**
     * Epoch seconds when the current play began; 0 means unset, in which case event 60001 reports
     * duration 0.
     */
    private long startTime = 0;
    /**
     * Number of refresh loads; event 20002 for the first ten positions fires only while this
     * equals 1.
     */
    private int getDataCount = 0;
    /**
     * Static flag set back to true on every resume.
     */
    public static boolean replayFlag = true;
    /**
     * Per-play once flags for the 80 percent task and the similar-video request, both cleared in
     * onClickItemPlay.
     */
    private boolean hasWatchOverVideo = false;
    private boolean hasLoadSimilarVideo = false;
    private boolean isFirstOnResume = true;
    private int dp10 = DisplayUtils.dp(10);
    /**
     * Index of the last ad or game row inserted, or -1 after a refresh; the gap from it decides
     * when another ad is due.
     */
    private int lastAdPosition = -1;
    private int bannerRequestAdTimes = 0;
    /**
     * True after the user pauses; onPrepared then leaves the player paused instead of starting it.
     */
    private boolean isPause = false;
    /**
     * Set back to -1 after a token retry succeeds.
     */
    private int mLastStopPosition = -1;
    private int lastFirstIndex = 0;
    private int firstVisiblePosition = 0;
    /**
     * True from reloadData until new data arrives through refreshNewData or addList; while set,
     * dealData skips afterProcess and the empty view.
     */
    private boolean isReloadData = false;
    /**
     * Counts insertFeedsAd calls since the last refresh; the count picks whether a slot gets an
     * H5, game or native ad.
     */
    private int gameAdNum = 0;
    /**
     * Formatted once when the fragment is constructed, so the per-day preference keys use that
     * date for the whole lifetime of the fragment.
     */
    String toDay = ClickGuard.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    /**
     * Guards getData against overlapping loads; it is cleared by the request error paths, addList,
     * refreshNewData and reloadData.
     */
    private boolean inLoading = false;
    /**
     * Reset to false at the start of dealData; while true, dealData skips afterProcess.
     */
    boolean getMore = false;

    /**
     * Token callback that reaches the fragment only through a WeakReference, so a pending token
     * request does not keep the fragment reachable; both callbacks do nothing once the fragment
     * has been collected.
     */
    private static class WeakStsTokenCallback implements StsTokenCallback{
        WeakReference<FastplayListFragment> fragmentRef;
        WeakStsTokenCallback(FastplayListFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void onSuccess2(StsTokenInfo stsTokenInfo) {
            if (fragmentRef.get() != null){
                FastplayListFragment fragment = fragmentRef.get();
                // Retries playback of the row that failed, passing false so no interact ad is
                // requested for the retry, then clears the stop marker.
                fragment.onClickPlayVideo(fragment.lastPlayVideoPosition, false);
                fragment.mLastStopPosition = -1;
            }
        }

        @Override
        public void onFail() {
            // Leaves early when the fragment or its activity is gone, before touching the
            // controller view.
            if (fragmentRef.get() == null || fragmentRef.get().activity ==null ||fragmentRef.get().activity.isActivityDestroy()){
                return;
            }
            PlayerManager.getInstance().getControllerView(fragmentRef.get().activity).pause();
        }
    }

    public static FastplayListFragment newInstance() {
        return new FastplayListFragment();
    }

    /**
     * Fills the row's interact area with the playing-position native ad. When no ad is ready it
     * marks the adapter as unable to show ads and still calls showAd with empty callbacks. When
     * one is ready, the ad is drawn into parentLin and canShowAd follows the draw result.
     */
    private void addListAd(FrameLayout parentLin) {
        if (!MultiPriceAdManager.getInstance().isAdReady("AD_POSITION_HOME_VIDEO_PLAYING_NATIVE")) {
            if (adapter != null) {
                adapter.setCanShowAd(false);
            }
            MultiPriceAdManager.getInstance().showAd(activity, "AD_POSITION_HOME_VIDEO_PLAYING_NATIVE", new OnLoadMultipriceAdListener() {
                @Override
                public void onLoaded(ConcurrentHashMap<String, MPAdItem> ad) {
                }

                @Override
                public void onLoadFail(boolean hasError) {
                }

                @Override
                public Context getContext() {
                    return activity;
                }
            });
        } else {
            MultiPriceAdManager.getInstance().showAd(activity, "AD_POSITION_HOME_VIDEO_PLAYING_NATIVE", new OnLoadMultipriceAdListener() {
                @Override
                public void onLoaded(ConcurrentHashMap<String, MPAdItem> ad) {
                    // The load can finish after the screen is gone, so each callback checks the
                    // activity before touching views or the adapter.
                    if (!checkActivityExist()) {
                        return;
                    }
                    // Reads the loaded item back from the manager instead of using the map passed
                    // to onLoaded.
                    MPAdItem item = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_HOME_VIDEO_PLAYING_NATIVE");
                    MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, "AD_POSITION_HOME_VIDEO_PLAYING_NATIVE", parentLin, item, new AdCallback() {
                        @Override
                        public void onError() {
                            if (!checkActivityExist()) {
                                return;
                            }
                            if (adapter != null) {
                                adapter.setCanShowAd(false);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (!checkActivityExist()) {
                                return;
                            }
                            if (adapter != null) {
                                adapter.setCanShowAd(true);
                            }
                        }
                    });
                }

                @Override
                public void onLoadFail(boolean hasError) {
                    if (!checkActivityExist()) {
                        return;
                    }
                    if (adapter != null) {
                        adapter.setCanShowAd(false);
                    }
                }

                @Override
                public Context getContext() {
                    return activity;
                }
            });
        }
    }

    /**
     * Returns false only when the requested position equals the playing one and that row is still
     * between the first and last visible positions; any other position, or the same one scrolled
     * off screen, returns true. Example: playing 5, visible 3 to 7, request 5 gives false; visible
     * 6 to 9 gives true.
     */
    private boolean checkPlayRequestValue(VideoPlayInfo info) {
        int position = info.getPosition();
        if (position - lastPlayVideoPosition == 0) {
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            if (position < findFirstVisibleItemPosition || position > findLastVisibleItemPosition) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Applies one page response: it advances rid and the sid/eid cursor, formats counts, hands the
     * list to VideoListPlayData, finishes the refresh UI, syncs the shared cache and places a feed
     * ad. A null response or empty list clears hasMoreData and still passes through refreshNewData
     * with null or the empty list.
     */
    private void dealData(VideoListResponse data, boolean isRefresh) {
        getMore = false;
        if (data != null) {
            if (data.getData() != null && data.getData().size() > 0) {
                // rid grows by the page size, so after pages of 10 and 8 items the next request
                // sends rid 18; a refresh resets it to 0 in requestVideoList.
                rid += data.getData().size();
                this.hasMoreData = true;
                sid = data.getData().get(0).getId();
                eid = data.getData().get(data.getData().size() - 1).getId();
                if (data.getData().isEmpty()) {
                    getMore = true;
                    getData(false);
                } else {
                    dealLikeAndWatch(data.getData());
                }
            } else {
                this.hasMoreData = false;
            }
            // isRefresh decides in VideoListPlayData whether the list replaces or extends the
            // current rows.
            videoListPlayData.refreshNewData(isRefresh, data.getData());
        } else {
            videoListPlayData.refreshNewData(isRefresh, null);
        }
        // Skipped while a reload is pending, so the refresh state and the empty view are only
        // settled by a real delivery.
        if (!getMore && !isReloadData) {
            afterProcess(adapter);
            if (adapter.getData().size() == 0) {
                adapter.setEmptyView(createNoContentView());
            }
        }
        // Must run after the list changes so MigrationCache holds the same video rows the adapter
        // shows.
        dealDataUtilsCurrentVideoList();
        // A refresh places the first ad slot at index 4; a load more only tries when at least five
        // rows follow the last ad, aiming at size + 4.
        if (isRefresh) {
            insertFeedsAd(4);
        } else {
            int size = adapter.getData().size();
            if (size - lastAdPosition > 4) {
                insertFeedsAd(size - 1 + 5);
            }
        }
    }

    /**
     * 缓存处理
     */
    private void dealDataUtilsCurrentVideoList() {
        // Keeps only rows whose item type is 1, the type this file casts to VideoItem everywhere,
        // so ad and game rows never reach MigrationCache.
        ArrayList<VideoItem> all = new ArrayList<>();
        for (MultiItemEntity multiItemEntity : adapter.getData()) {
            if (multiItemEntity.getItemType() == 1) {
                all.add((VideoItem) multiItemEntity);
            }
        }
        MigrationCache.setVideoList(all);
    }

    /**
     * Lets UserSession fill the display strings for each item's counts before the rows are bound.
     */
    private void dealLikeAndWatch(ArrayList<VideoItem> data) {
        if (data != null && data.size() > 0) {
            for (VideoItem item : data) {
                UserSession.formatVideoCounts(item);
            }
        }
    }

    /**
     * Makes a GONE view visible and slides it up from dp58 below its place to its resting position
     * over aniTime with deceleration.
     */
    private void doAppear(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, dp58, 0);
        animatorSet.setDuration(aniTime);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        animatorSet.play(animator);
        animatorSet.start();
    }

    /**
     * Fire-and-forget request; both callbacks are empty, so the optimistic UI change made by the
     * like toggle is not undone on failure.
     */
    private void doCancelLike(long mid) {
        MediaApi.putVideoLikeCancel(activity, mid, BaseResponse.class, new HttpClient.HeaderCallback() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap headers) {
                return headers;
            }

            @Override
            public void onError(int code, String msg, Object o) {
            }

            @Override
            public void onSuccess(Object o) {
            }
        });
    }

    /**
     * Logs event 60001 with the play rate and the seconds since startTime for the row at
     * lastPlayVideoPosition. The inCountPlay flag limits it to one call per play, so completion,
     * scroll-out and switching rows cannot double count.
     */
    private void doCountRateAndDuration() {
        VideoItem item = adapter.getVideoItem(lastPlayVideoPosition);
        if (inCountPlay) {
            inCountPlay = false;
            if (item != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("mid", item.getId() + "");
                String s = "0";
                float rate = 0;
                // The rate is playProgress over duration with two decimals. Example: 60 seconds of
                // a 120 second video gives 0.5, sent as "0.50". A zero duration or progress past
                // the duration is reported as "1.00".
                if (item.getDuration() > 0 && playProgress - item.getDuration() <= 0) {
                    rate = playProgress * 100 / item.getDuration() / 100F;
                    DecimalFormat df = new DecimalFormat("0.00");
                    s = df.format(rate);
                } else {
                    rate = 1;
                    s = "1.00";
                }
                Logger.log("统计播放比率： playProgress:" + playProgress + " data.getDuration():" + item.getDuration());
                Logger.log("统计播放比率：" + item.getId() + "  " + s);
                final String finalS = s;
                final float finalRate = rate;
                Analytics.logEvent(60001,bundle -> {
                    bundle.putString("videoid",item.getId()+"");
                    if(startTime == 0){
                        bundle.putInt("duration",0);
                    }else {
                        // Seconds since startTime, both in epoch seconds; a play begun at second
                        // 1000 and counted at second 1045 reports 45.
                        bundle.putInt("duration", (int) (System.currentTimeMillis()/1000 - startTime));//停留时长
                    }
                    bundle.putString("rate",finalRate>0? finalS:"0");
                    // Items added by the similar-video request are tagged "3", all others "1"; the
                    // same rule is used by events 60031 and 60035.
                    bundle.putString("type",item.isSimilarVideo?"3":"1");
                    bundle.putString("origin",String.valueOf(item.getOrigin()));
                });
            }
        }
    }

    /**
     * Uses the shared aniTime as the duration.
     */
    private void doDisAppear(View view) {
        doDisAppear(view, aniTime);
    }

    /**
     * Fire-and-forget like request; the UI and item counts were already changed by the caller.
     */
    private void doLike(long mid) {
        MediaApi.putVideoLike(activity, mid, BaseResponse.class, new HttpClient.HeaderCallback() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap headers) {
                return headers;
            }

            @Override
            public void onError(int code, String msg, Object o) {

            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    /**
     * Shows a banner through the given provider into parentLin and sets the adapter's canShowAd
     * flag from the result.
     */
    private void doShowVideoPlayingAd(FrameLayout parentLin, String lidId, AdProvider adProvider) {
        adProvider.showBannerAd(activity, lidId, parentLin, new AdCallback() {
            @Override
            public void onSuccess() {
                if (adapter != null) {
                    adapter.setCanShowAd(true);
                }
            }

            @Override
            public void onError() {
                if (adapter != null) {
                    adapter.setCanShowAd(false);
                }
            }
        });
    }

    /**
     * Reports a share of the current item to the server; returns early without data. Both the
     * share listener and the share dialog call it only after a share went through.
     */
    private void doVideoShare() {
        if (data == null) {
            return;
        }

        MediaApi.putVideoShare(activity, data.getId(), BaseResponse.class, new HttpClient.HeaderCallback() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap headers) {
                return headers;
            }

            @Override
            public void onError(int code, String msg, Object o) {

            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    /**
     * Reports a watch of data; it dereferences data without a null check, and the progress
     * listener calls it only when data is non-null.
     */
    private void doWatch() {
        MediaApi.putVideoWatch(activity, data.getId(), BaseResponse.class, new HttpClient.HeaderCallback() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap headers) {
                return headers;
            }

            @Override
            public void onError(int code, String msg, Object o) {

            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    /**
     * Final step of starting playback in a row: it resets speed to normal, shows the loading
     * animation, re-parents the shared player view into the row and asks VideoListPlayData to play
     * the item. Returns early when the position is not a video row.
     */
    private void doWhenScaleAniEnd(int position, View rootView) {
        VideoItem item = adapter.getVideoItem(position);
        if (item == null) {
            return;
        }
        fastRate = SpeedValue.One;
        mediaId = item.getMediaId();
        final GifImageView loadingGif = (GifImageView) rootView.findViewById(R.id.loadingGif);
        loadingGif.setVisibility(View.VISIBLE);
        mPlayIcon.setVisibility(View.GONE);
        isPause = false;
        BaseViewHolder tempVh = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        // The player view may still be inside the previous row's container; a view with a parent
        // cannot be added elsewhere, so it is removed first.
        ViewParent viewParent = mPlayerViewContainer.getParent();
        if (viewParent instanceof FrameLayout) {
            ((ViewGroup) viewParent).removeView(mPlayerViewContainer);
        }
        fastRate = SpeedValue.One;
        if (controllerView != null) {
            controllerView.changeSpeed(fastRate);
        }
        if (tempVh != null) {
            FrameLayout fl = tempVh.getView(R.id.videoContainer);
            // Index 0 puts the player under the row's other container children. If the row's
            // holder is not laid out, the view is not attached anywhere, although playback is
            // still requested.
            fl.addView(mPlayerViewContainer, 0);
        }
        //快加载
        videoListPlayData.refreshFastRequest(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition(), position, adapter.getData());
        videoListPlayData.listPlayDoPlay(item);
    }

    /**
     * Stops the animated cover on a row by reloading the static cover image; the call is a no-op
     * before the layout manager exists or when the row is off screen.
     */
    private void endSingleItemImgAni(int position) {
        if (linearLayoutManager == null) {
            return;
        }
        View childAt = linearLayoutManager.findViewByPosition(position);
        if (childAt != null) {
            VideoItem videoItem = adapter.getVideoItem(position);
            SimpleDraweeView imgView = childAt.findViewById(R.id.img);
            if (videoItem != null && imgView != null) {
                ImageLoader.loadImageWithLowRes(videoItem.getCover(), "", imgView, false);
            }
        }
    }

    /**
     * Builds share data for the current item with the given platform name and origin tag.
     */
    private ShareBean getShareBean(String platformEnName, String origin) {
        return getShareVideoBean(platformEnName, origin, data);
    }

    /**
     * True when the view's top lies within one view height above half the screen width. Example:
     * width 1080 and view height 600 give the range -60 up to 540, so a top of 100 passes and 600
     * fails.
     */
    private boolean ifCenter(View view) {
        int distance = getResources().getDisplayMetrics().widthPixels / 2;
        int minDistance = distance - view.getHeight();
        int top = view.getTop();
        boolean is = distance > top && top >= minDistance;
        return is;
    }

    /**
     * Rebinds every controller listener for the row about to play; the lambdas capture itemView
     * and position, so calling it again for a new row replaces the old bindings. Returns early
     * without a controller.
     */
    private void initAliyunPlayerView(final View itemView, final int position) {
        if (controllerView == null) {
            return;
        }

        if (controllerView.getTitlebarBackBtn() != null) {
            controllerView.getTitlebarBackBtn().setVisibility(View.INVISIBLE);
        }

        controllerView.reset();

        controllerView.hideFullScreenBtn();
        controllerView.setKeepScreenOn(true);

        controllerView.setOnVideoSeekbarProgressChangeListener(new AliyunVodListPlayerView.OnVideoSeekbarProgressChangeListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                // Keeps the raw value, then divides by 1000 in integer arithmetic before adding
                // 0.5; 2700 therefore becomes 2 and 12400 becomes 12.
                realPlayProgress = progress;
                double i = progress / 1000;
                int tempProgress = (int) (i + 0.5d);
                Logger.log("progress:" + tempProgress + "  fromUser:" + fromUser);
                // Only forward moves raise playProgress, so seeking backwards does not lower the
                // value used for the play rate.
                if (tempProgress - playProgress > 0) {
                    playProgress = tempProgress;
                }

                if (data != null) {
                    // pro is the share of the video seen; above 0.8 it runs the first task of type
                    // 5 once per play, and above 0.5, or beyond 30 seconds, it asks for a similar
                    // video once per play.
                    pro = tempProgress / data.getDuration();
                    if (!hasWatchOverVideo && pro > 0.8F) {
                        hasWatchOverVideo = true;
                        TaskManager.INSTANCE.runFirstTaskOfType(5, activity, data);
                    }
                    if (!hasLoadSimilarVideo && (pro > 0.5F || tempProgress > 30)) {
                        hasLoadSimilarVideo = true;
                        videoListPlayData.addRecommendVideoSimilar(data);
                    }
                }
                // A run of user-driven callbacks logs 60005 only on its first callback; the first
                // non-user callback ends the run.
                if (fromUser) {
                    if (!inUserSeek) {
                        inUserSeek = true;
                        if (data != null) {
                            Analytics.logEvent(60005, bundle -> {
                                bundle.putString("videoid", data.getId() + "");
                                bundle.putString("type", "1");
                            });
                        }
                    }
                } else {
                    if (inUserSeek) {
                        inUserSeek = false;
                    }
                }

                //获取到观看次数统计
                if (!hasWatch && data != null && (System.currentTimeMillis() - initTime) > 4500) {
                    hasWatch = true;
                    data.setWatch(data.getWatch() + 1);
                    // Counts above 1000 are shown in thousands with one decimal, e.g. 1234 becomes
                    // "1.2k"; 1000 or less is shown as the plain number.
                    if (data.getWatch() > 1000) {
                        float watch = data.getWatch() / 1000F;
                        DecimalFormat df = new DecimalFormat("0.0");
                        String s = df.format(watch);
                        data.setWathFloat(s + "k");
                    } else {
                        data.setWathFloat(data.getWatch() + "");
                    }
                    if (itemView != null) {
                        TextView watchTv = itemView.findViewById(R.id.watchTv);
                        if (watchTv != null) {
                            watchTv.setText(StringUtils.trim(data.getWathFloat()));
                        }
                    }
                    // WATCH_RECORD is a JSON list of video ids. doWatch is sent only when the id
                    // is not already in it, so each video is reported at most once across plays; a
                    // blank or empty list starts a new one.
                    String json = CacheDoubleUtils.getInstance().getString("WATCH_RECORD", "");
                    if (!StringUtils.isBlank(json)) {
                        ArrayList<String> list = JsonUtils.parseList(json, String.class);
                        if (list != null && list.size() > 0) {
                            if (!list.contains(data.getId() + "")) {
                                list.add(data.getId() + "");
                                CacheDoubleUtils.getInstance().put("WATCH_RECORD", JsonUtils.toJson(list));
                                //触发观看接口
                                Logger.log("触发观看1");
                                doWatch();
                            } else {
                                Logger.log("已看过2");
                            }
                        } else {
                            ArrayList<String> listSave = new ArrayList<>();
                            listSave.add(data.getId() + "");
                            CacheDoubleUtils.getInstance().put("WATCH_RECORD", JsonUtils.toJson(listSave));
                            //触发观看接口
                            Logger.log("触发观看2");
                            doWatch();
                        }
                    } else {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(data.getId() + "");
                        CacheDoubleUtils.getInstance().put("WATCH_RECORD", JsonUtils.toJson(list));
                        //触发观看接口
                        Logger.log("触发观看3");
                        doWatch();
                    }
                }
            }
        });

        // At the end of a video it logs the rate, records the finished row so the scroll pause
        // skips it, and fills the share-info text from the invite profit config when that value is
        // above 0.
        controllerView.setOnMyCompletionListener(new AliyunVodListPlayerView.OnMyCompletionListener() {
            @Override
            public void onCompletion() {
                doCountRateAndDuration();
                lastCompletePlayPosition = lastPlayVideoPosition;
                if (controllerView.getShareInfoTv() != null) {
                    CommonConfigItem item = UserSession.getCommonConfig(activity, "DICT_INVITE_TASK_PROFIT");
                    if (item != null) {
                        String content = StringUtils.trim(item.getValue());
                        if (!StringUtils.isBlank(content)) {
                            double rew = Double.parseDouble(content);
                            if (rew > 0) {
                                controllerView.getShareInfoTv().setText(String.format(getResources().getString(R.string.list_interact_shareinfo), content));
                            }
                        }
                    }
                }
            }
        });

        controllerView.setOnMyNextClickListener(() -> {
        });

        // Passing true for isRember bypasses the same-position guard in onClickItemPlay, so the
        // finished row restarts in place.
        controllerView.setOnMyReplayClickListener(() -> {
            if (data == null) {
                return;
            }
            Analytics.logEvent(20013, bundle -> bundle.putString("videoid", data.getId() + ""));
            onClickItemPlay(lastPlayVideoPosition, true, false);
        });

        controllerView.changeSpeed(fastRate);
        // Player errors can arrive off the main thread, so all handling is posted to the UI
        // thread. The item is looked up by the captured row position; the similar-video tag is
        // taken from the field data.
        controllerView.setOnErrorListener(res -> {
            activity.runOnUiThread(() -> {
                final VideoItem data = adapter.getVideoItem(position);
                if (data != null) {
                    Analytics.logEvent(60035, bundle -> {
                        bundle.putString("videoid", String.valueOf(data.getId()));
                        bundle.putString("origin", String.valueOf(data.getOrigin()));
                        bundle.putString("type", this.data.isSimilarVideo ? "3" : "1");
                        bundle.putString("mode", data.getSourceMode());
                    });
                }
                // This error code triggers a new STS token request; WeakStsTokenCallback then
                // retries the last position or pauses.
                if (res.getCode() == ErrorCode.ERROR_SERVER_POP_UNKNOWN) {
                    StsTokenManager.getInstance().requestStsToken(new WeakStsTokenCallback(FastplayListFragment.this));
                } else {
                    // URL-sourced items first get a chance to reset through VideoListPlayData;
                    // when it reports true the error is considered handled and the row is left
                    // playing.
                    if (data != null && data.getSourceType() == VideoSourceType.TYPE_URL) {
                        if (videoListPlayData.errorReset(data, position)) {
                            return;
                        }
                    }
                    // Otherwise playback stops and the row goes back to its cover state through
                    // initItemView, which also clears lastPlayVideoPosition.
                    if (mListPlayer != null) {
                        mListPlayer.stop();
                        initItemView();
                    }
                }
            });
        });

        //分享
        controllerView.setOnMyShareClickListener(v -> {
            // Every branch logs event 10003 with its platform type. A platform share only happens
            // when its client app is present, otherwise a toast explains; copying the link always
            // succeeds. Only a completed share sets canReward, which reports the share to the
            // server.
            boolean canReward = false;
            switch (v.getId()) {
                case R.id.shareToWhatsapp:
                    Analytics.logEvent(10003, bundle -> {
                        bundle.putString("shareid", "in_20014");
                        bundle.putString("type", "whatsapp");
                        bundle.putInt("gold", 0);
                    });
                    Platform whatsapp = new Platform("whatsapp");
                    if (whatsapp.isClientValid(activity)) {
                        DialogUtils.shareToPlatform(activity, whatsapp, getShareBean("whatsapp", "in_20014"));
                        canReward = true;
                    } else {
                        ToastUtil.showResource(activity, R.string.cantfind_whatsapp);
                    }
                    break;

                case R.id.shareToFacebook:
                    Analytics.logEvent(10003, bundle -> {
                        bundle.putString("shareid", "in_20014");
                        bundle.putString("type", "facebook");
                        bundle.putInt("gold", 0);
                    });
                    Platform facebook = new Platform("facebook");
                    if (facebook.isClientValid(activity)) {
                        DialogUtils.shareToPlatform(activity, facebook, getShareBean("facebook", "in_20014"));
                        canReward = true;
                    } else {
                        ToastUtil.showResource(activity, R.string.cantfind_facebook);
                    }
                    break;

                case R.id.shareToMessenger:
                    Analytics.logEvent(10003, bundle -> {
                        bundle.putString("shareid", "in_20014");
                        bundle.putString("type", "messenger");
                        bundle.putInt("gold", 0);
                    });
                    Platform messenger = new Platform("messenger");
                    if (messenger.isClientValid(activity)) {
                        DialogUtils.shareToPlatform(activity, messenger, getShareBean("messenger", "in_20014"));
                        canReward = true;
                    } else {
                        ToastUtil.showResource(activity, R.string.cantfind_messenger);
                    }
                    break;

                case R.id.shareToTwitter:
                    Analytics.logEvent(10003, bundle -> {
                        bundle.putString("shareid", "in_20014");
                        bundle.putString("type", "twitter");
                        bundle.putInt("gold", 0);
                    });
                    Platform twitter = new Platform("twitter");
                    if (twitter.isClientValid(activity)) {
                        DialogUtils.shareToPlatform(activity, twitter, getShareBean("twitter", "in_20014"));
                        canReward = true;
                    } else {
                        ToastUtil.showResource(activity, R.string.cantfind_twitter);
                    }
                    break;
                case R.id.copyLink:
                    Analytics.logEvent(10003, bundle -> {
                        bundle.putString("shareid", "in_20014");
                        bundle.putString("type", "copylink");
                        bundle.putInt("gold", 0);
                    });
                    StringUtils.copyToClipboard(ShareBean.shareVideoUrl(data), activity);
                    ToastUtil.showResource(activity, R.string.copy_to_clipboard);
                    canReward = true;
                    break;
            }
            if (canReward) {
                doVideoShare();
            }
        });

        //控制栏播放/暂停按钮
        controllerView.setOnMyPlayControlClickListener(new AliyunVodListPlayerView.OnMyPlayControlClickListener() {
            @Override
            public void onClickPause() {
                if (data == null) {
                    return;
                }
                Logger.log("视频点击暂停");
                Analytics.logEvent(60002,bundle -> {
                    bundle.putString("videoid",data.getId()+"");
                    bundle.putString("type","1");
                });
                isPause = true;
                if (startTime != 0) {
                    long s = System.currentTimeMillis() / 1000;
                    long offset = s - startTime;
                }
                VideoCountEventManager.INSTANCE.recordClick(data.getId(), (long) data.getDuration(), 1);
            }

            @Override
            public void onClickPlay() {
                if (data == null) {
                    return;
                }
                Logger.log("视频暂停后点击继续观看");
                Analytics.logEvent(60003,bundle -> {
                    bundle.putString("videoid",data.getId()+"");
                    bundle.putString("type","1");
                });
                isPause = false;
                VideoCountEventManager.INSTANCE.recordClick(data.getId(), (long) data.getDuration(), 1);
            }
        });

        // Value 3 starts the coin timer and the watch-time count and clears isPause; the other
        // listed values stop both. Values not listed leave them as they are.
        controllerView.setOnPlayerStateChangedListener(newState -> {
            switch (newState) {
                case -1:
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                    Logger.log("videoplay stopTaskRun 1");
                    TimerCoinsManager.INSTANCE.stopTimer();
                    stopCountVideoTime();
                    break;
                case 3:
                    TimerCoinsManager.INSTANCE.startTimer();
                    Logger.log("videoplay startTaskRun 1");
                    isPause = false;
                    startCountVideoTime();
                    break;
                default:
                    break;
            }
        });
        //使用中控制器显示状态
        controllerView.setOnPlayStateChangeListener(new AliyunVodListPlayerView.OnPlayStateChangeListener() {
            @Override
            public void onPlayStateChanged(ControlView.PlayState newState) {
                if (newState == ControlView.PlayState.NotPlaying) {
                    TimerCoinsManager.INSTANCE.stopTimer();
                    stopCountVideoTime();
                    Logger.log("videoplay stopTaskRun 2");
                } else if (newState == ControlView.PlayState.Playing) {
                    TimerCoinsManager.INSTANCE.startTimer();
                    Logger.log("videoplay startTaskRun 2");
                    startCountVideoTime();
                }
            }
        });
    }

    /**
     * Restores the cover, title, shadow and reward views on the playing row when it is still on
     * screen, hides the speed and loading views, and then clears lastPlayVideoPosition whether or
     * not the row was visible.
     */
    private void initItemView() {
        if (lastPlayVideoPosition > -1) {
            int fv = linearLayoutManager.findFirstVisibleItemPosition();
            int lv = linearLayoutManager.findLastVisibleItemPosition();
            if (lastPlayVideoPosition > -1 && lastPlayVideoPosition - fv >= 0 && lastPlayVideoPosition - lv <= 0) {
                View view = linearLayoutManager.findViewByPosition(lastPlayVideoPosition);
                if (view != null) {
                    ImageView gifView = (MySimpleDraweeView) view.findViewById(R.id.img);
                    gifView.setVisibility(View.VISIBLE);
                    final TextView t = (TextView) view.findViewById(R.id.doFastPlay);
                    if (t != null) {
                        if (t.getVisibility() == View.VISIBLE) {
                            t.setVisibility(View.GONE);
                            t.setText(R.string.dkplayer_fastplay_1);
                        }
                    }
                    final GifImageView loadingGif = (GifImageView) view.findViewById(R.id.loadingGif);
                    if (loadingGif != null && loadingGif.getVisibility() == View.VISIBLE) {
                        loadingGif.setVisibility(View.GONE);
                    }
                    TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
                    if (nameTv != null) {
                        nameTv.setVisibility(View.VISIBLE);
                    }
                    View shadow = (View) view.findViewById(R.id.shadow);
                    if (shadow != null) {
                        shadow.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout rewardRe = (RelativeLayout) view.findViewById(R.id.rewardRe);
                    if (rewardRe != null) {
                        rewardRe.setVisibility(View.VISIBLE);
                    }
                }
            }
            lastPlayVideoPosition = -1;
        }
    }

    /**
     * Builds the shared player view once: it wires the texture surface, takes the list player from
     * MainActivity and configures buffering, caching and definition, then attaches the controller
     * view and its prepared, loading and visibility listeners. Without a main activity it stops
     * after the surface listener, leaving mListPlayer and controllerView unset.
     */
    private void initPlayer() {
        mPlayerViewContainer = View.inflate(getContext(), R.layout.layout_player_view, null);
        FrameLayout mPlayerContainer = mPlayerViewContainer.findViewById(R.id.rootLayout);
        mTextureView = mPlayerViewContainer.findViewById(R.id.video_textureview);
        mPlayIcon = (ImageView) mPlayerViewContainer.findViewById(R.id.iv_play_icon);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Each new texture gets a new Surface handed to the player and redrawn; the old
                // Surface is released only after the player switched, so the player never holds a
                // released surface.
                Surface sur = new Surface(surface);
                if (mListPlayer != null) {
                    mListPlayer.setSurface(sur);
                    mListPlayer.redraw();
                }
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = sur;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (mListPlayer != null) {
                    mListPlayer.redraw();
                }
            }

            // Returning true lets the system release the SurfaceTexture itself once the view no
            // longer needs it.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        if (MainActivity.mainActivity == null){
            return;
        }
        mListPlayer = MainActivity.mainActivity.getAliListPlayer();
        // Player settings: frames are cleared on stop, playback starts after 500 ms of buffer,
        // network timeout is 5000 ms with one retry, no looping, autoplay on, and three items are
        // preloaded.
        mListPlayer.enableLog(false);
        PlayerConfig config = mListPlayer.getConfig();
        config.mClearFrameWhenStop = true;
        config.mStartBufferDuration = 500;
        config.mNetworkTimeout = 5000;
        config.mNetworkRetryCount = 1;
        mListPlayer.setConfig(config);
        mListPlayer.setLoop(false);
        mListPlayer.setAutoPlay(true);
        mListPlayer.setPreloadCount(3);

        //设置播放缓存
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        // 设置缓存目录
        cacheConfig.mDir = LidProvider.getCacheDir();
        // 缓存目录的最大大小。单位MB
        cacheConfig.mMaxSizeMB = 100;
        cacheConfig.mMaxDurationS = 30;
        mListPlayer.setCacheConfig(cacheConfig);
        //设置默认清晰度
        mListPlayer.setDefinition(PlaybackType.PLAY.getCode());
        // The controller comes from PlayerManager and is shared with other screens, so it gets
        // this fragment's listeners here and again for every row in initAliyunPlayerView.
        controllerView = PlayerManager.getInstance().getControllerView(activity);
        controllerView.hideFullScreenBtn();
        controllerView.setTitleBarCanShow(false);
        controllerView.setmAliyunVodPlayer(mListPlayer);
        controllerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback proceeds only for a user-started play while the app is active and the
                // first main tab is selected; in every other case the controller is reset.
                if (userClickPlay && App.getInstance().isActive() && MainFragment.currentIndex == 0) {
                    if (lastPlayVideoPosition == -1) {

                        controllerView.reset();
                        return;
                    }

                    // The prepared item may belong to a row that has since scrolled away; any
                    // position outside first to last visible resets the controller instead of
                    // playing. Example: playing 12 with 3 to 8 visible resets.
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int last = linearLayoutManager.findLastVisibleItemPosition();
                    int dr = lastPlayVideoPosition - first;
                    if (dr < 0 || lastPlayVideoPosition - last > 0) {
                        controllerView.reset();
                        return;
                    }

                    //埋点统计：开始播放
                    Analytics.logEvent(60031, bundle -> {
                        bundle.putString("videoid", "" + data.getId());
                        bundle.putInt("duration",(int)((System.currentTimeMillis() - initTime)/1000));
                        bundle.putString("type",data.isSimilarVideo?"3":"1");
                        bundle.putString("origin",String.valueOf(data.getOrigin()));
                        bundle.putString("mode",data.getSourceMode());
                    });

                    // Aspect-fit scaling is used only when the media has a track matching the
                    // default definition code.
                    boolean hasFit = false;
                    List<TrackInfo> trackInfos = mListPlayer.getMediaInfo().getTrackInfos();
                    int size = trackInfos.size();
                    for (TrackInfo trackInfo : trackInfos) {
                        if (trackInfo.getVodDefinition().equals(PlaybackType.PLAY.getCode())){
                            hasFit = true;
                            break;
                        }
                    }
                    if (hasFit) {
                        mListPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                    }
                    // Starts only if this fragment is shown, the first main tab is active and the
                    // app is in front; otherwise it marks the play as paused so a later resume
                    // does not restart on its own.
                    if (inShow && MainFragment.currentIndex == 0 && App.getInstance().isActive()) {
                        if (!isPause) {
                            mListPlayer.start();
                        }
                    } else {
                        isPause = true;
                        controllerView.pause();
                    }

                    // Hides the loading animation and cover once frames are ready, so the video
                    // becomes visible in the row.
                    View view = linearLayoutManager.findViewByPosition(lastPlayVideoPosition);
                    if (view != null) {
                        final GifImageView loadingGif = (GifImageView) view.findViewById(R.id.loadingGif);
                        if (loadingGif != null) {
                            loadingGif.setVisibility(View.GONE);
                        }
                        final MySimpleDraweeView imageView = (MySimpleDraweeView) view.findViewById(R.id.img);
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                    return;
                } else {
                    controllerView.reset();
                }
            }
        });

        controllerView.setOnLoadingListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingProgress(int percent, float netWorkSpeed) {
            }

            @Override
            public void onLoadingEnd() {
            }

        });
        // Mirrors the controller's visibility on the playing row: showing fades in title and
        // shadow and shows the speed label, hiding fades them out and posts DETAIL_HIDE_BACK. At
        // normal speed the label is shown and hidden with the controller; at a faster speed it
        // stays visible.
        controllerView.setOnMyControllerVisibleChangeListener(new AliyunVodListPlayerView.OnMyControllerVisibleChangeListener() {
            @Override
            public void onControllerVisibleChange(boolean show) {
                if (isActivityDestroy()) {
                    return;
                }
                View view = linearLayoutManager.findViewByPosition(lastPlayVideoPosition);
                if (view == null) {
                    return;
                }
                TextView t = (TextView) view.findViewById(R.id.doFastPlay);
                TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
                View shadow = (View) view.findViewById(R.id.shadow);
                RelativeLayout rewardRe = (RelativeLayout) view.findViewById(R.id.rewardRe);
                if (show) {
                    if (nameTv != null) {
                        alphaShow(nameTv);
                    }
                    if (shadow != null) {
                        alphaShow(shadow);
                    }
                    if (fastRate == SpeedValue.One || fastRate != SpeedValue.One && t != null && t.getVisibility() == View.GONE) {
                        t.setText(R.string.dkplayer_fastplay_1);
                        t.setVisibility(View.VISIBLE);
                    }
                } else {
                    EventBus.getDefault().post("DETAIL_HIDE_BACK");
                    if (nameTv != null) {
                        alphaHide(nameTv);
                    }
                    if (shadow != null) {
                        alphaHide(shadow);
                    }
                    if (fastRate == SpeedValue.One && t != null) {
                        t.setVisibility(View.GONE);
                    }
                }
            }
        });
        controllerView.changeSpeed(fastRate);
        // The controller may still sit in another screen's layout, so it is detached before being
        // added to this container at child index 1, filling it.
        ViewParent viewParent = controllerView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(controllerView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPlayerContainer.addView(controllerView, 1, params);
    }

    /**
     * Ad height keeps a 375:106 ratio to the screen width; for a 1080 px wide screen it is 1080 ×
     * 106 / 375 = 305 after truncation.
     */
    private void initVideoPlayBannerAd() {
        adWidth = DisplayUtils.screenWidth();
        adHeight = (int) (adWidth * 106F * 100F / 375F / 100F);
    }

    /**
     * Inserts the daily game row. The date-keyed flag is set first so later slots skip it for the
     * rest of that day. A GIF picture is used above API 22 with enough memory, otherwise a PNG,
     * each with a timestamp query param "t".
     */
    private void insertCowGameAd(int position, String url) {
        // The insert needs position at most equal to the list size. Example: 4 rows with position
        // 5 returns; 5 rows with position 5 appends at the end.
        if (adapter.getData().size() <= position - 1) {
            return;
        }
        PrefsUtil.put(activity, "HAS_SHOW_VIDEO_LIST_GAME_COW" + toDay, true);
        HomeGameAdItem itemGame = new HomeGameAdItem();
        itemGame.setGameUrl(url);
        long timeStamp = System.currentTimeMillis();
        String gamePic = "";
        if (Build.VERSION.SDK_INT > 22 && MemoryUtils.hasEnoughMemory()) {
            CommonConfigItem picItem = UserSession.getCommonConfig(activity, "DICT_GAME_COW_IMAGE_GIF_URL");
            if (picItem != null) {
                gamePic = StringUtils.appendQueryParam(picItem.getValue(), "t", timeStamp + "");
            }
        } else {
            CommonConfigItem picItem = UserSession.getCommonConfig(activity, "DICT_GAME_COW_IMAGE_PNG_URL");
            if (picItem != null) {
                gamePic = StringUtils.appendQueryParam(picItem.getValue(), "t", timeStamp + "");
            }
        }
        itemGame.setGamePic(gamePic);
        itemGame.setAppId_pri("2");
        adapter.addData(position, itemGame);
        lastAdPosition = position;
    }

    /**
     * Chooses what fills an ad slot from the count of calls since the refresh: call 1 the walk H5
     * row, call 2 the game row, call 5 the internal game row, each only in work mode and once per
     * day, with a config link present. Call 4 and every other case use a native ad; a missing link
     * also falls back to it.
     */
    private void insertFeedsAd(int position) {
        if (adapter.getData().size() <= position - 1) {
            return;
        }
        ++gameAdNum;
        if (gameAdNum == 1 && MigrationCache.isWorkModeOn(activity) && !(boolean) PrefsUtil.get(activity, "HAS_SHOW_VIDEO_LIST_WALK_H5_AD" + toDay, false)) {
            CommonConfigItem gameLinkItem = UserSession.getCommonConfig(activity, "DICT_WALK_H5_URL");
            if (gameLinkItem != null && !TextUtils.isEmpty(gameLinkItem.getValue())) {
                insertWorkH5Ad(position, gameLinkItem.getValue());
                return;
            }
        } else if (gameAdNum == 2 && MigrationCache.isWorkModeOn(activity) && !(boolean) PrefsUtil.get(activity, "HAS_SHOW_VIDEO_LIST_GAME_COW" + toDay, false)) {
            //牛游戏入口
            CommonConfigItem gameLinkItem = UserSession.getCommonConfig(activity, "DICT_GAME_COW_URL");
            if (gameLinkItem != null && !TextUtils.isEmpty(gameLinkItem.getValue())) {
                //插入游戏
                insertCowGameAd(position, gameLinkItem.getValue());
                return;
            }
        } else if (gameAdNum == 4) {
            insertNativeAd(position);
            return;
        } else if (gameAdNum == 5 && MigrationCache.isWorkModeOn(activity) && !(boolean) PrefsUtil.get(activity, "HAS_SHOW_VIDEO_LIST_GAME_IN" + toDay, false)) {
            //内部游戏入口
            CommonConfigItem gameLinkItem = UserSession.getCommonConfig(activity, "DICT_HOME_MINI_GAME_LINK");
            if (gameLinkItem != null && !StringUtils.isBlank(gameLinkItem.getValue())) {
                //插入游戏
                insertGameAd(position, gameLinkItem.getValue());
                return;
            }
        }

        // The native ad is only added when the manager has a loaded item, so a slot can stay
        // empty, which leaves lastAdPosition unchanged.
        insertNativeAd(position);
    }

    /**
     * Inserts the internal game row with picture and game id from config. The picture gets a
     * timestamp param, and empty config leaves both values as empty strings; the per-day flag is
     * set so the slot is used once per day.
     */
    private void insertGameAd(int position, String url) {
        if (adapter.getData().size() <= position - 1) {
            return;
        }
        PrefsUtil.put(activity, "HAS_SHOW_VIDEO_LIST_GAME_IN" + toDay, true);
        HomeGameAdItem itemGame = new HomeGameAdItem();
        itemGame.setGameUrl(url);
        long timeStamp = System.currentTimeMillis();
        String gamePic = "";
        CommonConfigItem picItem = UserSession.getCommonConfig(activity, "DICT_HOME_MINI_GAME_PIC");
        if (picItem != null) {
            String content = StringUtils.trim(picItem.getValue());
            if (!StringUtils.isBlank(content)) {
                gamePic = StringUtils.appendQueryParam(content, "t", timeStamp + "");
            }
        }
        String gameId = "";
        picItem = UserSession.getCommonConfig(activity, "DICT_HOME_MINI_GAME_ID");
        if (picItem != null) {
            String content = StringUtils.trim(picItem.getValue());
            if (!StringUtils.isBlank(content)) {
                gameId = content;
            }
        }
        itemGame.setGamePic(gamePic);
        itemGame.setGameId(gameId);
        adapter.addData(position, itemGame);
        lastAdPosition = position;
    }

    /**
     * 邀请
     */
    private void insertInviteGuide(ArrayList<VideoItem> data, boolean isRefresh) {
        // Adds the invite guide row, data type 4, at index 11 of a refreshed page that has more
        // than 10 items, unless its preference flag was already set.
        if (!isRefresh) {
            return;
        }
        if ((boolean) PrefsUtil.get(activity, "HOME_VIDEOLIST_SHOW_GUIDE_INVITE", false)) {
            return;
        }
        if (data.size() > 10) {
            VideoItem inviteGuide = new VideoItem();
            inviteGuide.setData_type(4);
            data.add(11, inviteGuide);
        }
    }

    /**
     * 登录
     */
    private void insertLoginGuide(ArrayList<VideoItem> data, boolean isRefresh) {
        // Adds the login guide row, data type 3, at index 8 of a refreshed page with more than 7
        // items. It is skipped for users logged in with login type typeTwo and once the preference
        // flag is set.
        if (!isRefresh) {
            return;
        }
        if (UserSession.isLoggedIn() && UserSession.getLoginType() == AppConstants.typeTwo) {
            return;
        }
        if ((boolean) PrefsUtil.get(activity, "HOME_VIDEOLIST_SHOW_GUIDE_LOGIN", false)) {
            return;
        }
        if (data.size() > 7) {
            VideoItem loginGuide = new VideoItem();
            loginGuide.setData_type(3);
            data.add(8, loginGuide);
        }
    }

    /**
     * Wraps the loaded list native ad in a row type chosen by the manager from the ad's type. It
     * writes to the data list directly and notifies with the header count added, because
     * notifyItemInserted uses adapter positions.
     */
    private void insertNativeAd(int position) {
        MPAdItem itemAd = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_HOME_VIDEO_LIST_NATIVE");
        if (itemAd != null && itemAd.getAdContent() != null) {
            HomeFeedsVideoAdItem feedsAdItem = MultiPriceAdManager.getInstance().createVideoAdItem(itemAd.getType());
            if (feedsAdItem == null) {
                return;
            }
            feedsAdItem.setChannel(itemAd.getType());
            feedsAdItem.setAdItem(itemAd);
            adapter.getData().add(position, feedsAdItem);
            adapter.notifyItemInserted(position + adapter.getHeaderLayoutCount());
            lastAdPosition = position;
        }
    }

    /**
     * Adds the watch guide row, data type 1, at index 2 of a refreshed page with more than one
     * item, unless its preference flag is set.
     */
    private void insertWatchGuide(ArrayList<VideoItem> data, boolean isRefresh) {
        if (!isRefresh) {
            return;
        }
        if ((boolean) PrefsUtil.get(activity, "HOME_VIDEOLIST_SHOW_GUIDE_WATCH", false)) {
            return;
        }
        if (data.size() > 1) {
            VideoItem watchGuide = new VideoItem();
            watchGuide.setData_type(1);
            data.add(2, watchGuide);
        }
    }

    /**
     * 提现
     */
    private void insertWithdrawGuide(ArrayList<VideoItem> data, boolean isRefresh) {
        // Adds the withdraw guide row, data type 2, at index 5 of a refreshed page with more than
        // 4 items, unless its preference flag is set.
        if (!isRefresh) {
            return;
        }
        if ((boolean) PrefsUtil.get(activity, "HOME_VIDEOLIST_SHOW_GUIDE_WITHDRAW", false)) {
            return;
        }
        if (data.size() > 4) {
            VideoItem withdrawGuide = new VideoItem();
            withdrawGuide.setData_type(2);
            data.add(5, withdrawGuide);
        }
    }

    /**
     * Inserts the walk H5 row and sets its daily flag. On capable devices the GIF becomes the main
     * picture and the PNG the placeholder; otherwise the PNG is the main picture and the
     * placeholder stays empty.
     */
    private void insertWorkH5Ad(int position, String url) {
        if (adapter.getData().size() <= position - 1) {
            return;
        }
        long timeStamp = System.currentTimeMillis();
        String bigPic = "", smallPic = "";
        PrefsUtil.put(activity, "HAS_SHOW_VIDEO_LIST_WALK_H5_AD" + toDay, true);
        HomeGameAdItem itemGame = new HomeGameAdItem();
        if (Build.VERSION.SDK_INT > 22 && MemoryUtils.hasEnoughMemory()) {
            CommonConfigItem bigPicItem = UserSession.getCommonConfig(activity, "DICT_WALK_H5_FEED_IMAGE_GIF_URL");
            if (bigPicItem != null) {
                bigPic = StringUtils.appendQueryParam(bigPicItem.getValue(), "t", timeStamp + "");
            }
            CommonConfigItem smallPicItem = UserSession.getCommonConfig(activity, "DICT_WALK_H5_FEED_IMAGE_PNG_URL");
            if (smallPicItem != null) {
                smallPic = StringUtils.appendQueryParam(smallPicItem.getValue(), "t", timeStamp + "");
            }
        } else {
            CommonConfigItem smallPicItem = UserSession.getCommonConfig(activity, "DICT_WALK_H5_FEED_IMAGE_PNG_URL");
            if (smallPicItem != null) {
                bigPic = StringUtils.appendQueryParam(smallPicItem.getValue(), "t", timeStamp + "");
            }
        }
        itemGame.setGamePic(bigPic);
        itemGame.setGamePicHolder_pri(smallPic);
        itemGame.setGameUrl(url);
        itemGame.setAppId_pri("1");
        adapter.addData(position, itemGame);
        lastAdPosition = position;
    }

    /**
     * Opens the detail screen for a row: it syncs the cache, marks the play guide as seen, sets
     * data, pauses the shared controller and posts a PlayHomeVideoMsg. Non-video rows return
     * before data changes.
     */
    private void jumpToDetail(int position) {
        dealDataUtilsCurrentVideoList();
        if (!hasShowPlayGuide) {
            hasShowPlayGuide = true;
            PrefsUtil.put(activity, "VIDEOLIST_SHOW_PLAYGUIDE", true);
        }
        VideoItem videoItem = adapter.getVideoItem(position);
        if (videoItem == null) {
            return;
        }
        data = videoItem;
        PlayHomeVideoMsg msg = new PlayHomeVideoMsg();
        videoItem.setIndex_pri(position);
        msg.setVideo(videoItem);
        msg.setFromHome(true);

        Logger.log("继续播放： " + (!(lastPlayVideoPosition - position != 0 || currentPlayVideoId - videoItem.getId() != 0)));
        // With the remember flag set to false the else branch is the one taken: only
        // realPlayProgress is passed, and it is cleared so the next play starts from zero.
        msg.setRemberProgress(false);
        PlayerManager.getInstance().getControllerView(App.getInstance()).pause();
        PlayInitParams playInitParams = new PlayInitParams();
        if (msg.isRemberProgress()) {
            playInitParams.setPlayProgress(playProgress);
            playInitParams.setStartTime(startTime);
            playInitParams.setInitTime(initTime);
            playInitParams.setHasWatch(hasWatch);
            msg.setPlayInitParams(playInitParams);
        } else {
            playInitParams.setRealPlayProgress(realPlayProgress);
            msg.setPlayInitParams(playInitParams);
            realPlayProgress = 0;
        }
        EventBus.getDefault().post(msg);
    }

    private void onClickItemPlay(int position, boolean isRember, boolean isloadImg) {
        onClickItemPlay(position, isRember, isloadImg, true);
    }

    /**
     * Switches playback to a row. Non-video rows are ignored, and so is the playing row unless
     * isRember is set. The previous row is restored and its stats logged when it held the player.
     * Per-play state and timers are reset, the player is detached, listeners are rebound, and
     * doWhenScaleAniEnd runs now or after 50 ms.
     */
    private void onClickItemPlay(int position, boolean isRember, boolean isloadImg, boolean canShowAd) {
        HomeVideoBaseItem item = adapter.getItem(position);
        if (item == null || item.getItemType() != 1) {
            return;
        }
        // Tapping the playing row again does nothing; replay passes isRember true to restart it.
        if (((position - lastPlayVideoPosition) == 0 && !isRember)) {
            return;
        }
        if (!hasShowPlayGuide) {
            hasShowPlayGuide = true;
            PrefsUtil.put(activity, "VIDEOLIST_SHOW_PLAYGUIDE", true);
        }
        hasWatchOverVideo = false;
        hasLoadSimilarVideo = false;
        lastCompletePlayPosition = -1;

        PlayerManager.getInstance().getControllerView(App.getInstance()).pause();
        int fv = linearLayoutManager.findFirstVisibleItemPosition();
        int lv = linearLayoutManager.findLastVisibleItemPosition();
        int lpv = lastPlayVideoPosition;
        // The previous row can only be restored when it is still between the first and last
        // visible positions; off-screen rows are reset by the detach listener instead.
        if (lpv > -1 && lpv - fv >= 0 && lpv - lv <= 0) {
            View view = linearLayoutManager.findViewByPosition(lpv);
            if (view != null) {
                final MySimpleDraweeView imageView = (MySimpleDraweeView) view.findViewById(R.id.img);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }

                final TextView t = (TextView) view.findViewById(R.id.doFastPlay);
                if (t != null) {
                    if (t.getVisibility() == View.VISIBLE) {
                        t.setText(R.string.dkplayer_fastplay_1);
                        t.setVisibility(View.GONE);
                    }
                }
                final GifImageView loadingGif = (GifImageView) view.findViewById(R.id.loadingGif);
                if (loadingGif != null) {
                    loadingGif.setVisibility(View.GONE);
                }
                RelativeLayout bottomRe = (RelativeLayout) view.findViewById(R.id.bottomRe);
                if (bottomRe != null && bottomRe.getVisibility() == View.INVISIBLE)
                    bottomRe.setVisibility(View.VISIBLE);
                TextView nameTv = (TextView) view.findViewById(R.id.nameTv);

                if (nameTv != null) {
                    nameTv.setVisibility(View.VISIBLE);
                }
                View shadow = (View) view.findViewById(R.id.shadow);

                if (shadow != null) {
                    shadow.setVisibility(View.VISIBLE);
                }

                // A child in the video container means the player was in that row, so the
                // unfinished play is counted before switching.
                FrameLayout videoContainer = (FrameLayout) view.findViewById(R.id.videoContainer);
                if (videoContainer != null) {
                    if (videoContainer.getChildCount() > 0) {
                        doCountRateAndDuration();
                    }
                }
                RelativeLayout rewardRe = (RelativeLayout) view.findViewById(R.id.rewardRe);
                if (rewardRe != null) {
                    rewardRe.setVisibility(View.VISIBLE);
                }
            }
        }
        // Position and timing fields are set before the player moves, because the listeners bound
        // next read them.
        remberPosition = lastPlayVideoPosition;
        lastPlayVideoPosition = position;
        playProgress = 0;
        realPlayProgress = 0;
        inCountPlay = true;
        startTime = System.currentTimeMillis() / 1000;
        initTime = System.currentTimeMillis();
        hasWatch = false;
        // Clears the old surface and resets the controller so the previous video cannot draw into
        // the new row.
        removeVideoplayerFromParentView();
        View childAt = linearLayoutManager.findViewByPosition(position);
        if (childAt != null) {
            initAliyunPlayerView(childAt, position);
            TextView watchTv = (TextView) childAt.findViewById(R.id.watchTv);
            // Uses data, which onClickPlayVideo has already set to this row's item; the replay
            // path reuses the same item.
            watchTv.setText(StringUtils.trim(data.getWathFloat()));
            if (canShowAd) {
                FrameLayout interactFl = (FrameLayout) childAt.findViewById(R.id.interactFl);
                addListAd(interactFl);
            }
        }
        // The delayed path first hides title, shadow and reward views, re-checking the activity
        // because the row may be gone after 50 ms.
        if (isloadImg) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityDestroy()) {
                        return;
                    }
                    View view = linearLayoutManager.findViewByPosition(position);
                    if (view != null) {
                        final TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
                        if (nameTv.getVisibility() == View.VISIBLE) {
                            nameTv.setVisibility(View.GONE);
                        }
                        final View shadow = (View) view.findViewById(R.id.shadow);
                        if (shadow.getVisibility() == View.VISIBLE) {
                            shadow.setVisibility(View.GONE);
                        }
                        RelativeLayout rewardRe = (RelativeLayout) view.findViewById(R.id.rewardRe);
                        if (rewardRe != null) {
                            if (rewardRe.getVisibility() == View.VISIBLE) {
                                rewardRe.setVisibility(View.GONE);
                            }
                        }
                        doWhenScaleAniEnd(position, view);
                    }
                }
            }, 50);
        } else {
            View view = linearLayoutManager.findViewByPosition(position);
            if (view != null) {
                doWhenScaleAniEnd(position, view);
            }
        }
    }


    private void onClickPlayVideo(int position) {
        onClickPlayVideo(position, true);
    }

    /**
     * Entry point for user taps: it sets data and the shared current id, logs event 20006 with the
     * tap area, and records the click. On the first refresh load only, a play among the first ten
     * positions also logs 20002. Non-video positions return before any of this.
     */
    private void onClickPlayVideo(int position, boolean canShowAd) {
        hasShowPlayGuide = true;
        data = adapter.getVideoItem(position);
        if (data == null) {
            return;
        }
        userClickPlay = true;
        isPause = false;
        DragDetailFragment.currentPlayVideoId = currentPlayVideoId = data.getId();
        Analytics.logEvent(20006, bundle -> {
            bundle.putString("videoid",String.valueOf(data.getId()));
            bundle.putString("location",data.isSimilarVideo ? "6" : String.valueOf(touchArea.getTouchArea()));
            bundle.putString("type","1");
            bundle.putString("origin",String.valueOf(data.getOrigin()));
            bundle.putString("mode",data.getSourceMode());
        });
        VideoCountEventManager.INSTANCE.recordClick(data.getId(), (long) data.getDuration(), 1);
        if (getDataCount == 1 && position < 10) {
            Logger.log("统计前十播放 " + position);
            Analytics.logEvent(20002, bundle -> bundle.putString("videoid",String.valueOf(data.getId())));
        }
        onClickItemPlay(position, true, true, canShowAd);
    }

    @Override
    public int initInflateView() {
        return R.layout.fragment_videolist;
    }

    /**
     * Detaches the shared player view from whatever row holds it, drops the player's surface, and
     * resets the controller with the share screen enabled for the end of the next video.
     */
    private void removeVideoplayerFromParentView() {
        ViewParent containerVp = mPlayerViewContainer.getParent();
        if (containerVp != null) {
            if (containerVp instanceof FrameLayout) {
                ((FrameLayout) containerVp).removeView(mPlayerViewContainer);
            }
        }

        if (mListPlayer != null) {
            mListPlayer.setSurface(null);
        }
        if (controllerView != null) {
            controllerView.reset();
            controllerView.setShowShareWhenFinish(true);
        }
    }

    /**
     * 不喜欢不感兴趣
     */
    private void requestNotInterested(VideoItem item, int pos) {
        // Marks the item as not interesting on the server behind a progress dialog; on success the
        // row is removed from the list and the id is stored for this user.
        showProDialog();
        MediaApi.putVideoUninterested(activity, item.getId(), new HttpClient.HeaderCallback() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap headers) {
                return headers;
            }

            @Override
            public void onError(int code, String msg, Object o) {
                if (isActivityDestroy()) {
                    return;
                }
                disProDialog();
                ToastUtil.showSimple(!TextUtils.isEmpty(msg) ? msg : getString(R.string.getdata_fail));
            }

            @Override
            public void onSuccess(Object o) {
                disProDialog();
                Bundle bundle = new Bundle();
                bundle.putString("videoid", String.valueOf(item.getId()));
                bundle.putString("scene", "1");
                Analytics.logEvent(60013, bundle);
                // The row is removed before the id is saved. If either step throws, a failure
                // toast shows instead.
                try {
                    int index = adapter.getData().indexOf(item);
                    if (index >= 0) {
                        adapter.remove(index);
                    }
                    // The id list is stored per user. It is read from CacheDoubleUtils with PrefsUtil as
                    // fallback, and written back to CacheDoubleUtils with no duplicate ids.
                    String json = CacheDoubleUtils.getInstance().getString("UNINTERESTED_VIDEO_ID" + UserSession.getUserId(), "");
                    if (StringUtils.isBlank(json)) {
                        json = (String) PrefsUtil.get(activity, "UNINTERESTED_VIDEO_ID" + UserSession.getUserId(), "");
                    }
                    ArrayList<String> arrayList = null;
                    if (!StringUtils.isBlank(json)) {
                        arrayList = JsonUtils.parseList(json, String.class);
                        if (arrayList != null && arrayList.size() > 0) {
                            if (!arrayList.contains(item.getId() + "")) {
                                arrayList.add(item.getId() + "");
                            }
                        }
                    }
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                        arrayList.add(item.getId() + "");
                    }
                    CacheDoubleUtils.getInstance().put("UNINTERESTED_VIDEO_ID" + UserSession.getUserId(), JsonUtils.toJson(arrayList));
                    ToastUtil.showSimple(getString(R.string.has_uninterested_and_not_show));
                } catch (Exception e) {
                    ToastUtil.showSimple(getString(R.string.getdata_fail));
                }
            }
        });
    }

    /**
     * 上报视频
     */
    private void requestReportVideo(VideoItem item, int type) {
        // The report type chosen in the popup travels in the headers map along with empty content
        // and image fields.
        showProDialog();
        MediaApi.postVideoReport(activity, item.getId(), new HttpClient.HeaderCallback() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap headers) {
                headers.put("type", type);
                headers.put("content", "");
                headers.put("image", "");
                return headers;
            }

            @Override
            public void onError(int code, String msg, Object o) {
                if (isActivityDestroy()) {
                    return;
                }
                disProDialog();
                ToastUtil.showSimple(!TextUtils.isEmpty(msg) ? msg : getString(R.string.getdata_fail));
            }

            @Override
            public void onSuccess(Object o) {
                disProDialog();
                ToastUtil.showSimple(getString(R.string.report_info_is_check));

                Bundle bundle = new Bundle();
                bundle.putString("videoid", String.valueOf(item.getId()));
                bundle.putString("type", String.valueOf(type));
                bundle.putString("scene", "1");
                Analytics.logEvent(60014, bundle);
            }
        });
    }

    /**
     * Recommend mode (id -1) pages by the rid/sid/eid cursor, and a refresh resets rid and asks
     * the home title to refresh. Category mode pages by the base class's page and size. Both clear
     * inLoading and report failures through afterFailProcess.
     */
    private void requestVideoList(final boolean isRefresh) {
        if (id == -1) {
            if (isRefresh) {
                rid = 0;
                EventBus.getDefault().post("REFRESH_HOME_TITLE");
            }

            MediaApi.getRecommendVideoList(activity, VideoListResponse.class,

                    new HttpClient.ParamsCallback() {

                        @Override
                        public HttpParams buildParams(final HttpParams params) {
                            params.put("rid", rid);
                            if (!isRefresh) {
                                params.put("sid", sid);
                                params.put("eid", eid);
                            }
                            return params;
                        }

                        @Override
                        public void onError(int code, String msg, Object t) {
                            if (isActivityDestroy()) {
                                return;
                            }
                            disProDialog();
                            inLoading = false;
                            afterFailProcess(adapter, msg);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            if (isActivityDestroy()) {
                                return;
                            }
                            preProcess(adapter);
                            disProDialog();
                            scrollY = 0;
                            // rid was reset to 0 only for a refresh, so old rows are dropped right
                            // before the first page is applied.
                            if (rid == 0) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            dealData((VideoListResponse) o, isRefresh);
                        }
                    });
        } else {
            MediaApi.getCategoryVideos(activity, id, VideoListResponse.class,

                    new HttpClient.ParamsCallback() {

                        @Override
                        public HttpParams buildParams(final HttpParams params) {
                            params.put("page", page);
                            params.put("size", size);
                            return params;
                        }

                        @Override
                        public void onError(int code, String msg, Object t) {
                            if (isActivityDestroy()) {
                                return;
                            }
                            disProDialog();
                            inLoading = false;
                            afterFailProcess(adapter, msg);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            preProcess(adapter);
                            disProDialog();
                            dealData((VideoListResponse) o, isRefresh);
                        }
                    });
        }
    }

    /**
     * 展开举报
     */
    private void showFeedbackPop(final int height, PopupDialog anchorView, final VideoItem data) {

        // Opens the report reasons popup from the bottom when fewer than 360 dp remain below
        // height, otherwise from the top. Example: a 2000 px screen at 3× density with height 1500
        // leaves 500 px, less than 1080, so it uses BOTTOM at 2000 − 1500 − anchor height.
        int gravity;
        int actualHeight = height;
        if (ScreenUtils.getScreenHeight() - height < SizeUtils.dp2px((float) 360)) {
            actualHeight = ScreenUtils.getScreenHeight() - height - anchorView.getHeight();
            gravity = Gravity.BOTTOM;
        } else {
            gravity = Gravity.TOP;
        }


        PopupDialog popup = PopupDialog.create(activity)
                .setLayoutRes(R.layout.layout_pop_report_select).setWidth(ScreenUtils.getScreenWidth());

        // Each reason view is tagged with its index 0 to 4, and the tag is sent as the report
        // type.
        final int[] ids = new int[]{R.id.tv_item_00, R.id.tv_item_01, R.id.tv_item_02, R.id.tv_item_03, R.id.tv_item_04};
        popup.setOnViewCreated(((view, dialog1) -> {
            view.findViewById(R.id.iv_close_pop).setOnClickListener(v -> dialog1.dismiss());
            View.OnClickListener itemClickListener = v -> {
                requestReportVideo(data, (Integer) v.getTag());
                dialog1.dismiss();
                anchorView.dismiss();
            };
            for (int i = 0; i < ids.length; i++) {
                view.findViewById(ids[i]).setTag(i);
                view.findViewById(ids[i]).setOnClickListener(itemClickListener);
            }
        }))
                .showAtLocation(rootView, gravity, 0, actualHeight);
    }


    /**
     * Pauses playback and shows the share dialog. Message 8001 from the dialog reports the share.
     * On dismiss playback resumes if the fragment is shown, otherwise MainActivity.rePlay is set.
     */
    private void showShareDialog() {
        PlayerManager.getInstance().getControllerView(App.getInstance()).pause();
        shareDialog = new AlertDialog.Builder(activity).create();
        new ShareDialog2(activity, 2, 0.4F, new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 8001) {
                    doVideoShare();
                }
                return false;
            }
        }), shareDialog, data);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (inShow) {
                    PlayerManager.getInstance().getControllerView(App.getInstance()).start();
                } else {
                    MainActivity.rePlay = true;
                }
            }
        });

    }

    /**
     * Starts cover animations for every visible row, but only when more than one row is visible;
     * with first and last equal nothing runs.
     */
    private void startImgAni() {
        int fv = linearLayoutManager.findFirstVisibleItemPosition();
        int lv = linearLayoutManager.findLastVisibleItemPosition();
        int totalItem = lv - fv;
        if (totalItem > 0) {
            int i = fv;
            while (i <= lv) {
                startSingleItemImgAni(i);
                i++;
            }
        }
    }

    /**
     * Registers the row's image view with the adapter once, then loads the animated cover with the
     * static cover as its low-res image; items without an animated cover only get registered.
     */
    private void startSingleItemImgAni(int position) {
        VideoItem videoItem = adapter.getVideoItem(position);
        if (videoItem != null) {
            View childAt = linearLayoutManager.findViewByPosition(position);
            if (childAt != null) {
                SimpleDraweeView imgView = childAt.findViewById(R.id.img);
                //增加或设置imageview
                if (!adapter.getImgs().contains(imgView)) {
                    adapter.getImgs().add(imgView);
                }
                if (!StringUtils.isBlank(videoItem.getCoverGif())) {
                    ImageLoader.loadImageWithLowRes(videoItem.getCoverGif(), videoItem.getCover(), imgView, true);
                }
            }
        }
    }

    @Override
    public void addList(@NotNull ArrayList<VideoItem> addData) {
        // Delivery of more items ends the reload and loading states before the rows are appended.
        isReloadData = false;
        inLoading = false;
        if (adapter != null) {
            adapter.addData(addData);
        }
    }

    @Override
    public void addSimilarData(@NotNull ArrayList<VideoItem> addData) {
        // Inserts only the first similar item right after the playing row and flags the playing
        // item so it is not asked again. Event counts are flushed 500 ms later and the preload
        // window is refreshed for the shifted positions; nothing happens when no row is playing.
        VideoItem currentPlayVideo = playVideoData();
        if (lastPlayVideoPosition >= 0 && currentPlayVideo != null) {
            currentPlayVideo.hasLoadSimilar = true;
            VideoItem item = addData.get(0);
            adapter.addData(lastPlayVideoPosition + 1, item);
            Analytics.logEvent(60038, bundle -> {
                bundle.putString("videoid", String.valueOf(item.getId()));
                bundle.putString("origin", String.valueOf(item.getOrigin()));
            });
            Logger.logWithTag("CountEventIds", "addSimilarData->" + addData.get(0).getId());
            handler.postDelayed(() -> VideoCountEventManager.INSTANCE.flush(null), 500);
            videoListPlayData.refreshFastRequest(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition(), lastPlayVideoPosition, adapter.getData());
        }
    }

    /**
     * After the base class clears its data, the ad views kept by AdManager are destroyed as well.
     */
    @Override
    protected void doAfterClearData() {
        super.doAfterClearData();
        AdManager.getInstance().destroyMintegralViews();
        AdManager.getInstance().destroyFacebookViews();
    }

    /**
     * Brings position to the top: targets at or above the first visible row use a smooth scroll,
     * visible targets scroll by their top offset, and targets further down scroll and set move so
     * the idle callback aligns them.
     */
    protected void doScroll(int position) {
        mIndex = position;
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        if (position <= first) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= last) {
            int top = recyclerView.getChildAt(position - first).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(position);
            move = true;
        }
    }

    /**
     * The base class runs first; a second call while loading does nothing. A refresh resets the ad
     * counters and counts the load, while a load more first reports exposure of the shown data;
     * the request is only sent after pending count events are flushed.
     */
    @Override
    protected void getData(boolean isRefresh) {
        super.getData(isRefresh);
        if (inLoading) {
            return;
        }
        inLoading = true;
        if (isRefresh) {
            lastAdPosition = -1;
            ++getDataCount;
            gameAdNum = 0;
        } else {
            videoListPlayData.exposurePreviousData();
        }
        VideoCountEventManager.INSTANCE.flush(() -> requestVideoList(isRefresh));
    }

    @Override
    public void initViews() {
        // The page size is fixed at 10 before any request uses it.
        dealTitleLin();
        size = 10;
        // The play guide counts as seen when saved before, and always outside work mode.
        hasShowPlayGuide = (boolean) PrefsUtil.get(activity, "VIDEOLIST_SHOW_PLAYGUIDE", false);
        if (!MigrationCache.isWorkModeOn(activity)) {
            hasShowPlayGuide = true;
        }
        setCountPage(false);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            id = getArguments().getLong("id");
        }
        initVideoPlayBannerAd();
        touchArea = rootView.findViewById(R.id.touch_area);
        // VideoListPlayData is set up before initPlayer, and gets the player only afterwards,
        // because mListPlayer is assigned inside initPlayer.
        videoListPlayData = new VideoListPlayData();
        videoListPlayData.registerObserver(getLifecycle(), activity);
        videoListPlayData.setDataListener(this);
        videoListPlayData.setPlayData(this);
        initPlayer();
        videoListPlayData.setVideoPlayer(mListPlayer);
        boolean canShowLink = false;
        CommonConfigItem gameLink = UserSession.getCommonConfig(activity, "DICT_HOME_MINI_GAME_LINK");
        if (gameLink != null) {
            String content = StringUtils.trim(gameLink.getValue());
            if (!StringUtils.isBlank(content)) {
                gameUrl = content;
                canShowLink = true;
            }
        }
        if (canShowLink) {
            CommonConfigItem gamePicItem = UserSession.getCommonConfig(activity, "DICT_HOME_MINI_GAME_PIC");
            if (gamePicItem != null) {
                String content = StringUtils.trim(gamePicItem.getValue());
                if (!StringUtils.isBlank(content)) {
                    gamePic = content;
                }
            }
            CommonConfigItem gameIdItem = UserSession.getCommonConfig(activity, "DICT_HOME_MINI_GAME_ID");
            if (gameIdItem != null) {
                String content = StringUtils.trim(gameIdItem.getValue());
                if (!StringUtils.isBlank(content)) {
                    gameId = content;
                }
            }
        }

        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Video area height keeps a 374:211 ratio to the screen width; a 1080 px screen gives
        // about 609 px, and the row height adds 58 dp of text and spacing.
        itemHeight = DisplayUtils.screenWidth() * 211F * 100F / 374 / 100;
        childViewHeight = DisplayUtils.screenWidth() * 211F * 100F / 374 / 100 + DisplayUtils.dp(50) + DisplayUtils.dp(8);
        // The listener removes itself after the first layout, so rvHeight holds the first measured
        // height only.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rvHeight = recyclerView.getHeight();
                Logger.log("play recyclerView 高度：" + rvHeight);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isActivityDestroy()) {
                        return;
                    }
                    // Finishes a doScroll that had to land below the visible range by scrolling
                    // the target row's top to zero once scrolling stops.
                    if (move) {
                        move = false;
                        int m = mIndex - linearLayoutManager.findFirstVisibleItemPosition();
                        if (m >= 0 && m < recyclerView.getChildCount()) {
                            int top = recyclerView.getChildAt(m).getTop();
                            recyclerView.smoothScrollBy(0, top);
                        }
                    }
                    int firstVideo = linearLayoutManager.findFirstVisibleItemPosition();
                    // Shows the scroll guide once, after more than three list heights of
                    // scrolling. Example: rows of 700 px in an 1800 px list need a first visible
                    // index of 8, since 8 × 700 exceeds 5400. If the first fully visible row is an
                    // ad the guide waits for a later idle.
                    if (!hasShowPlayGuide && MainFragment.currentIndex == 0 && firstVideo * childViewHeight - rvHeight * 3 > 0) {
                        int fistCompleteVideo = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                        HomeVideoBaseItem item = adapter.getItem(fistCompleteVideo);
                        if (item != null && item.getItemType() != 1) {
                            Logger.log("adtype" + " " + "第三屏对上了广告");
                            return;
                        }
                        hasShowPlayGuide = true;
                        PrefsUtil.put(activity, "VIDEOLIST_SHOW_PLAYGUIDE", true);
                        Logger.log("play 已滑动超过3屏");
                        // The child index is the completely visible position minus the first
                        // visible one, because getChildAt counts laid-out children only.
                        View childAt = recyclerView.getChildAt(fistCompleteVideo - firstVideo);
                        if (childAt != null) {
                            int[] loc = new int[2];
                            childAt.getLocationInWindow(loc);
                            ScrollPass3ScreenDialog.show(activity, loc, () -> {
                                Analytics.logEvent(10048, bundle -> {
                                    if (adapter.getVideoItem(fistCompleteVideo) != null) {
                                        bundle.putString("videoid",adapter.getVideoItem(fistCompleteVideo).getId() + "");
                                    }
                                });
                                onClickPlayVideo(fistCompleteVideo, false);
                            });
                            Analytics.logEvent(10047, bundle -> {
                                if (adapter.getVideoItem(fistCompleteVideo) != null) {
                                    bundle.putString("videoid",adapter.getVideoItem(fistCompleteVideo).getId() + "");
                                }
                            });
                        }
                    }
                    // Tries another ad slot just below the screen once five or more rows follow
                    // the last ad. Example: last ad at 4 and last visible 8 insert at 9.
                    int last = linearLayoutManager.findLastVisibleItemPosition();
                    int loadPosition = last + 1;
                    if (loadPosition - lastAdPosition > 4) {
                        insertFeedsAd(loadPosition);
                    }
                    if (firstVideo != lastIndex) {
                        lastIndex = firstVideo;
                        videoListPlayData.refreshFastRequest(firstVideo, last, -1, adapter.getData());
                    }
                } else {
                    // A scroll start stops the running cover animation once and disables further
                    // cover animations in the adapter.
                    if (firstCompletVisiblePosition > 0) {
                        endSingleItemImgAni(firstCompletVisiblePosition);
                        firstCompletVisiblePosition = -1;
                    }
                    if ((adapter.getImgs() != null && adapter.getImgs().size() > 0)) {
                        adapter.setCanAni(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Once the playing row has scrolled more than a video height and is still the
                // first visible row, the player is paused, its play is counted and the row is
                // restored. A finished row is left alone.
                scrollY += dy;
                EventReporter.INSTANCE.logEvent(dy, 20028, null);
                if (lastPlayVideoPosition > -1
                        && (lastPlayVideoPosition - lastCompletePlayPosition) != 0
                        && (scrollY - itemHeight) > 0) {
                    int firstVideo = linearLayoutManager.findFirstVisibleItemPosition();
                    if ((firstVideo - lastPlayVideoPosition) != 0) {
                        return;
                    }
                    View childAt = recyclerView.getChildAt(lastPlayVideoPosition - firstVideo);
                    if (childAt != null) {
                        //暂停页面计时
                        TimerCoinsManager.INSTANCE.stopTimer();
                        stopCountVideoTime();
                        PlayerManager.getInstance().getControllerView(App.getInstance()).pause();
                        FrameLayout videoContainer = (FrameLayout) childAt.findViewById(R.id.videoContainer);
                        if (videoContainer != null) {
                            if (videoContainer.getChildCount() > 0) {
                                doCountRateAndDuration();
                                initItemView();
                                lastCompletePlayPosition = -1;
                            }
                        }
                    }
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {

            }

            // Recycled views must not keep playback state: detaching removes any player child,
            // stops the timers and puts cover, title, shadow and reward views back. A visible
            // interact area also resets the adapter's opened state and clears
            // lastPlayVideoPosition.
            @Override
            public void onChildViewDetachedFromWindow(final View view) {
                scrollY = 0;
                FrameLayout videoContainer = (FrameLayout) view.findViewById(R.id.videoContainer);
                if (videoContainer != null) {
                    if (videoContainer.getChildCount() > 0) {
                        Logger.log("注意：此处未监听到");
                        videoContainer.removeAllViews();
                        TimerCoinsManager.INSTANCE.stopTimer();
                        stopCountVideoTime();
                    }
                }
                final MySimpleDraweeView imageView = (MySimpleDraweeView) view.findViewById(R.id.img);
                if (imageView != null) {
                    if (imageView.getVisibility() == View.GONE) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
                final TextView t = (TextView) view.findViewById(R.id.doFastPlay);
                if (t != null) {
                    if (t.getVisibility() == View.VISIBLE) {
                        t.setVisibility(View.GONE);
                        t.setText(R.string.dkplayer_fastplay_1);
                    }
                }
                FrameLayout interactFl = view.findViewById(R.id.interactFl);
                if (interactFl != null && interactFl.getVisibility() == View.VISIBLE) {
                    interactFl.setVisibility(View.GONE);
                    adapter.resetOpened();
                    lastPlayVideoPosition = -1;
                }
                final GifImageView loadingGif = (GifImageView) view.findViewById(R.id.loadingGif);
                if (loadingGif != null) {
                    if (loadingGif.getVisibility() == View.VISIBLE) {
                        loadingGif.setVisibility(View.GONE);
                    }
                }
                TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
                if (nameTv != null) {
                    nameTv.setVisibility(View.VISIBLE);
                }
                View shadow = (View) view.findViewById(R.id.shadow);
                if (shadow != null) {
                    shadow.setVisibility(View.VISIBLE);
                }
                RelativeLayout rewardRe = (RelativeLayout) view.findViewById(R.id.rewardRe);
                if (rewardRe != null) {
                    rewardRe.setVisibility(View.VISIBLE);
                }
            }
        });

        // The adapter starts loading the next page when two rows remain.
        adapter = new VideoListMultipleAdapter();
        adapter.setPreLoadNumber(2);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Repeated taps within ClickGuard's window are ignored for every child view.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                switch (view.getId()) {
                    // The avatar case has no break, so it logs its event and then opens the detail
                    // screen like the bottom area.
                    case R.id.headImg://点击头像才统计
                        Analytics.logEvent(10086,bundle -> bundle.putString("scene","1"));
                    case R.id.bottomRe:
                    {
                        jumpToDetail(position);

                        Analytics.logEvent(20006,bundle -> {
                            bundle.putString("videoid", String.valueOf(data.getId()));
                            bundle.putString("location",data.isSimilarVideo?"6":String.valueOf(touchArea.getTouchArea()));
                            bundle.putString("type","2");
                            bundle.putString("origin",String.valueOf(data.getOrigin()));
                            bundle.putString("mode",data.getSourceMode());
                        });
                        break;
                    }
                    case R.id.doFastPlay: {
                        final TextView t = (TextView) view.findViewById(R.id.doFastPlay);
                        // Each tap cycles the speed from normal to 1.5× to 2× and back. Returning
                        // to normal while the controller is hidden hides the label after one
                        // second unless the fragment is destroyed.
                        if (fastRate == SpeedValue.One) {
                            fastRate = SpeedValue.OneHalf;
                            t.setText(R.string.dkplayer_fastplay_2);
                        } else if (fastRate == SpeedValue.OneHalf) {
                            fastRate = SpeedValue.Twice;
                            t.setText(R.string.dkplayer_fastplay_4);
                        } else if (fastRate == SpeedValue.Twice) {
                            fastRate = SpeedValue.One;
                            t.setText(R.string.dkplayer_fastplay_1);
                            if (controllerView.getControllerView() != null &&
                                    controllerView.getControllerView().getVisibility() == View.GONE) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isDestroy) {
                                            try {
                                                if (t.getVisibility() == View.VISIBLE) {
                                                    t.setVisibility(View.GONE);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }, 1000);
                            }
                        }
                        controllerView.changeSpeed(fastRate);

                        Analytics.logEvent(60004,bundle -> {
                            bundle.putString("videoid",data.getId()+"");
                            bundle.putString("type","1");
                        });
                        break;
                    }
                    case R.id.hitLin: {
                        final ImageView hitFlag = (ImageView) view.findViewById(R.id.hitFlag);
                        final TextView hitNumTv = (TextView) view.findViewById(R.id.hitNumTv);

                        VideoItem item = FastplayListFragment.this.adapter.getVideoItem(position);
                        if (item == null) {
                            return;
                        }
                        // Likes are toggled optimistically: the count, flag and icon change first
                        // and the request follows with no rollback.
                        if (item.getLiked() == 1) {
                            hitNumTv.setText((item.getLike() - 1) + "");
                            item.setLike(item.getLike() - 1);
                            item.setLiked(0);
                            hitFlag.setImageResource(R.mipmap.tab_play_love_grey);
                            doCancelLike(item.getId());
                        } else {
                            hitNumTv.setText((item.getLike() + 1) + "");
                            item.setLike(item.getLike() + 1);
                            doLike(item.getId());
                            item.setLiked(1);
                            hitFlag.setImageResource(R.mipmap.tab_play_love_red);
                        }
                        break;
                    }
                    case R.id.iv_more_info: {
                        VideoItem item = FastplayListFragment.this.adapter.getVideoItem(position);
                        if (item == null) {
                            return;
                        }
                        int[] loc = new int[2];
                        view.getLocationInWindow(loc);
                        // The menu opens in direction 1 when the icon sits more than 120 dp below
                        // the top of the window, otherwise in direction 2.
                        int direction = loc[1] > SizeUtils.dp2px((float) 120) ? 1 : 2;
                        PopupDialog.create(activity).setLayoutRes(R.layout.layout_pop_report).setWidth(ScreenUtils.getScreenWidth())
                                .setOnViewCreated(((view1, dialog) -> {
                                    view1.findViewById(R.id.rl_not_interested).setOnClickListener(v -> {
                                        dialog.dismiss();
                                        requestNotInterested(item, position);
                                    });
                                    view1.findViewById(R.id.rl_report).setOnClickListener(v -> {
                                        showFeedbackPop(loc[1] - dialog.getHeight(), dialog, item);
                                    });
                                })).setFocusable(true).
                                showAsDropDown(view, direction, 0);
                        break;
                    }

                }
            }
        });
        // Adapter play taps go through onClickPlayVideo, with the adapter choosing whether an
        // interact ad may show.
        adapter.setOnClickPlayListener((position, view, canShowAd) -> onClickPlayVideo(position, canShowAd));
        addLoadMoreListener(adapter);
        setVerticalRecyclerviewDivider(0F);
        recyclerView.setAdapter(adapter);
        // Only the tab matching AllCategoryFragment.currentIndex starts a cover animation; others
        // disable them in the adapter.
        if (index == AllCategoryFragment.currentIndex) {
            firstCompletVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            startSingleItemImgAni(firstCompletVisiblePosition);
        } else {
            adapter.setCanAni(false);
        }
        getInitData();
    }

    @Override
    public void loadMoreComplete(boolean isFinishing) {

    }

    /**
     * Pending delayed tasks such as the 5 second reload, the 50 ms play start and the speed-label
     * hide are dropped before the view goes away.
     */
    @Override
    public void onDestroy() {
        hotCommentsHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Handles string events on the main thread: cover animation start and stop, reload after login
     * or logout, pull-to-refresh, scroll to top, adapter redraw and cache sync. Blank messages and
     * the interact-close message do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final String message) {
        if (!StringUtils.isBlank(message)) {
            switch (message) {
                case "START_TEMPLETS_ANI":
                    if (MainFragment.currentIndex == 0) {
                        if (index == AllCategoryFragment.currentIndex) {
                            startSingleItemImgAni(firstCompletVisiblePosition);
                        } else {
                            endSingleItemImgAni(firstCompletVisiblePosition);
                            adapter.setCanAni(false);
                        }
                    }
                    break;
                case "STOP_TEMPLETS_ANI":
                    endSingleItemImgAni(firstCompletVisiblePosition);
                    adapter.setCanAni(false);
                    break;
                case "LOGOUT_SUCCESS":
                case "LOGIN_SUCCESS":
                    //更新信息
                    getInitData();
                    break;
                case "REFRESH_HOME_VIDEO_LIST":
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.autoRefresh(300);
                    }
                    break;
                case "HOME_BOTTOM_RESELECT0":
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // When more than ten rows down it jumps to position 9 first, so the smooth
                    // scroll to the top only covers a few rows.
                    if (linearLayoutManager.findFirstVisibleItemPosition() - 10 > 0) {
                        recyclerView.scrollToPosition(9);
                        doScroll(0);
                    } else {
                        doScroll(0);
                    }
                    break;
                case "HOME_SLIDE_VIEW_STATE_DRAGGING_FROM_TOP":
                    if (!isDestroy) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case "HOMEVIDEOLIST_INITDATA":
                    dealDataUtilsCurrentVideoList();
                    break;
                case "REWARDVIDEO_COMPLETE_CLOSE_INTERACT":
                default:
                    break;
            }
        }
    }

    /**
     * Pulling down stops cover animations once per pull. Releasing restarts the animation at
     * position 0 when this tab is current and the adapter has rows and registered images.
     */
    @Override
    protected void onPullDown(boolean isPullDown, float percent, int bottomHeight) {
        super.onPullDown(isPullDown, percent, bottomHeight);
        if (isPullDown) {
            if (!inPull) {
                inPull = true;
                if (adapter.getImgs() != null && adapter.getImgs().size() > 0) {
                    adapter.setCanAni(false);
                    endSingleItemImgAni(firstCompletVisiblePosition);
                }
            }
        } else {
            if (inPull) {
                inPull = false;
                if (index == AllCategoryFragment.currentIndex) {
                    //开启动画
                    if (adapter.getImgs() != null && adapter.getImgs().size() > 0 && adapter.getItemCount() > 0) {
                        startSingleItemImgAni(0);
                    }
                }
            }
        }
    }

    /**
     * The first resume only clears isFirstOnResume; later resumes log event 60032 while the detail
     * panel state is set and is not HIDDEN.
     */
    @Override
    public void onResume() {
        super.onResume();
        replayFlag = true;
        if (isFirstOnResume) {
            isFirstOnResume = false;
        } else if (MainFragment.detailModel.layoutState() != null && (MainFragment.detailModel.layoutState() == null || MainFragment.detailModel.layoutState() != SlidingUpPanelLayout.PanelState.HIDDEN)) {
            Analytics.logEvent(60032);
        }
    }

    @Override
    protected void onSwipeToRefresh() {
        super.onSwipeToRefresh();
        Analytics.logEvent(20029);
    }

    /**
     * Returns the item in the playing row, or whatever getVideoItem gives when no row plays (-1).
     */
    @Override
    public VideoItem playVideoData() {
        return adapter.getVideoItem(lastPlayVideoPosition);
    }

    /**
     * Replaces all rows with the new list, ending both the pull-to-refresh and the loading state.
     */
    @Override
    public void refreshNewData(@NotNull ArrayList<VideoItem> newList) {
        isReloadData = false;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.finishRefresh();
        }
        inLoading = false;
        adapter.getData().clear();
        adapter.addData(newList);
    }

    /**
     * Applies a comment count change from another screen to the first video row with the same id
     * and redraws that row; the other message handlers below follow the same match-first-and-stop
     * pattern.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentMessage message) {
        if (message == null) {
            return;
        }
        ListHelper.updateFirstMatch(adapter.getData(), (temp, position) -> {
            if (temp != null && temp.getItemType() == 1 && message.getId() - temp.getId() == 0) {
                VideoItem s = (VideoItem) temp;
                s.setComment(message.getComment());
                s.setCommentFloat(message.getCommentFloat());
                adapter.notifyItemChanged(position);
                return true;
            }
            return false;
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareMessage message) {
        if (message == null) {
            return;
        }
        // A share elsewhere adds one to the matching row's share count and reformats its display
        // strings.
        ListHelper.updateFirstMatch(adapter.getData(), (temp, position) -> {
            if (temp != null && temp.getItemType() == 1 && message.getId() - temp.getId() == 0) {
                VideoItem s = (VideoItem) temp;
                s.setShare(s.getShare() + 1);
                UserSession.formatVideoCounts(s);
                adapter.notifyItemChanged(position);
                return true;
            }
            return false;
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LikeMessage message) {
        if (message == null) {
            return;
        }
        // Copies the like flag, count and display string from the message onto the matching row.
        ListHelper.updateFirstMatch(adapter.getData(), (temp, position) -> {
            if (temp != null && temp.getItemType() == 1 && message.getId() - temp.getId() == 0) {
                VideoItem s = (VideoItem) temp;
                s.setLiked(message.getLiked());
                s.setLike(message.getLike());
                s.setLikeFloat(message.getLikeFloat());
                adapter.notifyItemChanged(position);
                return true;
            }
            return false;
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WatchMessage message) {
        if (message == null) {
            return;
        }
        // Adds one watch to the matching row without reformatting its display string.
        ListHelper.updateFirstMatch(adapter.getData(), (temp, position) -> {
            if (temp != null && temp.getItemType() == 1 && message.getId() - temp.getId() == 0) {
                VideoItem s = (VideoItem) temp;
                s.setWatch(s.getWatch() + 1);
                adapter.notifyItemChanged(position);
                return true;
            }
            return false;
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateVideoData data) {
        if (data == null) {
            return;
        }
        // Copies watch, like and liked values and reformats them for the matching row.
        ListHelper.updateFirstMatch(adapter.getData(), (temp, position) -> {
            if (temp != null && temp.getItemType() == 1 && data.getId() - temp.getId() == 0) {
                VideoItem s = (VideoItem) temp;
                s.setWatch(data.getWatch());
                s.setLike(data.getLike());
                s.setLiked(data.getLiked());
                UserSession.formatVideoCounts(s);
                adapter.notifyItemChanged(position);
                return true;
            }
            return false;
        });
    }

    /**
     * Plays the first fully visible video, stepping past ad and game rows; failures are ignored.
     * An index that runs past the end plays nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FastPlayVideoMsg msg) {
        if (adapter != null && !adapter.getData().isEmpty()) {
            if (linearLayoutManager != null) {
                try {
                    int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    //跳过非视频条目
                    while (adapter.getVideoItem(position) == null && position < adapter.getData().size()) {
                        position++;
                    }
                    if (position < adapter.getData().size()) {
                        onClickPlayVideo(position, false);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Marks a reload so dealData leaves the refresh UI alone, and allows a new load. A full
     * refresh runs after 5 seconds unless onDestroy clears it first.
     */
    @Override
    public void reloadData() {
        isReloadData = true;
        inLoading = false;
        //5s后刷新
        handler.postDelayed(() -> getData(true), 5000);
    }

    /**
     * Called before a prepare that was not started by a tap, so onPrepared resets instead of
     * playing.
     */
    @Override
    public void setPreparePlay() {
        userClickPlay = false;
    }

    /**
     * 开始播放时，开始统计总时长
     */
    private boolean isStarted = false;

    /**
     * Starts the watch-time clock once; further calls are ignored until stopCountVideoTime clears
     * isStarted.
     */
    public void startCountVideoTime() {
        if (isStarted) {
            return;
        }
        isStarted = true;
        startPlayTimeForCount = System.currentTimeMillis();
    }

    private long startPlayTimeForCount = 0;

    /**
     * 结束播放时，统计播放时长
     */
    public void stopCountVideoTime() {
        // Records whole seconds watched since startCountVideoTime for data. Spans under one second
        // are dropped and 2500 ms counts as 2 seconds; the clock is left running when data is
        // null.
        if (!isStarted) {
            return;
        }
        if (data == null) {
            return;
        }
        isStarted = false;
        long playTime = System.currentTimeMillis() - startPlayTimeForCount;
        if (playTime - 1000 < 0) {
            return;
        }
        playTime = playTime / 1000;
        Logger.log("统计时长：" + playTime);
        VideoCountEventManager.INSTANCE.recordWatchTime(data.getId(), playTime, (long) data.getDuration(),1);
    }

    /**
     * Slides the view down by dp58 over aniTime with acceleration and then makes it GONE, so
     * doAppear can bring it back.
     */
    private void doDisAppear(View view, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, dp58);
        animatorSet.setDuration(aniTime);
        animatorSet.setInterpolator(new AccelerateInterpolator());

        animatorSet.play(animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isCancel) {
                view.setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

}
