/*
 * Plays one video at a time in a draggable detail panel using a single shared player view, and
 * keeps the interaction widgets, progress bar, cover, end-of-play ad and statistics in step with
 * playback. Callers first let initViews build the interaction view, the sub-fragment and the
 * bottom sheet, and then push videos in through setData, which resets the per-video state and
 * either resumes remembered progress or starts a new play through PlayModel. Player callbacks
 * registered in initAliyunPlayerView drive the cover, the watch count, the timers and the ads.
 * String events on EventBus switch the panel between hidden, collapsed, expanded and dragging,
 * which pauses, resumes or queues playback. Auto-advance comes from the ProgressTimer callbacks
 * timeFinish and timeProgress, and from the inner PlayNextCountDown handler.
 */
package com.lantevel.media.ui.fragment.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.player.source.VidAuth;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.interfaces.ViewAction;
import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.blankj.utilcode.util.CacheDoubleUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lzf.easyfloat.EasyFloat;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.widget.MTGAdChoice;
import com.lantevel.media.R;
import com.lantevel.media.cache.AmountFormatter;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ad.AdProvider;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.Platform;
import com.lantevel.media.model.PlayInitParams;
import com.lantevel.media.model.ShareBean;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.msg.PlayHomeVideoMsg;
import com.lantevel.media.model.msg.ShowVideoCoverMsg;
import com.lantevel.media.model.msg.UpdateVideoData;
import com.lantevel.media.model.msg.WatchMessage;
import com.lantevel.media.model.response.AliyunPlayAuthData;
import com.lantevel.media.model.response.BaseResponse;
import com.lantevel.media.model.response.MemberInfo;
import com.lantevel.media.model.response.VideoDetailResponse;
import com.lantevel.media.model.response.VideoInteractionResponse;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.ui.activity.MainActivity;
import com.lantevel.media.ui.fragment.base.BaseFragment;
import com.lantevel.media.ui.fragment.main.FastplayListFragment;
import com.lantevel.media.ui.fragment.main.video.PlayModel;
import com.lantevel.media.ui.fragment.main.video.VideoPlayInfo;
import com.lantevel.media.ui.fragment.main.video.VideoPlayListener;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.DialogUtils;
import com.lantevel.media.ui.tools.ImageLoader;
import com.lantevel.media.ui.tools.ListenerProgressBar;
import com.lantevel.media.ui.tools.MemoryUtils;
import com.lantevel.media.ui.tools.PlayerManager;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.VideoListManager;
import com.lantevel.media.ui.tools.dialog.InputDialog;
import com.lantevel.media.ui.tools.dialog.ShareDialog2;
import com.lantevel.media.ui.tools.task.TaskManager;
import com.lantevel.media.ui.tools.timer.TimerManager;
import com.lantevel.media.utils.count.VideoCountEventManager;
import com.lantevel.media.widget.NestCoordinatorLayout;
import com.lantevel.media.widget.interact.DetailInteractView;
import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

@RuntimeMarker
public class DragDetailFragment extends BaseFragment implements TimeProgressListener {
    /**
     * Static, so the value is shared by every instance; setData copies currentPlayVideoId here
     * before it overwrites it, to tell whether a new message switches to another video.
     */
    public static long lastPlayVideoId;
    /**
     * Also compared with FastplayListFragment.currentPlayVideoId to decide whether remembered
     * progress belongs to the same video.
     */
    public static long currentPlayVideoId;

    @BindView(R.id.youtube_view)
    YoutubeView youtubeView;
    RelativeLayout clickRe;
    ImageView closeAd;
    MTGMediaView mMediaview;
    MTGAdChoice adChoice;
    View adView;
    private int adWidth, adHeight;
    @BindView(R.id.loading)
    GifImageView loading;
    @BindView(R.id.bottomProgressBar)
    ListenerProgressBar bottomProgressBar;
    @BindView(R.id.img)
    SimpleDraweeView img;
    @BindView(R.id.doDown)
    ImageView doDown;
    @BindView(R.id.videoLin)
    View videoLin;
    @BindView(R.id.detailAdFrameLayout)
    FrameLayout detailAdFrameLayout;
    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.authorHeadImg)
    SimpleDraweeView authorHeadImg;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.desTv)
    TextView desTv;
    @BindView(R.id.videoTitleTv)
    TextView videoTitleTv;
    @BindView(R.id.doFastPlay)
    TextView doFastPlay;
    @BindView(R.id.coverView)
    View coverView;

    @BindView(R.id.guideCover)
    View guideCover;

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.fl_question)
    FrameLayout fl_question;
    @BindView(R.id.heartAniView)
    LottieAnimationView heartAniView;
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.flipperLin)
    LinearLayout flipperLin;
    @BindView(R.id.v_wait_play_pro)
    QMUIProgressBar waitPlayProgress;

    @BindView(R.id.videoInteractSheet)
    ConstraintLayout videoInteractSheet;

    private long id;
    private InputDialog ediDialog;
    private VideoItem data;
    private AlertDialog shareDialog;
    DetailInteractView interactView;
    AliyunVodPlayerView mAliyunVodPlayerView;
    /**
     * Set from the control bar's play state: true on Playing and false on NotPlaying.
     */
    private boolean inPlaying = false;
    /**
     * List index of the current video, taken from VideoItem.getIndex_pri; PlayNextCountDown reads
     * the next title at position + 1.
     */
    private int position = 0;
    private Animation mShowAnim;
    private Animation mHideAnim;
    /**
     * Guards the watch request so it fires at most once per setData; setData resets it or restores
     * it from PlayInitParams.
     */
    private boolean hasWatch = false;
    private DetailModel detailModel;
    private boolean hasInitLargeImgAd = false;
    /**
     * Arms doCountRateAndDuration so each play is reported once; playSource and the
     * remembered-progress path of setData set it, and the report clears it.
     */
    private boolean inCountPlay = false;
    /**
     * Furthest second reached; the progress listener only ever raises it, so seeking backwards
     * does not lower the reported play rate.
     */
    private int playProgress = 0;
    /**
     * Latest reported second, which, unlike playProgress, also goes down after a backward seek.
     */
    private int currentProgress = 0;
    private PlayModel playModel;
    /**
     * Loaded in initViews from the FIRSTPAUSEAFTERSHOWINTERACT cache entry (default true), and
     * written back as false after the first pause while preparShowInteract is set.
     */
    private boolean firstPauseAfterShowInteract = false;
    private boolean preparShowInteract = false;

    /**
     * 是否向后台获取了信息
     */
    private boolean hasGetNetData = false;

    /**
     * 准备是否完成(播放器)
     */
    private boolean isPrepared = false;
    /**
     * 是否完成播放
     */
    private boolean isComplete;
    private SpeedValue fastRate = SpeedValue.One;
    private int dp248 = DisplayUtils.dp2px(248);
    /**
     * Position in milliseconds to seek to once the player is prepared; onPrepared consumes it and
     * sets it back to 0.
     */
    private int shouldJumpToProgress = 0;
    /**
     * Player container height in pixels, computed once in initViews from the screen width and
     * reused for the player layout and the cover image size.
     */
    private int height;
    /**
     * Created in initViews and cancelled and nulled in onDestroyView.
     */
    private PlayNextCountDown playNextCountDown;
    private String reviewContent = "";
    /**
     * Seconds since the epoch at which the panel last expanded and last collapsed, used for the
     * display-duration log and the debug output.
     */
    private long expendTime = 0l, collapsedTime = 0l;
    /**
     * startTime is in seconds and used for the play duration report; initTime is in milliseconds
     * and used for the 4.5 s watch threshold and the prepare-time event.
     */
    private long startTime, initTime;
    private boolean hasClickDoDown = false;
    private boolean hasClickSmallVideo = false;
    private boolean isSmallVideoType = false;
    private boolean hasWatchOverVideo = false;
    /**
     * Set on each expand and cleared the first time the panel is hidden after it, so event 20027
     * is logged at most once per expand.
     */
    private boolean canCount20007 = false;
    /**
     * Makes the next NotPlaying state return early, before the interaction and timer handling in
     * the play-state listener runs.
     */
    private boolean forceHideAd;
    private DragSubFragment interactFragment;
    /**
     * Random UUID tag of the end-of-play ad now on screen; it lets the next ad load or the
     * hidden-panel handler release that ad's position state.
     */
    private String tagForRelease = "";
    private int dp24 = DisplayUtils.dp2px(24);
    private int dp44 = DisplayUtils.dp2px(44);
    /**
     * Together with startPlayTimeForCount, brackets one stretch of playback for recordWatchTime;
     * startCountVideoTime ignores repeat starts while it is set.
     */
    private boolean isStarted = false;
    private long startPlayTimeForCount = 0;
    /**
     * Three-valued flags where null means not set: pauseByHidden records that hiding the panel
     * paused a playing video, and waitPlayVideo records that the wait timer ended while the panel
     * was hidden.
     */
    private Boolean pauseByHidden = null, waitPlayVideo = null;
    BottomSheetBehavior interactBottomSheetBehavior;
    @BindView(R.id.interactNLy)
    NestCoordinatorLayout interactNLy;
    @BindView(2131297484)
    SimpleDraweeView sv_user_avatar;
    @BindView(2131297684)
    TextView tv_user_name;
    @BindView(2131296643)
    View dev;
    @BindView(R.id.subFrame)
    FrameLayout subFrame;
    /**
     * Countdown shown in waitPlayProgress after play finishes; its end calls timeFinish and its
     * ticks call timeProgress.
     */
    protected ProgressTimer waitPlayModel;

    /**
     * Stretches the player container to fill its parent's height; initViews calls it when
     * AppConfig.paused is set.
     */
    private void changeToLandscape() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // changeToPortrait restores the computed height.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(params);
    }

    private void changeToPortrait() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.height = height;
        container.setLayoutParams(params);
    }

    /**
     * Logs the play rate and duration for the current play with event 60001, once per armed play,
     * because it clears inCountPlay before it reports.
     */
    private void doCountRateAndDuration() {
        if (inCountPlay) {
            inCountPlay = false;
            if (data != null) {
                // Defaults to 1 ("1.00") when the duration is unknown (0 or less) or when
                // playProgress runs past the duration.
                float result = 1;
                String resultRs = "1.00";
                // Example: playProgress 45 s of a 90 s video gives 45 * 100 / 90 = 50, which
                // divided by 100f is 0.5 and is formatted by formatTwoDecimals.
                if (data.getDuration() > 0 && playProgress - data.getDuration() <= 0) {
                    result = (playProgress * 100 / data.getDuration()) / 100f;
                    resultRs = AmountFormatter.formatTwoDecimals(result);
                }
                Logger.debug("统计播放比率： playProgress:" + playProgress + " data.getDuration():" + data.getDuration());
                Logger.debug("统计播放比率：" + data.getId() + "  " + resultRs);
                float finalResult = result;
                String finalResultRs = resultRs;
                Analytics.logEvent(60001, bundle -> {
                    bundle.putString("videoid", "" + data.getId());
                    // startTime is 0 when no source has been set since setData reset it, so the
                    // duration is reported as 0 instead of seconds since the epoch.
                    if (startTime == 0) {
                        bundle.putInt("duration", 0);
                    } else {
                        bundle.putInt("duration", (int) ((System.currentTimeMillis() / 1000 - startTime)));
                    }
                    bundle.putString("rate", finalResult > 0 ? finalResultRs : "0");
                    bundle.putString("type", "" + (data.isSimilarVideo ? "3" : "2"));
                    bundle.putString("origin", "" + data.getOrigin());
                });
            }
        }
    }

    /**
     * Takes the shared detail player from PlayerManager and moves it into this fragment's
     * container, so only one player view exists across screens.
     */
    private void doInitAliyunPlayer(boolean isHot) {
        mAliyunVodPlayerView = PlayerManager.getInstance().getDetailPlayer(activity);
        mAliyunVodPlayerView.setShowShareWhenFinish(true);
        // A view can only have one parent, so the player is detached from whatever FrameLayout
        // held it before it is added here.
        ViewParent parent = mAliyunVodPlayerView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((ViewGroup) parent).removeView(mAliyunVodPlayerView);
        }
        // Full screen width by the computed container height, added at index 0 so the cover,
        // loading and overlay views stacked later stay above the player.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtils.getScreenWidth(), height);
        container.addView(mAliyunVodPlayerView, 0, lp);
        lp.gravity = Gravity.CENTER;
        initAliyunPlayerView();
    }

    /**
     * Resets the player and starts playback at once; used on replay, on an expired-auth error and
     * after the detail request.
     */
    private void doPlayInit() {
        doPlayInit(true);
    }

    /**
     * 处理视频结束时的广告展示
     */
    private void doShowOnCompletionAd(final FrameLayout frameLayout, final String localName, AdProvider adProvider) {
        // Does nothing when no provider is given; otherwise the provider draws the native ad from
        // adView into the given frame, and both callbacks ignore the result.
        if (adProvider == null)
            return;
        adProvider.showNativeAd(activity, localName, adView, frameLayout, new AdCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Reports a share of the current video to the server; the response and any error are ignored,
     * and data must be non-null.
     */
    private void doVideoShare() {
        MediaApi.putVideoShare(activity, data.getId(), BaseResponse.class, new HttpClient.HeaderCallback() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap headers) {
                return headers;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(int errorId, String errorMsg, Object data) {

            }
        });
    }

    /**
     * 发起一次观看请求
     */
    private void doWatch() {
        // Posts a WatchMessage carrying the video id so other subscribers can react, then sends
        // the watch request; the server response is ignored.
        WatchMessage message = new WatchMessage();
        message.setId(id);
        EventBus.getDefault().post(message);
        MediaApi.putVideoWatch(activity, id, BaseResponse.class, new HttpClient.HeaderCallback() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap headers) {
                return headers;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(int errorId, String errorMsg, Object data) {

            }
        });
    }

    /**
     * Loads the full video detail for id, replaces data with it and restarts playback from the
     * fresh source.
     */
    private void getDetail() {
        MediaApi.getVideo(activity, id, VideoDetailResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object result) {
                // Drops late responses that arrive after the fragment is destroyed, so no views
                // are touched after teardown.
                if (isDestroy)
                    return;
                hasGetNetData = true;
                VideoDetailResponse detailResponse = (VideoDetailResponse) result;
                if (detailResponse != null && detailResponse.getData() != null) {
                    // Keeps the list position on the new object, because the server copy does not
                    // carry the index this fragment uses.
                    data = detailResponse.getData();
                    data.setIndex_pri(position);
                    UserSession.formatVideoCounts(data);
                    showData();
                    doPlayInit();
                    interactFragment.setData(data);
                    // Updates the interaction view and broadcasts the new like and watch counts in
                    // an UpdateVideoData message on the next handler turn, after the fields above
                    // are in place.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            interactView.setVideoData(data, false);
                            UpdateVideoData message = new UpdateVideoData();
                            message.setId(id);
                            message.setLike(data.getLike());
                            message.setWatch(data.getWatch());
                            Logger.debug("消息中的观看数：" + data.getWatch());
                            EventBus.getDefault().post(message);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorId, String errorMsg, Object data) {
                ToastUtil.showBottom(activity, errorMsg);
            }
        });
    }

    /**
     * Builds the share payload for the current video through the base class's getShareVideoBean.
     */
    private ShareBean getShareBean(String platformName, String from) {
        return getShareVideoBean(platformName, from, data);
    }


    /**
     * 获取视频互动数据
     */
    private void getVideoInteraction() {
        // Requests the interaction data for id when the VideoItem did not arrive with any; setData
        // only calls it in that case.
        MediaApi.getVideoInteraction(activity, id, VideoInteractionResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object result) {
                if (isDestroy)
                    return;
                VideoInteractionResponse interactionResponse = (VideoInteractionResponse) result;
                // A null response leaves the interaction view as it was, and errors are ignored.
                if (interactionResponse != null) {
                    interactView.initInteractData(interactionResponse);
                }
            }

            @Override
            public void onError(int errorId, String errorMsg, Object data) {

            }
        });
    }

    /**
     * Detaches the end-of-play ad view from its FrameLayout and hides the ad frame; it is safe to
     * call when no ad was ever shown.
     */
    private void hideVideoOnCompletionAd() {
        if (adView != null) {
            ViewParent parent = adView.getParent();
            if (parent != null && parent instanceof FrameLayout) {
                ((ViewGroup) parent).removeView(adView);
            }
            adView.setVisibility(View.GONE);
        }
        detailAdFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Sets up the player's chrome and wires every player callback to this fragment;
     * doInitAliyunPlayer runs it each time the player is attached.
     */
    private void initAliyunPlayerView() {
        if (mAliyunVodPlayerView.getTitlebarBackBtn() != null) {
            mAliyunVodPlayerView.getTitlebarBackBtn().setVisibility(View.INVISIBLE);
        }
        mAliyunVodPlayerView.hideFullScreenBtn();
        mAliyunVodPlayerView.setTitleBarCanShow(false);
        mAliyunVodPlayerView.setKeepScreenOn(true);

        mAliyunVodPlayerView.setOnVideoSeekbarProgressChangeListener(new AliyunVodPlayerView.OnVideoSeekbarProgressChangeListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                // The player reports milliseconds, and the rest of this listener works in whole
                // seconds.
                int progressSeconds = (int) (progress / 1000 + 0.5);
                // Playback-driven progress past 0 s starts the shared timer if it is not running
                // yet; user seeks do not start it.
                if (!fromUser) {
                    if (progressSeconds > 0 && !TimerManager.INSTANCE.isRunning()) {
                        TimerManager.INSTANCE.startTimer();
                    }
                }
                // A user seek that lands on the last second is treated as completion: the bar is
                // filled and the normal progress update is skipped.
                if (fromUser && progressSeconds - data.getDuration() == 0) {
                    Logger.debug("play 手动拖动到完成");
                    isComplete = true;
                    interactView.onPlayCompleted();
                    bottomProgressBar.setProgress(bottomProgressBar.getMax());
                    return;
                }
                bottomProgressBar.setProgress(progressSeconds);
                // Any progress below the end after completion (a seek back or a replay) clears the
                // completed state.
                if (isComplete) {
                    isComplete = false;
                }
                interactFragment.setProgress(progressSeconds, fromUser);
                if (interactView != null && !isDestroy && data != null) {
                    interactView.setProgress(progressSeconds, fromUser);
                    // playProgress only moves forward. Example: after reaching 60 s, a seek back
                    // to 20 s leaves it at 60 while currentProgress becomes 20.
                    if (progressSeconds - playProgress > 0) {
                        playProgress = progressSeconds;
                    }
                    currentProgress = progressSeconds;
                    /**
                     * 超过4.5s记一次观看数
                     */
                    if (!hasWatch && System.currentTimeMillis() - initTime > 4500) {
                        // The watch counts only once at least 4.5 s have passed since initTime,
                        // which setData, fetchData or PlayInitParams set.
                        hasWatch = true;
                        // WATCH_RECORD holds a JSON list of the video ids already counted, so each
                        // id triggers doWatch at most once across plays; an empty or unparsable
                        // list is started fresh with this id.
                        String watchRecordStr = CacheDoubleUtils.getInstance().getString("WATCH_RECORD", "");
                        if (StringUtils.isEmpty(watchRecordStr)) {
                            List<String> watchIdList = new ArrayList<>();
                            watchIdList.add("" + data.getId());
                            CacheDoubleUtils.getInstance().put("WATCH_RECORD", JsonUtils.toJson(watchIdList));
                            Logger.debug("触发观看3");
                            doWatch();
                        } else {
                            List<String> watchIdList = JsonUtils.parseList(watchRecordStr, String.class);
                            if (watchIdList != null && watchIdList.size() > 0) {
                                if (!watchIdList.contains(data.getId() + "")) {
                                    watchIdList.add(data.getId() + "");
                                    CacheDoubleUtils.getInstance().put("WATCH_RECORD", JsonUtils.toJson(watchIdList));
                                    Logger.debug("触发观看1");
                                    doWatch();
                                } else {
                                    Logger.debug("已看过2");
                                }
                            } else {
                                watchIdList = new ArrayList<>();
                                watchIdList.add(data.getId() + "");
                                CacheDoubleUtils.getInstance().put("WATCH_RECORD", JsonUtils.toJson(watchIdList));
                                Logger.debug("触发观看2");
                                doWatch();
                            }
                        }
                    }
                }
            }
        });
        mAliyunVodPlayerView.setOnMyPreparedListener(new AliyunVodPlayerView.OnMyPreparedListener() {
            @Override
            public void onPrepared() {
                // A source that becomes ready while the fragment is not shown is paused at once.
                if (!inShow && mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.pause();
                }
                // Event 60031 carries the whole seconds from initTime to prepared, for example
                // 2300 ms gives 2.
                Analytics.logEvent(60031, bundle -> {
                    bundle.putString("videoid", "" + data.getId());
                    bundle.putInt("duration", (int) ((System.currentTimeMillis() - initTime) / 1000l));
                    bundle.putString("type", "" + (data.isSimilarVideo ? "3" : "2"));
                    bundle.putString("origin", "" + data.getOrigin());
                    bundle.putString("mode", data.getSourceMode());
                });
                // When the panel is hidden the player is stopped instead of revealed, and
                // isPrepared stays false, so the cover stays in place.
                if (interactView != null && interactView.getSlideState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    mAliyunVodPlayerView.onStop();
                } else {
                    Logger.debug("play 真正开始播放：" + System.currentTimeMillis());
                    // Marks the player ready, which lets ShowVideoCoverMsg hide the cover, then
                    // fades the cover and the loading image.
                    isPrepared = true;
                    updateCoverVisibility(false, true);
                    alphaHide(loading);
                    // A remembered position is applied only after prepare, once, and is then
                    // cleared so a later prepare starts from the beginning.
                    if (shouldJumpToProgress > 0) {
                        Logger.debug("preload 准备好后跳转到指定位置");
                        mAliyunVodPlayerView.seekTo(shouldJumpToProgress);
                        shouldJumpToProgress = 0;
                    }
                }
                UserSession.noopVideoHook(activity, data);
                // Removes any end-of-play ad left from the previous video.
                hideVideoOnCompletionAd();
            }
        });
        mAliyunVodPlayerView.setOnMyCompletionListener(new AliyunVodPlayerView.OnMyCompletionListener() {
            @Override
            public void onCompletion() {
                Logger.debug("play 自动播放到完成");
                // On natural completion it marks the state complete, tells the interaction view,
                // fills the bar, logs event 60006 and shows the end-of-play ad.
                isComplete = true;
                interactView.onPlayCompleted();
                bottomProgressBar.setProgress(bottomProgressBar.getMax());
                Analytics.logEvent(60006);
                showOnCompletionAd();
            }
        });
        // The player's next button advances through VideoListManager in the same way as
        // auto-advance.
        mAliyunVodPlayerView.setOnMyNextClickListener(() -> playNextVideo());
        mAliyunVodPlayerView.setOnMyReplayClickListener(new AliyunVodPlayerView.OnMyReplayClickListener() {
            @Override
            public void onClickReplay() {
                // Replay turns off auto-advance and restarts the current source from the start
                // through doPlayInit.
                interactFragment.onReplay();
                TimerManager.INSTANCE.setAutoNext(false);
                doPlayInit();
            }
        });
        mAliyunVodPlayerView.setOnMyControllerVisibleChangeListener(new AliyunVodPlayerView.OnMyControllerVisibleChangeListener() {
            @Override
            public void onControllerVisibleChange(boolean isShow) {
                // Controller visibility changes can arrive after the activity is gone, so they are
                // ignored then.
                if (isActivityDestroy())
                    return;
                if (isShow) {
                    alphaShow(videoTitleTv);
                    // At 1x the speed button follows the controller's visibility; at a faster
                    // speed it stays visible and is only reset to the 1x label when it was hidden.
                    if (fastRate == SpeedValue.One || (fastRate != SpeedValue.One && doFastPlay.getVisibility() == View.GONE)) {
                        doFastPlay.setText(R.string.dkplayer_fastplay_1);
                        alphaShow(doFastPlay);
                    }
                } else {
                    alphaHide(videoTitleTv);
                    if (fastRate == SpeedValue.One) {
                        alphaHide(doFastPlay);
                    }
                }
            }
        });
        // Re-applies the chosen speed, because the shared player may have been set up elsewhere.
        mAliyunVodPlayerView.changeSpeed(fastRate);

        mAliyunVodPlayerView.setOnMyTimeExpiredErrorListener(new AliyunVodPlayerView.OnMyTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {
                // An expired play authorization is handled by resetting and fetching a new source
                // through doPlayInit.
                doPlayInit();
            }
        });
        mAliyunVodPlayerView.setOnMyShareClickListener(new AliyunVodPlayerView.OnMyShareClickListener() {
            @Override
            public void onClickShare(View v) {
                // Only the four known share buttons send the share report; any other view id is
                // ignored.
                boolean needStatistics = true;
                switch (v.getId()) {
                    case R.id.shareToFacebook:
                        performShare("facebook", R.string.cantfind_facebook, false);
                        break;
                    case R.id.shareToMessenger:
                        performShare("messenger", R.string.cantfind_messenger, false);
                        break;
                    case R.id.shareToWhatsapp:
                        performShare("whatsapp", R.string.cantfind_whatsapp, false);
                        break;
                    case R.id.shareToTwitter:
                        performShare("twitter", R.string.cantfind_twitter, false);
                        break;
                    default:
                        needStatistics = false;
                        break;
                }
                if (needStatistics) {
                    doVideoShare();
                }
            }
        });
        mAliyunVodPlayerView.setOnSingleTapWhenDragmodeTrueListener(new AliyunVodPlayerView.OnSingleTapWhenDragmodeTrueListener() {
            @Override
            public void onSingleTap() {
                // A tap while the player is in drag mode (collapsed) asks the sliding layout to
                // expand the detail panel.
                EventBus.getDefault().post("DO_EXPAND_VIDEODETAIL");
            }
        });
        mAliyunVodPlayerView.setOnMyPlayControlClickListener(new AliyunVodPlayerView.OnMyPlayControlClickListener() {
            @Override
            public void onClickPause() {
                Logger.debug("视频点击暂停");
                Analytics.logEvent(60002, bundle -> {
                    bundle.putString("videoid", "" + data.getId());
                    bundle.putString("type", "2");
                });
                // Any manual pause or resume turns off auto-advance, because the user has taken
                // control.
                TimerManager.INSTANCE.setAutoNext(false);
                VideoCountEventManager.INSTANCE.recordClick(data.getId(), (long) data.getDuration(), 2);
                // Pausing shows the end-of-play ad, and resuming removes it.
                showOnCompletionAd();
            }

            @Override
            public void onClickPlay() {
                Logger.debug("视频暂停后点击继续观看");
                Analytics.logEvent(60003, bundle -> {
                    bundle.putString("videoid", "" + data.getId());
                    bundle.putString("type", "2");
                });
                TimerManager.INSTANCE.setAutoNext(false);
                VideoCountEventManager.INSTANCE.recordClick(data.getId(), (long) data.getDuration(), 2);
                hideVideoOnCompletionAd();
            }
        });
        // Player state 3 starts the timer and the watch-time count and removes the ad; every other
        // listed state stops both.
        mAliyunVodPlayerView.setOnPlayerStateChangedListener(state -> {
            switch (state) {
                case -1:
                case 0:
                case 1:
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                    TimerManager.INSTANCE.stopTimer();
                    stopCountVideoTime();
                    break;
                case 3:
                    TimerManager.INSTANCE.startTimer();
                    hideVideoOnCompletionAd();
                    startCountVideoTime();
                    break;
                default:
                    break;
            }
        });
        mAliyunVodPlayerView.setOnPlayStateChangeListener(new AliyunVodPlayerView.OnPlayStateChangeListener() {
            @Override
            public void onPlayStateChanged(ControlView.PlayState newState) {
                Logger.debug("ControlView.PlayState->:" + newState);
                if (newState == ControlView.PlayState.NotPlaying) {
                    inPlaying = false;
                    // Consumes the one-shot forceHideAd flag and returns, skipping the interaction
                    // and timer handling for this pause.
                    if (forceHideAd) {
                        forceHideAd = false;
                        return;
                    }
                    // While shown, the first pause with preparShowInteract set clears the
                    // persisted FIRSTPAUSEAFTERSHOWINTERACT flag, so this happens once per
                    // install.
                    if (inShow) {
                        if (firstPauseAfterShowInteract) {
                            if (preparShowInteract) {
                                firstPauseAfterShowInteract = false;
                                CacheDoubleUtils.getInstance().put("FIRSTPAUSEAFTERSHOWINTERACT", false);
                            }
                        } else {
                            if (isPrepared) {
                            }
                        }
                    }
                    // Stopping here closes the current watch-time stretch in stopCountVideoTime.
                    TimerManager.INSTANCE.stopTimer();
                    stopCountVideoTime();
                } else if (newState == ControlView.PlayState.Playing) {
                    if (!inPlaying) {
                        inPlaying = true;
                    }
                    TimerManager.INSTANCE.startTimer();
                    // Playing while an ad view is still attached removes the ad.
                    if (adView != null && adView.getParent() != null) {   //退出广告
                        hideVideoOnCompletionAd();
                    }
                    startCountVideoTime();
                }
            }
        });
        // Playback errors are logged as event 60035 only when a video is set.
        mAliyunVodPlayerView.setOnErrorListener(info -> {
            if(data != null){
                Analytics.logEvent(60035, bundle -> {
                    bundle.putString("videoid", String.valueOf(data.getId()));
                    bundle.putString("origin", String.valueOf(data.getOrigin()));
                    bundle.putString("type", String.valueOf(data.isSimilarVideo ? 3 : 2));
                    bundle.putString("mode", data.getSourceMode());
                });
            }
        });
    }

    private void initSubreviewsBottomSheetBehavior() {
        // Wraps the sheet to its content so the expanded state shows the whole member card.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) videoInteractSheet.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        videoInteractSheet.setLayoutParams(layoutParams);

        interactBottomSheetBehavior = BottomSheetBehavior.from(videoInteractSheet);

        // Expanding and then hiding at once leaves the sheet hidden at start with its behavior
        // already laid out.
        interactBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        interactBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);


        interactBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    interactNLy.setVisibility(View.GONE);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Any drag snaps back to expanded, so the user cannot drag the sheet away; it
                    // closes only through onHideMemberInfo.
                    interactBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    interactNLy.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Skipping the collapsed state means the sheet only moves between expanded and hidden.
        interactBottomSheetBehavior.setSkipCollapsed(true);
    }

    /**
     * detailModel is stored before the fragment is attached; initViews and the click handlers use
     * it for the panel layout and for back handling.
     */
    public static DragDetailFragment newInstance(DetailModel detailModel) {
        DragDetailFragment contentFragment = new DragDetailFragment();
        contentFragment.detailModel = detailModel;
        return contentFragment;
    }

    /**
     * Logs event 10003 and then either opens the platform's share flow with the share payload,
     * shows the placeholder message when that client is not usable, or copies the video link when
     * forceCopy is set.
     */
    private void performShare(String type, int placeholder, boolean forceCopy) {
        Analytics.logEvent(10003, bundle -> {
            bundle.putString("shareid", "in_60006");
            bundle.putString("type", type);
            bundle.putInt("gold", 0);
            bundle.putString("videoid", "" + data.getId());
        });
        if (!forceCopy) {
            Platform platform = new Platform(type);
            if (platform.isClientValid(activity)) {
                DialogUtils.shareToPlatform(activity, platform, getShareBean(type, "in_60006"));
            } else {
                ToastUtil.showResource(activity, placeholder);
            }
        } else {
            StringUtils.copyToClipboard(ShareBean.shareVideoUrl(data), activity);
            ToastUtil.showResource(activity, R.string.copy_to_clipboard);
        }
    }

    private void playNextVideo() {
        // Looks up the video after the current id in VideoListManager; when there is none the user
        // gets a "no more videos" toast.
        VideoItem videoItem = VideoListManager.INSTANCE.getNextVideo(data.getId());
        if(videoItem != null){
            PlayHomeVideoMsg message = new PlayHomeVideoMsg();
            message.setVideo(videoItem);
            message.setPlayFirst(true);
            message.setRemberProgress(false);
            // Plays the next video from the start with auto-advance turned on.
            setData(message,true);
        } else {
            ToastUtil.showResource(activity, R.string.nomore_videos);
        }
    }

    private void playSource(VideoPlayInfo videoPlayInfo, String url, AliyunPlayAuthData authData) {
        // Arms the rate report and starts the duration clock in seconds when a source is handed to
        // the player.
        inCountPlay = true;
        startTime = System.currentTimeMillis() / 1000;
        // An empty URL means an authorization was supplied, so the source is built from the media
        // id and that play authorization; otherwise the URL is played directly.
        if(TextUtils.isEmpty(url)) {
            VidAuth vidAuth = new VidAuth();
            vidAuth.setVid(data.getMediaId());
            vidAuth.setPlayAuth(authData.getPlayAuth());
            vidAuth.setQuality("SD", false);
            vidAuth.setRegion("ap-south-1");
            mAliyunVodPlayerView.setAuthInfo(vidAuth);
        } else {
            mAliyunVodPlayerView.setLocalSource1(url);
        }
    }

    /**
     * Shows the loading image and asks PlayModel to resolve the current video; PlayModel answers
     * with either a URL or an authorization, and both paths end in playSource.
     */
    private void playVideo() {
        alphaShow(loading);
        Logger.debug("play 开始："+System.currentTimeMillis());
        // requireNonNull makes the call fail immediately if data is null.
        playModel.playItem(new VideoPlayInfo(Objects.requireNonNull(data), position, "2", new VideoPlayListener() {
            @Override
            public void onUrlReady(@NonNull VideoPlayInfo videoPlayInfo, @NonNull String url) {
                Logger.debug("play 获取到播放地址："+System.currentTimeMillis());
                playSource(videoPlayInfo, url, null);
            }

            @Override
            public void onError(int errorId, @Nullable String errorMsg, @Nullable Object dataMap) {
                // Resolution errors are only shown as a toast, and the loading image stays
                // visible.
                ToastUtil.showBottom(getContext(), errorMsg);
            }

            @Override
            public void onAuthReady(@NonNull VideoPlayInfo videoPlayInfo, @NonNull AliyunPlayAuthData aliyunPlayAuthData) {
                Logger.debug("play 获取到playAuth："+System.currentTimeMillis());
                playSource(videoPlayInfo, null, aliyunPlayAuthData);
            }
        }));
    }

    private void showData() {
        // Stores the source URL in the player's global PlayParameter settings as a local source.
        PlayParameter.PLAY_PARAM_URL = data.getSource();
        PlayParameter.PLAY_PARAM_TYPE = "localSource";
    }

    /**
     * 播放完成/暂停时展示广告
     */
    private void showOnCompletionAd() {
        // Asks the multi-price ad manager for the play-end native ad and shows it in
        // detailAdFrameLayout once it loads.
        MultiPriceAdManager.getInstance().showAd(activity, "AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE", new OnLoadMultipriceAdListener() {
            @Override
            public void onLoadFail(boolean success) {

            }

            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> hashMap) {
                if(isActivityDestroy())
                    return;
                // Before showing a new ad, it clears the frame and releases the position state of
                // the ad shown last.
                if(!StringUtils.isEmpty(tagForRelease)){
                    detailAdFrameLayout.removeAllViews();
                    MultiPriceAdManager.getInstance().clearPositionState(tagForRelease);
                }
                MPAdItem adItem = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE");
                if(adItem != null){
                    // Tags the new ad with a fresh UUID so that exact ad can be released later.
                    tagForRelease = UUID.randomUUID().toString();
                    adItem.setTagForRelease(tagForRelease);
                }
                MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, "AD_POSITION_VIDEO_PAGE_PLAY_END_NATIVE", detailAdFrameLayout, adItem, new AdCallback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }

            @Override
            public Context getContext() {
                return activity;
            }
        });
    }

    private void showShareDialog() {
        // Both shared players are paused while the dialog is open, along with the interaction
        // view's work.
        PlayerManager.getInstance().getDetailPlayer(activity).pause();
        PlayerManager.getInstance().getListPlayer(activity).pause();
        if (interactView != null) {
            interactView.setPauseWork(true);
        }
        // ShareDialog2 fills this AlertDialog; message 8001 from its handler sends the share
        // report.
        shareDialog = new AlertDialog.Builder(activity).create();
        new ShareDialog2(activity, 1, 0.4f, new SafeHandler(new Handler.Callback() {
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
                if (interactView != null) {
                    interactView.setPauseWork(false);
                }
                // On dismiss the detail player resumes only when the fragment is shown; otherwise
                // MainActivity.rePlay is set.
                if (inShow) {
                    PlayerManager.getInstance().getDetailPlayer(activity).start();
                } else {
                    MainActivity.rePlay = true;
                }
            }
        });
    }

    private void startPlayNextCountDown() {
        playNextCountDown.refreshNextVideoName();
        playNextCountDown.startCountdown();
    }

    /**
     * Shows or hides the cover image, fading it when animate is set and switching it immediately
     * otherwise.
     */
    private void updateCoverVisibility(boolean show, boolean animate) {
        if (isDestroy || img == null)
            return;
        // While a ShowVideoCoverMsg has flagged the cover as must-show, requests to hide it are
        // ignored.
        if (img.getTag(R.id.video_cover_must_show) != null && (boolean) (img.getTag(R.id.video_cover_must_show)) && !show) {
            return;
        }
        if (animate) {
            if (show)
                alphaShow(img);
            else
                alphaHide(img);
        } else {
            img.setVisibility(show ? View.VISIBLE : View.GONE);
            img.setAlpha(show ? 1 : 0);
        }
    }

    @OnClick({2131296812, 2131296671, 2131296606, 2131296668, 2131296557, 2131297217, 2131296899, 2131296422})
    void OnClick(View v) {
        // Rapid repeat taps are dropped by ClickGuard.
        if (ClickGuard.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.authorHeadImg:
                Analytics.logEvent(10086, bundle -> bundle.putString("scene", "2"));
                break;
            case R.id.doFastPlay:
                Analytics.logEvent(60004, bundle -> {
                    bundle.putString("videoid", String.valueOf(data.getId()));
                    bundle.putString("type", "2");
                });
                // Each tap moves the speed through One, OneHalf, Twice and back to One.
                if (fastRate == SpeedValue.One) {
                    fastRate = SpeedValue.OneHalf;
                    doFastPlay.setText(R.string.dkplayer_fastplay_2);
                } else if (fastRate == SpeedValue.OneHalf) {
                    fastRate = SpeedValue.Twice;
                    doFastPlay.setText(R.string.dkplayer_fastplay_4);
                } else if (fastRate == SpeedValue.Twice) {
                    fastRate = SpeedValue.One;
                    doFastPlay.setText(R.string.dkplayer_fastplay_1);
                    // On the way back to 1x with the controller hidden, the button fades out after
                    // 1 s, since at 1x it only shows with the controller.
                    if (mAliyunVodPlayerView.getControllerView() != null && mAliyunVodPlayerView.getControllerView().getVisibility() == View.GONE) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (doFastPlay.getVisibility() == View.VISIBLE) {
                                        doFastPlay.setVisibility(View.GONE);
                                        doFastPlay.startAnimation(mHideAnim);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }, 1000);
                    }
                }
                mAliyunVodPlayerView.changeSpeed(fastRate);
                break;
            // Both close buttons hide the sliding layout; the time since the last collapse is only
            // written to the debug log.
            case R.id.closeLayout:
            case R.id.iv_close_small:
                if (detailModel != null) {
                    detailModel.hideSlidingLayout();
                }
                long now = System.currentTimeMillis() / 1000;
                if (now - collapsedTime > 0) {
                    Logger.debug("统计小视频展示时间 " + (now - collapsedTime));
                }
                break;
            case R.id.doDown:
                // Marks that collapse came from this button, then runs the model's back handling
                // and logs event 70001.
                hasClickDoDown = true;
                if (detailModel != null) {
                    detailModel.doBackPressed();
                }
                Analytics.logEvent(70001, bundle -> {
                    bundle.putString("videoid", "" + data.getId());
                    bundle.putString("type", "1");
                });
                break;
        }
    }


    @Override
    public void fetchData() {
        // Restarts the watch threshold clock whenever the base class fetches data.
        super.fetchData();
        Logger.debug("fetchData " + position);
        initTime = System.currentTimeMillis();
    }

    @Override
    protected void getInitData() {
        // There is nothing to load here, so the refresh indicator is simply finished after 1 s.
        handler.postDelayed(() -> finishRefresh(), 1000);
    }

    public DragSubFragment getInteractFragment() {
        return interactFragment;
    }

    @Override
    public void initViews() {
        // Hands the root content view to the panel model and shrinks it to its minimum state after
        // 1 s.
        if (detailModel != null && youtubeView != null) {
            detailModel.bindDetailContent(youtubeView);
            youtubeView.refreshBackgroundView();
            handler.postDelayed(() -> youtubeView.goMin(), 1000);
        }

        // The wait timer is created once and reused across view recreations; the fragment listens
        // for its progress and its end.
        if(waitPlayModel == null) {
            waitPlayModel = new ProgressTimer();
            waitPlayModel.setDetailModel(detailModel);
            waitPlayModel.addListener(this);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dev.getLayoutParams();
        params.height = AppConfig.retryCount;
        dev.setLayoutParams(params);
        // Turns off the base class's page counting for this fragment.
        setCountPage(false);
        //创建动画
        mShowAnim = AnimationUtils.loadAnimation(activity, R.anim.dkplayer_anim_alpha_in);
        // The fade-out animation is also used when the speed button hides after returning to 1x.
        mHideAnim = AnimationUtils.loadAnimation(activity, R.anim.dkplayer_anim_alpha_out);
        playModel = new PlayModel();
        playModel.registerObserver(getLifecycle(),activity);
        // setData, the progress listener and the event handlers use interactView without null
        // checks, so initViews has to run before videos arrive.
        interactView = new DetailInteractView(activity);
        interactView.setActivity(activity);
        interactView.setTransMode();
        playNextCountDown = new PlayNextCountDown();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl_question.addView(interactView, 0, layoutParams);
        Logger.debug("initViews " + id);

        // Persisted across launches; see the play-state listener for where it is cleared.
        firstPauseAfterShowInteract = (boolean) (CacheDoubleUtils.getInstance().getSerializable("FIRSTPAUSEAFTERSHOWINTERACT", true));

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Keeps a 360:204 ratio; for example a 1080 px wide screen gives 1080 * 204 / 360 = 612
        // px.
        height = (int) (DisplayUtils.getScreenWidth() * 204.0f / 360.0f);
        params2.height = height;
        container.setLayoutParams(params2);

        interactView.setListInteractListener(new DetailInteractView.ListInteractListener() {
            @Override
            public void onShowMemberInfo(MemberInfo memberInfo) {
                // The member card is not shown while the sub-fragment is displaying its feed
                // video.
                if (interactFragment.isFeedVideoShown()) {
                    return;
                }
                interactFragment.dismissAllPopView();
                interactNLy.setVisibility(View.VISIBLE);
                // The sheet expands and the floating window hides after a 50 ms delay, after the
                // sheet has been made visible.
                handler.postDelayed(() -> {
                    interactBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    EasyFloat.hide(activity);
                }, 50);
                if (memberInfo != null) {
                    if (!StringUtils.isEmpty(memberInfo.getPortrait())) {
                        ImageLoader.loadImageWithThumb(memberInfo.getPortrait(), "", dp44, dp44, sv_user_avatar);
                    } else {
                        ImageLoader.loadResImage(R.mipmap.ic_head_default, sv_user_avatar);
                    }
                    tv_user_name.setText(StringUtils.nullToEmpty(memberInfo.getName()));
                } else {
                    ImageLoader.loadResImage(R.mipmap.ic_head_default, sv_user_avatar);
                    tv_user_name.setText("");
                }
            }

            @Override
            public void onHideMemberInfo() {
                // Hides the sheet only if it is expanded, and always brings the floating window
                // back.
                if (interactBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    interactBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                EasyFloat.show(activity);
            }

            @Override
            public void onCommentClose() {

            }

            @Override
            public void onCommentSubmit(String content) {

            }

            @Override
            public void onLikeChanged(VideoItem newData) {
                // Copies only the like fields, so the current video object stays the same
                // instance.
                data.setLiked(newData.getLiked());
                data.setLike(newData.getLike());
                data.setLikeFloat(newData.getLikeFloat());
            }

            @Override
            public void onPlayFinished() {
                // When the interaction flow finishes, the sub-fragment is told and the wait timer
                // starts counting toward the next video.
                interactFragment.onPlayCompleted();
                waitPlayModel.loadVideo(data);
            }

            @Override
            public void onShare() {
                showShareDialog();
            }
        });
        if (AppConfig.paused)
            changeToLandscape();
        // Must run after the views are bound, because the callbacks above use
        // interactBottomSheetBehavior.
        initSubreviewsBottomSheetBehavior();
        // Created once per view and attached with commitAllowingStateLoss, so the transaction is
        // not rejected if the state has already been saved.
        interactFragment = DragSubFragment.newInstance(id, this);
        interactFragment.setData(data);
        getChildFragmentManager().beginTransaction().add(R.id.subFrame, interactFragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Reports any pending play rate before data is cleared below.
        doCountRateAndDuration();
        Logger.debug("detailfragment onDestroyView");

        if (playNextCountDown != null) {
            playNextCountDown.cancelCountdown();
            playNextCountDown = null;
        }
        // The shared player is only destroyed when AppConfig.loggedIn is set; otherwise it is left
        // for the PlayerManager.
        if (AppConfig.loggedIn) {
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.onDestroy();
                mAliyunVodPlayerView = null;
            }
        }
        // After this, interactView and data are null, so callbacks that arrive later must not use
        // them.
        interactView.release();
        interactView = null;
        data = null;
        try {
            System.gc();
        } catch (Exception exception) {

        }
        // Detaches the root view from the panel model before the base class destroys the view.
        if (detailModel != null) {
            detailModel.unBindDetailContent(getView());
        }
        if(waitPlayModel != null)
            waitPlayModel.release();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String type) {
        // Events can arrive before the view exists, and all the views below need it.
        if (rootView == null) {
            return;
        }
        if (StringUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case "HOME_SLIDE_VIEW_STATE_HIDDEN":
                // Event 20027 is logged on the first hide after each expand.
                if(canCount20007){
                    canCount20007 = false;
                    Analytics.logEvent(20027);
                }
                isSmallVideoType = true;
                bottomProgressBar.clearAnimation();
                bottomProgressBar.setVisibility(View.GONE);
                // A playing video is paused and remembered for resuming on collapse; one that is
                // not playing is reset outright.
                if (mAliyunVodPlayerView != null) {
                    if (!mAliyunVodPlayerView.isPlaying()) {
                        mAliyunVodPlayerView.reset();
                    } else {
                        mAliyunVodPlayerView.pause();
                        pauseByHidden = true;
                    }
                }
                interactView.setSlideState(SlidingUpPanelLayout.PanelState.HIDDEN);
                interactFragment.setSlideState(SlidingUpPanelLayout.PanelState.HIDDEN);
                // Closes out the play report and the ad, and turns off auto-advance, while the
                // panel is hidden.
                doCountRateAndDuration();
                TimerManager.INSTANCE.setAutoNext(false);
                detailAdFrameLayout.removeAllViews();
                MultiPriceAdManager.getInstance().clearPositionState(tagForRelease);
                break;
            case "HOME_SLIDE_VIEW_STATE_COLLAPSED":   //关闭
                isSmallVideoType = true;
                // Logs how many seconds the detail panel stayed expanded, for example expanded at
                // 100 and collapsed at 130 gives 30 with event 60029.
                long now = System.currentTimeMillis() / 1000;
                collapsedTime = now;
                if (now - expendTime > 0) {
                    Logger.debug("统计详情页展示时间 " + (now - expendTime));
                    Analytics.logEvent(60029, bundle -> bundle.putInt("duration", (int) (now - expendTime)));
                }
                if (hasClickDoDown) {
                    hasClickDoDown = false;
                }
                DisplayUtils.showWithAnim(bottomProgressBar);
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setDragMode(true);
                    // Resumes a video paused by hiding; otherwise it plays the next video if the
                    // wait timer ended while hidden.
                    if (pauseByHidden != null && pauseByHidden) {
                        mAliyunVodPlayerView.start();
                    } else if (waitPlayVideo != null && waitPlayVideo) {
                        waitPlayVideo = null;
                        playNextVideo();
                    }
                }
                interactView.setSlideState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                interactFragment.setSlideState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                // Collapsing closes any open interaction and puts the player into collapsed drag
                // mode, where a tap on the container expands the panel.
                interactView.doCloseInteract();
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setCollapsed(true);
                }
                if (fastRate != SpeedValue.One && doFastPlay.getVisibility() == View.VISIBLE) {
                    alphaHide(doFastPlay);
                }
                // A tap on the collapsed container posts the expand request.
                container.setOnClickListener(v -> EventBus.getDefault().post("DO_EXPAND_VIDEODETAIL"));
                break;
            case "HOME_SLIDE_VIEW_STATE_EXPANDED":  //打开
                // Arms the one-time hide event and starts the expanded-duration clock;
                // pauseByHidden is cleared so a later collapse does not resume from an old pause.
                canCount20007 = true;
                expendTime = System.currentTimeMillis() / 1000;
                pauseByHidden = null;
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setDragMode(false);
                }
                interactView.setSlideState(SlidingUpPanelLayout.PanelState.EXPANDED);
                interactFragment.setSlideState(SlidingUpPanelLayout.PanelState.EXPANDED);
                videoLin.setOnClickListener(null);
                // At a faster speed the speed button is shown again when the panel expands,
                // because collapsing hid it.
                if (fastRate != SpeedValue.One && doFastPlay.getVisibility() != View.VISIBLE) {
                    alphaShow(doFastPlay);
                }
                if (interactView != null) {
                    interactView.loadInteractAd();
                }
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.setCollapsed(false);
                    // Returning to a finished video shows the player's share row again.
                    if (isComplete) {
                        mAliyunVodPlayerView.showShareLin();
                    }
                }
                if (hasClickSmallVideo || !isSmallVideoType) {
                    hasClickSmallVideo = false;
                }
                isSmallVideoType = false;
                checkShowGuideGetMoney();
                Analytics.logEvent(60032);
                break;
            case "HOME_SLIDE_VIEW_STATE_DRAGGING_FROM_TOP": //展开
                // Dragging down from the top hides the player controls at once; dragging up from
                // the bottom only fades the bottom bar.
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView.getControllerView().hide(ViewAction.HideType.Normal);
                }
                interactView.setSlideState(SlidingUpPanelLayout.PanelState.DRAGGING);
                interactFragment.setSlideState(SlidingUpPanelLayout.PanelState.DRAGGING);
                break;
            case "HOME_SLIDE_VIEW_STATE_DRAGGING_FROM_BOTTOM":  //折叠
                DisplayUtils.hideWithAnim(bottomProgressBar, isDestroy);
                break;

            case "REWARDVIDEO_COMPLETE_CLOSE_INTERACT":  //互动视频加二倍
                if (interactView != null) {
                    interactView.profitInteractionDouble();
                }
                break;

            case "VIDEODETAIL_SHOW_HEARTANIMATION":
                // The like animation plays only on Android 5.0 or newer and only when MemoryUtils
                // reports enough memory, then fades out when it ends.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (MemoryUtils.hasEnoughMemory()) {
                        heartAniView.setVisibility(View.VISIBLE);
                        heartAniView.setAlpha(1);
                        ImageLoader.playLottieAnimationWithListener(activity, heartAniView, "like.json", "images_like/", 0.8f, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                alphaHide(heartAniView);
                            }
                        });
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowVideoCoverMsg msg) {
        // The tag is always stored, even when the cover is not updated, so updateCoverVisibility
        // respects it later.
        img.setTag(R.id.video_cover_must_show, Boolean.valueOf(msg.isShow()));
        // Before the player is prepared a hide request is kept only as the tag, so the cover stays
        // until onPrepared.
        if (!isPrepared && !msg.isShow()) {
            return;
        }
        updateCoverVisibility(msg.isShow(), false);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (interactView != null) {
            interactView.setPauseWork(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Interaction work resumes only when the share dialog is not open; otherwise the dialog's
        // dismiss listener resumes it.
        if (shareDialog == null || !shareDialog.isShowing()) {
            if (interactView != null) {
                interactView.setPauseWork(false);
            }
        }
    }

    public void setData(PlayHomeVideoMsg msg){
        setData(msg,false);
    }

    public void setData(PlayHomeVideoMsg msg, boolean autoNext) {
        // Runs per video: it reattaches the player, resets the counters, loads the header views
        // and either resumes remembered progress or starts a fresh play.
        TimerManager.INSTANCE.setAutoNext(autoNext);
        // Closes any popups the sub-fragment still shows for the previous video.
        if (interactFragment != null) {
            interactFragment.dismissAllPopView();
        }
        VideoItem video = msg.getVideo();
        boolean playFirst = msg.isPlayFirst();
        boolean remberProgress = msg.isRemberProgress();
        PlayInitParams playInitParams = msg.getPlayInitParams();
        // A fresh play of another video first reports the previous video's play rate; a
        // remembered-progress switch does not.
        if (data != null && !remberProgress) {
            doCountRateAndDuration();
        }
        playProgress = 0;
        startTime = 0;
        // A message without a video only resets the counters and returns, leaving the current view
        // as it is.
        if (video == null) {
            return;
        }
        // Removes the previous ad and moves the shared player into this container before the new
        // video is bound.
        hideVideoOnCompletionAd();
        doInitAliyunPlayer(false);
        initTime = System.currentTimeMillis();
        hasWatch = false;
        data = video;
        // Example: if the previous id was 10 and the new one is 12, the remembered progress is
        // dropped; on the first play the previous id is 0 and the flag is kept.
        lastPlayVideoId = currentPlayVideoId;
        currentPlayVideoId = video.getId();
        // switching to another video drops the remembered progress
        if (lastPlayVideoId > 0 && currentPlayVideoId - lastPlayVideoId != 0) {
            remberProgress = false;
        }
        // Remembered progress is reused only when the list screen was playing this same id; then
        // the player is treated as already prepared and the counters come from PlayInitParams.
        if (remberProgress && currentPlayVideoId - FastplayListFragment.currentPlayVideoId == 0) {
            isPrepared = true;
            if (playInitParams != null) {
                playProgress = playInitParams.getPlayProgress();
                startTime = playInitParams.getStartTime();
                initTime = playInitParams.getInitTime();
                hasWatch = playInitParams.isHasWatch();
            }
        } else {
            isPrepared = false;
        }
        // A seek target is taken from PlayInitParams whenever it is present, and onPrepared
        // applies it.
        if (playInitParams != null) {
            shouldJumpToProgress = playInitParams.getRealPlayProgress();
        }
        isComplete = false;
        hasWatchOverVideo = false;
        position = video.getIndex_pri();
        interactView.setVideoData(video, false);
        // The bar's maximum is the duration in whole seconds, matching the second-based progress
        // values.
        bottomProgressBar.setMax((int) video.getDuration());
        // The first time the bar reports progress above 0.8, task type 5 runs for this video;
        // hasWatchOverVideo keeps it to once per setData.
        bottomProgressBar.setListener(progress -> {
            if (progress > 0.8f && !hasWatchOverVideo) {
                hasWatchOverVideo = true;
                TaskManager.INSTANCE.runFirstTaskOfType(5, activity, video);
            }
        });
        if (video.getMember() != null) {
            ImageLoader.loadImageWithThumb(video.getMember().getPortrait(), "", dp24, dp24, authorHeadImg);
        } else {
            ImageLoader.loadResImage(R.mipmap.ic_head_default, authorHeadImg);
        }
        nameTv.setText(StringUtils.nullToEmpty(video.getTitle()));
        if (video.getMember() != null) {
            desTv.setText(StringUtils.nullToEmpty(video.getMember().getName()));
        } else {
            desTv.setText("");
        }
        interactFragment.setData(video);
        id = video.getId();
        // Interaction data that came with the item is used directly, and an empty or missing set
        // is fetched from the server.
        if (video.getInteractionData_pri() != null && video.getInteractionData_pri().getData() != null
                && video.getInteractionData_pri().getData().size() != 0) {
            interactView.initInteractData(video.getInteractionData_pri());
        } else {
            getVideoInteraction();
        }
        videoTitleTv.setText(StringUtils.nullToEmpty(video.getTitle()));
        if (StringUtils.isEmpty(video.getCover())) {
            ImageLoader.loadResImage(R.color.bg_e5e5e5, img);
        } else {
            ImageLoader.loadImageWithThumb(video.getCover(), "", DisplayUtils.getScreenWidth(), height, img);
        }
        // Records a click for this video in VideoCountEventManager.
        VideoCountEventManager.INSTANCE.recordClick(video.getId(), (long) video.getDuration(), 2);
        // When resuming remembered progress nothing is reloaded: the cover and the loading image
        // are hidden and the rate report is armed. Otherwise the cover and the loading image are
        // shown and a new play starts.
        if (remberProgress) {
            inCountPlay = true;
            updateCoverVisibility(false, false);
            if (loading.getVisibility() == View.VISIBLE) {
                alphaHide(loading);
            }
        } else {
            alphaShow(loading);
            updateCoverVisibility(true, false);
            doPlayInit(playFirst);
        }
    }

    private void doPlayInit(boolean playNow) {
        // Resetting first clears the previous source, so the cover is shown until the next prepare
        // hides it.
        mAliyunVodPlayerView.reset();
        updateCoverVisibility(true, false);
        if (playNow) {
            playVideo();
        }
    }

    /**
     * Lets callers skip the handling of the next pause.
     */
    public void setForceHideAd(boolean forceHideAd) {
        this.forceHideAd = forceHideAd;
    }

    public void setPreparShowInteract(boolean preparShowInteract) {
        this.preparShowInteract = preparShowInteract;
    }

    public void showGuideCover() {
        alphaShow(guideCover);
    }

    /**
     * Starts a watch-time stretch; repeat starts while one is open keep the first start time.
     */
    public void startCountVideoTime() {
        if (isStarted)
            return;
        isStarted = true;
        startPlayTimeForCount = System.currentTimeMillis();
    }

    public void stopCountVideoTime() {
        if (isStarted && data != null) {
            isStarted = false;
            long interval = System.currentTimeMillis() - startPlayTimeForCount;
            // Stretches shorter than 1 s are dropped; for example 2500 ms is recorded as 2
            // seconds.
            if (interval - 1000 < 0)
                return;
            long seconds = interval / 1000;
            Logger.debug("统计时长：2 " + seconds);
            VideoCountEventManager.INSTANCE.recordWatchTime(data.getId(), seconds, (long) data.getDuration(), 2);
        }
    }

    private void checkShowGuideGetMoney() {

    }

    @Override
    public int initInflateView() {
        return R.layout.fragment_dragdetail;
    }

    /**
     * Called when the wait timer ends: it plays the next video now if the panel is visible, or
     * sets waitPlayVideo so the collapse handler plays it later.
     */
    @Override
    public boolean timeFinish() {
        if (detailModel != null) {
            if (detailModel.layoutState() != SlidingUpPanelLayout.PanelState.HIDDEN)
                playNextVideo();
            else
                waitPlayVideo = true;
        }
        return false;
    }

    @Override
    public void timeProgress(float progress, ProgressTimer timer) {
        if(progress >= 0) {
            waitPlayProgress.setVisibility(View.VISIBLE);
            waitPlayProgress.setProgress((int) (10 * (1 - progress)));
        } else {
            waitPlayProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Handler and Runnable in one object: the countdown reposts itself every second on the main
     * thread until it ends or is cancelled.
     */
    class PlayNextCountDown extends Handler implements Runnable {
        public static final int INTERVAL_MILLIS = 1000;
        public static final int COUNTDOWN_SECONDS = 10;
        private int elapsedSeconds = 0;

        private String nextVideoName;

        /**
         * Looks up the title at position + 1 in the saved VIDEO_NAMES JSON list, for example
         * position 2 needs at least 4 titles, and shows the next-info label only when a title was
         * found.
         */
        public void refreshNextVideoName() {
            nextVideoName = "";
            String namesJson = (String) PrefsUtil.get(activity, "VIDEO_NAMES", "");
            if (!StringUtils.isEmpty(namesJson)) {
                List<String> titles = JsonUtils.parseList(namesJson, String.class);
                if (titles != null && titles.size() > position + 1)
                    nextVideoName = titles.get(position + 1);
            }
            if (mAliyunVodPlayerView.getNextInfoTv() != null) {
                if (StringUtils.isEmpty(nextVideoName))
                    mAliyunVodPlayerView.getNextInfoTv().setVisibility(View.GONE);
                else
                    mAliyunVodPlayerView.getNextInfoTv().setVisibility(View.VISIBLE);
            }
        }

        /**
         * Removes pending ticks and returns whether the countdown had already counted at least one
         * second.
         */
        public boolean cancelCountdown() {
            removeCallbacks(this);
            return elapsedSeconds != 0;
        }

        /**
         * Without a next title nothing is scheduled; otherwise the label shows the full 10 and the
         * first tick comes 1 s later.
         */
        public void startCountdown() {
            if(StringUtils.isEmpty(nextVideoName))
                return;
            postAtTime(this, SystemClock.uptimeMillis() + INTERVAL_MILLIS);
            elapsedSeconds = 0;
            mAliyunVodPlayerView.setNextInfo(activity.getString(R.string.play_next_video, "" + (COUNTDOWN_SECONDS - elapsedSeconds), nextVideoName));
        }

        /**
         * Traced from startCountdown showing 10, ticks show 9, 8 down to 1 as elapsedSeconds goes
         * from 0 to 9, and the tick after that posts DETAIL_PLAY_NEXT, about 10 s in all.
         */
        @Override
        public void run() {
            if (isActivityDestroy())
                return;
            if (elapsedSeconds < COUNTDOWN_SECONDS - 1) {
                // While interaction work is paused or an answer countdown runs, the tick reposts
                // without counting, so the countdown waits rather than skips.
                if (!interactView.isPauseWork() && !interactView.isInAnswerCountDown()) {
                    if (mAliyunVodPlayerView != null)
                        mAliyunVodPlayerView.setNextInfo(activity.getString(R.string.play_next_video, "" + (COUNTDOWN_SECONDS - 1 - elapsedSeconds), nextVideoName));
                    postAtTime(this, SystemClock.uptimeMillis() + INTERVAL_MILLIS);
                    ++elapsedSeconds;
                } else {
                    postAtTime(this, SystemClock.uptimeMillis() + INTERVAL_MILLIS);
                }
            } else {
                Logger.debug("倒计时结束");
                // Resets the count and removes pending ticks after posting, so the next video is
                // only requested once.
                elapsedSeconds = 0;
                EventBus.getDefault().post("DETAIL_PLAY_NEXT");
                cancelCountdown();
            }
        }
    }
}
