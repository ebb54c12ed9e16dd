/*
 * Drives the panel beneath a playing video: a stream of comments timed to playback, like and share
 * controls, a comment input, several popups and one native ad slot. setData resets per-video state
 * and requests comments from second zero; getReviews files fetched comments into per-second slots;
 * setProgress, called with each playback second, drains the slot for that second into the list,
 * and uses reviewHandler to space out slots that hold several comments. Popups report back through
 * clickPopHandler and are tracked in showPopViewSet so they can all be closed at once. String
 * events on EventBus drive panel visibility, ad refresh and login follow-ups.
 */
package com.lantevel.media.ui.fragment.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lantevel.media.R;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.AmountFormatter;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.KeyboardUtils;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.cache.TapGestureHandler;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ad.AdProvider;
import com.lantevel.media.ad.ExtendedAdCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.Platform;
import com.lantevel.media.model.ShareBean;
import com.lantevel.media.model.UIInteractItem;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.msg.LikeMessage;
import com.lantevel.media.model.msg.PlayHomeVideoMsg;
import com.lantevel.media.model.response.BaseResponse;
import com.lantevel.media.model.response.DetailReviewItem;
import com.lantevel.media.model.response.DetailReviewResponse;
import com.lantevel.media.model.response.FindTopicInteractionItem;
import com.lantevel.media.model.response.MemberInfo;
import com.lantevel.media.model.response.SendComentResponse;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.CommitQuestionActivity;
import com.lantevel.media.ui.activity.login.NewLoginActivity;
import com.lantevel.media.ui.adapter.DetailReviewListAdapter;
import com.lantevel.media.ui.fragment.base.BaseListFragment;
import com.lantevel.media.ui.tools.DialogUtils;
import com.lantevel.media.ui.tools.ImageLoader;
import com.lantevel.media.ui.tools.PlayerListener;
import com.lantevel.media.ui.tools.PlayerManager;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.VideoListManager;
import com.lantevel.media.ui.tools.dialog.CommitQuestionDialog;
import com.lantevel.media.ui.tools.dialog.InputDialog;
import com.lantevel.media.ui.tools.pop.CommentDetailPop;
import com.lantevel.media.ui.tools.pop.CustomPopupAnimator;
import com.lantevel.media.ui.tools.pop.QuestionAnswerPop;
import com.lantevel.media.ui.tools.pop.QuestionPop;
import com.lantevel.media.ui.tools.pop.VideoDetailSharePopWindow;
import com.lantevel.media.ui.tools.pop.VideoListPop;
import com.lantevel.media.ui.tools.task.RewardCoinManager;
import com.lantevel.media.widget.AdCustomView;
import com.lantevel.media.widget.ScrollLinearLayoutManager;
import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Created through newInstance, which hands over the video id and the owning DragDetailFragment.
 * The video itself arrives later through setData, and the playback position through setProgress
 * and onPlayCompleted, all called from outside.
 */
@RuntimeMarker
public class DragSubFragment extends BaseListFragment {
    @BindView(R.id.adRe)
    RelativeLayout adRe;
    @BindView(R.id.addNotiRe)
    RelativeLayout addNotiRe;
    @BindView(R.id.addNotiTv)
    TextView addNotiTv;
    @BindView(R.id.addRe)
    RelativeLayout addRe;
    @BindView(R.id.addReviewEdi)
    EditText addReviewEdi;
    @BindView(R.id.banner_dislike)
    ImageView banner_dislike;
    @BindView(R.id.bgImg)
    SimpleDraweeView bgImg;
    @BindView(R.id.bottomLin)
    LinearLayout bottomLin;
    @BindView(R.id.coinInfoTv1)
    TextView coinInfoTv1;
    @BindView(R.id.coinInfoTv2)
    TextView coinInfoTv2;
    @BindView(R.id.coinLin)
    LinearLayout coinLin;
    @BindView(R.id.coinTv1)
    TextView coinTv1;
    @BindView(R.id.coinTv2)
    TextView coinTv2;
    @BindView(R.id.countDownLin)
    LinearLayout countDownLin;
    @BindView(R.id.countDownProgressView)
    View countDownProgressView;
    @BindView(R.id.detailLikeFlag)
    ImageView detailLikeFlag;
    @BindView(R.id.doCancelAddReview)
    TextView doCancelAddReview;
    @BindView(R.id.doClose)
    TextView doClose;
    @BindView(R.id.doCloseBannerAd)
    ImageView doCloseBannerAd;
    @BindView(R.id.doCommitAddReview)
    TextView doCommitAddReview;
    @BindView(R.id.doCreate)
    LinearLayout doCreate;
    @BindView(R.id.doShare)
    LinearLayout doShare;
    @BindView(R.id.doubleClick)
    View doubleClick;
    @BindView(R.id.dragSubLikeNumTv)
    TextView dragSubLikeNumTv;
    @BindView(R.id.edi)
    TextView edi;
    @BindView(R.id.grayBg)
    View grayBg;
    @BindView(R.id.heartAniView)
    LottieAnimationView heartAniView;
    @BindView(R.id.infoHeadImg)
    SimpleDraweeView infoHeadImg;
    @BindView(R.id.interactFl)
    FrameLayout interactFl;
    @BindView(R.id.likeLin)
    RelativeLayout likeLin;
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.reviewsFl)
    RelativeLayout reviewsFl;
    @BindView(R.id.rl_show_content)
    View rlShowContent;
    @BindView(R.id.iv_share_icon)
    ImageView shareIcon;
    @BindView(R.id.shareNumTv)
    TextView shareNumTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.voteReviewLin)
    LinearLayout voteReviewLin;

    TextView guideAnswerTv;
    private View currentAddView;
    private boolean loadRewardAdError;
    private DragDetailFragment videoFragment;
    private int bannerRequestAdTimes = 0;

    private final int ANIMATION_TIME = 300;
    private int dp4 = DisplayUtils.dp2px(4);
    private int dp10 = DisplayUtils.dp2px(10);
    private int dp21 = DisplayUtils.dp2px(21);
    private int dp38 = DisplayUtils.dp2px(38);
    private long id;
    ScrollLinearLayoutManager lm;
    private InputDialog ediDialog;
    private ArrayList<View> selectionViews = new ArrayList<>();
    private ArrayList<TextView> selectionTvs = new ArrayList<>();
    private ArrayList<ImageView> ansterFlagImgs = new ArrayList<>();
    /**
     * Draft text of the comment input. onUrlChanged keeps it across openings of InputDialog, and
     * it is cleared by setData or after a successful type-4 post.
     */
    private String reviewContent = "";
    private AlertDialog shareDialog;
    /**
     * mIndex and move together form the pending target of doScroll: when the target lies below the
     * visible rows, RecyclerScrollListener finishes the alignment once scrolling stops.
     */
    private int mIndex = 0;
    private boolean move = false;
    private boolean inUserSeek = false;
    /**
     * Set by popup message 50001 just before the video is switched, so the next setData loads the
     * native ad at once instead of waiting for the panel to expand.
     */
    private boolean forceShowAd = false;
    /**
     * Comments waiting to be shown, keyed by playback second written as a decimal string.
     * getReviews fills it and setProgress reads the entry for the current second; a slot holds one
     * or two comments.
     */
    private HashMap<String, ArrayList<DetailReviewItem>> reviewItemHashMap = new HashMap<>();
    /**
     * Ids of every comment already filed in reviewItemHashMap, used as a set so a later fetch
     * never files the same comment twice. It is always cleared together with the slot map.
     */
    private HashMap<String, String> reviewsIdHashMap = new HashMap<>();
    private DetailReviewListAdapter reviewListAdapter;
    private int interact_index = 0;
    /**
     * True from the first onPlayCompleted until setProgress sees a second below the duration.
     */
    private boolean isPlayFinish = false;
    /**
     * Guards getReviews so that only one comment request is in flight at a time.
     */
    private boolean inGetReviews = false;
    private VideoItem data;
    /**
     * Set in onPause. onResume keeps it only while shareDialog is showing, and while it is set the
     * players are held paused.
     */
    private boolean pauseWork = false;
    private boolean notifyActivityShowGuide = false;
    /**
     * Playback second at which the comment input was opened; commitReview sends it as the
     * comment's timestamp.
     */
    private int clickReviewTime = 0;
    /**
     * videoProgress is the last reported second. lastVideoProgress lets setProgress ignore a
     * repeated report of the same second.
     */
    private int videoProgress = 0;
    private int lastVideoProgress = 0;
    /**
     * Selects how commitReview posts: 2 and 3 attach a reply id, and 4 adds the new comment to the
     * list locally.
     */
    private int reviewType;
    /**
     * Second at which setProgress fetches again. -1 means a fetch may start at any second whose
     * slot is empty; after a fetch fails or brings nothing new, it is set five seconds ahead.
     */
    private int nextGetReviewTime = -1;
    private int position = 0;
    private int rightNumCount = 0;
    //累计显示过的题目数
    private int allShowedQuestionNum = 0;
    //当前答对数
    private int answerRightNum = 0;
    private long interactProfit = 0;
    private boolean hasClickDoubleCoin = false;
    /**
     * Number of one-second ticks moreCornHandler counts before it closes the interaction notice.
     */
    private int morecoin_countdownnum = 5;
    long joinNum;
    /**
     * Second where the countdown starts. It is set when a seek ends and when the countdown closes,
     * and reset to zero on replay.
     */
    private int startCountdownTime = 0;
    private boolean inShowInteract = false;
    private int answerGuideStep = 0;
    /**
     * Popups opened from this panel. The open methods check it so the same popup is not shown
     * twice, onDismiss removes entries, and dismissAllPopView closes every entry.
     */
    private HashSet<BasePopupView> showPopViewSet = new HashSet<>();
    /**
     * True while the sliding panel is expanded. A native ad that finishes loading while this is
     * false is not shown.
     */
    private boolean isFragmentShow = false;
    /**
     * Wall-clock deadlines for the one-time share and like hints. They stay zero until the panel
     * expands and become Long.MAX_VALUE once the hint has been checked.
     */
    private long guideShareShowTime = 0;
    private long guideLikeShowTime = 0;
    private boolean canShowBannerAd;

    @Override
    public int initInflateView() {
        return R.layout.fragment_dragsub;
    }

    /**
     * Tag of the native ad currently in interactFl. It is used to clear that ad position's state
     * before a new ad replaces it or when the panel closes; it is empty until the first ad loads.
     */
    private String tagForRelease = "";

    /**
     * Reads the id and an optional serialized VideoItem from the arguments, then wires up the
     * comment list, its tap handling and the video list popup. setData fills the list only after
     * this has run, because it returns early while the adapter is null.
     */
    @Override
    public void initViews() {
        setCountPage(false);
        if (getArguments() != null) {
            this.id = getArguments().getLong("id");
            if (getArguments().getSerializable("data") != null) {
                this.data = (VideoItem) getArguments().getSerializable("data");
            }
        }

        size = 15;
        lm = new ScrollLinearLayoutManager(activity);
        lm.setScrollEnabled(true);
        lm.setOrientation(RecyclerView.VERTICAL);
        // Stacking from the end keeps the newest comments at the bottom edge, which is where the
        // auto-scroll after each addData keeps the view.
        lm.setStackFromEnd(true);

        recyclerView.setLayoutManager(lm);
        RecyclerScrollListener recyclerScrollListener = new RecyclerScrollListener();
        recyclerView.addOnScrollListener(recyclerScrollListener);

        initRecyclerviewDoubleClick();

        reviewListAdapter = new DetailReviewListAdapter();
        reviewListAdapter.setShowMoreReviews(true);
        reviewListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A tap on a comment's body. A second tap within the system double-tap timeout
                // likes the video if it is not liked yet; a single tap opens the comment detail
                // after 330 ms unless a second tap arrived meanwhile. Example with a 300 ms
                // timeout: taps at 0 and 200 ms set hasDoubleClick, so both delayed runnables, at
                // 330 and 530 ms, skip the popup.
                if (view.getId() == R.id.rootContent) {
                    long clickTime = System.currentTimeMillis();
                    if (clickTime - lastClickTime < DOUBLE_TIME) {
                        hasDoubleClick = true;

                        if (data != null) {
                            if (data.getLiked() == 0) {
                                likeLin.performClick();
                                Analytics.logEvent(60010, bundle -> {
                                    bundle.putString("videoid", data.getId() + "");
                                    bundle.putString("type", "1");
                                });
                            }
                        }
                    } else {
                        hasDoubleClick = false;
                    }
                    lastClickTime = clickTime;

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasDoubleClick) {
                                performReviewItemClick(i);
                            }
                        }
                    }, 330);
                } else if (view.getId() == R.id.likeLin) {
                    // Toggles the like on one comment row, updating the item and the row's views
                    // at once; the server call follows afterwards.
                    ImageView likeFlag = view.findViewById(R.id.likeFlag);
                    TextView likeNumTv = view.findViewById(R.id.likeNumTv);
                    DetailReviewItem item = reviewListAdapter.getItem(i);
                    if (item == null) {
                        return;
                    }

                    // Unlike path: the count never drops below zero. The pinned video row
                    // (type_pri 1) toggles the video like through dealLike instead of sending a
                    // comment request.
                    if (item.getLiked() == 1) {
                        item.setLiked(0);
                        likeFlag.setImageResource(R.mipmap.icon_dianzan);

                        if (item.getLike() > 0) {
                            item.setLike(item.getLike() - 1);
                        } else {
                            item.setLike(0);
                        }
                        dealLikeAndReply(item);

                        if (item.getType_pri() == 1) {
                            dealLike();
                        } else {
                            commitCancelLikeComment(item);
                        }
                    } else {
                        // Like path: a negative count is reset to 1 instead of being incremented.
                        item.setLiked(1);
                        likeFlag.setImageResource(R.mipmap.tab_play_love_red);

                        if (item.getLike() >= 0) {
                            item.setLike(item.getLike() + 1);
                        } else {
                            item.setLike(1);
                        }

                        dealLikeAndReply(item);

                        if (item.getType_pri() == 1) {
                            dealLike();
                        } else {
                            commitLikeComment(item);
                        }
                    }

                    // The header like count mirrors whichever row was tapped, comment rows
                    // included.
                    likeNumTv.setText(StringUtils.nullToEmpty(item.getLikeFloat()));
                    dragSubLikeNumTv.setText(StringUtils.nullToEmpty(item.getLikeFloat()));
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(reviewListAdapter);

        initBackDoubleClick();

        countDownProgressView.setPivotX(0);

        // The video list popup is registered with the owner's wait-play model here and in
        // setDragDetailFragment. Each registers only if the other side already exists, so
        // whichever of the two runs second does the registration.
        videoListPop = new VideoListPop(activity, clickPopHandler);

        if (this.videoFragment != null) {
            this.videoFragment.waitPlayModel.addListener(videoListPop);
        }
        VideoListManager.INSTANCE.setListener(videoListPop);
        if (data != null) {
            // Loads the list page around the video passed in the arguments, when one was given.
            VideoListManager.INSTANCE.loadPage(data.getId());
        }
        Handler handler = new Handler();
        // Uses a handler local to this method rather than the fragment's handler, so onDestroy's
        // removeCallbacksAndMessages does not cancel this one-second delayed post.
        handler.postDelayed(() -> EventBus.getDefault().post("SLIDINGUPPANELLAYOUT_SETSCROLLABLEVIEW"), 1000);

        // Registered under the class's simple name, the same key onDestroy uses to remove it.
        RewardCoinManager.INSTANCE.addListener(isShow -> refreshTaskTipAbout(), DragSubFragment.class.getSimpleName());
    }

    private void refreshTaskTipAbout() {
    }

    /**
     * Replaces the native ad in interactFl. The old ad, if any, is released by its tag, and the
     * new one is tagged with a fresh random UUID so a later call or a panel close can release it.
     * The result is dropped if the activity is gone or the panel is no longer expanded when
     * loading finishes.
     */
    private void initVideoPlayingNativeAd(boolean isFromFeedJump) {
        interactFl.removeAllViews();
        MultiPriceAdManager.getInstance().showAd(activity, "AD_POSITION_VIDEO_PAGE_PLAYING_NATIVE", new OnLoadMultipriceAdListener() {
            @Override
            public void onLoadFail(boolean success) {
                isActivityDestroy();
            }

            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> adItems) {
                if (isActivityDestroy()) {
                    return;
                }
                if (!isFragmentShow) {
                    return;
                }
                // release the ad shown before, then show a new one
                if (!StringUtils.isEmpty(tagForRelease)) {
                    interactFl.setVisibility(View.GONE);
                    interactFl.removeAllViews();
                    MultiPriceAdManager.getInstance().clearPositionState(tagForRelease);
                }
                MPAdItem item = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_VIDEO_PAGE_PLAYING_NATIVE");
                tagForRelease = UUID.randomUUID().toString();
                if (item != null) {
                    item.setTagForRelease(tagForRelease);
                }
                MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, "AD_POSITION_VIDEO_PAGE_PLAYING_NATIVE", interactFl, item, new ExtendedAdCallback() {
                    @Override
                    public void onSuccess() {
                        // Only a successful display reveals the ad container and its close button;
                        // onAdClosed and onError leave the views as they are.
                        if (!isActivityDestroy()) {
                            adRe.setVisibility(View.VISIBLE);
                            doCloseBannerAd.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });
    }

    /**
     * Sizes interactFl to the full screen width with a height in the 82:375 ratio, then hosts an
     * AdCustomView of the same size. Example: width 1080 gives 1080 × 82 / 375 = 236.16, truncated
     * to 236; the ×100 and ÷100 factors cancel out.
     */
    private void initBannerAd() {
        int adWidth = DisplayUtils.getScreenWidth();
        int adHeight = (int) (adWidth * 82.0f * 100.0f / 375.0f / 100.0f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) interactFl.getLayoutParams();
        layoutParams.width = adWidth;
        layoutParams.height = adHeight;
        interactFl.setLayoutParams(layoutParams);
        AdCustomView adCustomView = new AdCustomView(activity);
        adCustomView.setAdWidth(adWidth);
        adCustomView.setAdHeight(adHeight);
        //添加广告位ID
        adCustomView.setAdType("AD_POSITION_VIDEO_PAGE_PLAYING_BANNER"); //广告类型
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the ad beneath any child already in the container.
        interactFl.addView(adCustomView, 0, lp);
        adCustomView.setActivity(activity);
    }

    /**
     * Logs the share, opens the platform share, then reports the share to the server for this.id.
     * Does nothing without video data.
     */
    private void shareVideo(Platform name) {
        if (data == null) {
            return;
        }
        Analytics.logEvent(10003, bundle -> {
            bundle.putString("shareid", "in_60012");
            bundle.putString("type", name.getName());
            bundle.putInt("gold", 0);
            bundle.putString("videoid", data.getId() + "");
        });

        DialogUtils.shareToPlatform(activity, name, getShareVideoBean(name.getName(), "60012", data));
        doVideoShare();
    }

    /**
     * Panel state kept through setSlideState; it starts as EXPANDED.
     */
    private SlidingUpPanelLayout.PanelState slideState = SlidingUpPanelLayout.PanelState.EXPANDED;

    /**
     * Reuses one share popup; if that popup is still in showPopViewSet, the call returns without
     * showing it again.
     */
    private void showShareDialog() {
        Analytics.logEvent(60012, bundle -> bundle.putString("videoid", data.getId() + ""));
        if (videoDetailSharePopWindow == null) {
            videoDetailSharePopWindow = new VideoDetailSharePopWindow(activity, clickPopHandler);
        }
        if (showPopViewSet.contains(videoDetailSharePopWindow)) {
            return;
        }
        BasePopupView popupView = showPopView = new XPopup.Builder(activity)
                .hasShadowBg(Boolean.FALSE)
                .asCustom(videoDetailSharePopWindow)
                .show();
        showPopViewSet.add(popupView);
    }

    private long lastClickTime = 0;
    /**
     * The system double-tap timeout, used by the double-tap check on comment rows.
     */
    private final long DOUBLE_TIME = ViewConfiguration.getDoubleTapTimeout();
    private boolean hasDoubleClick = false;

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerviewDoubleClick() {
        // Touches on the list go to TapGestureHandler. A double tap only ever likes the video and
        // never unlikes it, because likeLin is clicked only while liked is 0.
        recyclerView.setOnTouchListener(new TapGestureHandler(this.activity, new TapGestureHandler.TapListener() {
            @Override
            public void onSingleTap(int x, int y) {

            }

            @Override
            public void onDoubleClick() {
                if (data != null) {
                    if (data.getLiked() == 0) {
                        likeLin.performClick();
                        Analytics.logEvent(60010, bundle -> {
                            bundle.putString("videoid", data.getId() + "");
                            bundle.putString("type", "1");
                        });
                    }
                }
            }
        }));
    }

    /**
     * Toggles the video like at once. It updates data, the header icon and count, and the pinned
     * row (the first row with type_pri 1), sends the matching request without waiting for it, and
     * posts a LikeMessage with the new state on EventBus. Only the like path posts the heart
     * animation event and the like log event.
     */
    private void dealLike() {
        if (data != null) {
            LikeMessage message = new LikeMessage();
            message.setId(data.getId());
            DetailReviewItem item = null;
            if (reviewListAdapter.getData().size() > 0) {
                for (DetailReviewItem reviewItem : reviewListAdapter.getData()) {
                    if (reviewItem.getType_pri() == 1) {
                        item = reviewItem;
                        break;
                    }
                }
            }
            if (data.getLiked() == 1) {
                data.setLiked(0);
                detailLikeFlag.setImageResource(R.mipmap.icon_dianzan);

                if (data.getLike() > 0) {
                    data.setLike(data.getLike() - 1);
                } else {
                    data.setLike(0);
                }

                // Counts above 1000 are shown in thousands with a k suffix: 1500 becomes
                // AmountFormatter's text for 1.5 followed by k, while exactly 1000 stays 1000.
                if (data.getLike() > 1000) {
                    float f = ((float) data.getLike()) / 1000;
                    data.setLikeFloat(AmountFormatter.format(f) + "k");
                } else {
                    data.setLikeFloat("" + data.getLike());
                }

                // Keeps the pinned row in step with the header; notifyDataSetChanged redraws the
                // whole list for it.
                if (item != null) {
                    item.setLiked(0);
                    item.setLike(data.getLike());
                    item.setLikeFloat(data.getLikeFloat());
                    reviewListAdapter.notifyDataSetChanged();
                }
                dragSubLikeNumTv.setText(StringUtils.nullToEmpty(data.getLikeFloat()));

                doCancelLike(data.getId());
                message.setLiked(0);
            } else {
                data.setLiked(1);
                detailLikeFlag.setImageResource(R.mipmap.icon_dianzan_xz);

                if (data.getLike() >= 0) {
                    data.setLike(data.getLike() + 1);
                } else {
                    data.setLike(1);
                }

                if (data.getLike() > 1000) {
                    float f = ((float) data.getLike()) / 1000;
                    data.setLikeFloat(AmountFormatter.format(f) + "k");
                } else {
                    data.setLikeFloat("" + data.getLike());
                }
                dragSubLikeNumTv.setText(StringUtils.nullToEmpty(data.getLikeFloat()));
                if (item != null) {
                    item.setLiked(1);
                    item.setLike(data.getLike());
                    item.setLikeFloat(data.getLikeFloat());
                    reviewListAdapter.notifyDataSetChanged();
                }
                doLike(data.getId());
                message.setLiked(1);

                EventBus.getDefault().post("VIDEODETAIL_SHOW_HEARTANIMATION");
                Analytics.logEvent(60010, bundle -> {
                    bundle.putString("videoid", data.getId() + "");
                    bundle.putString("type", "2");
                });
            }

            message.setLike(data.getLike());
            message.setLikeFloat(data.getLikeFloat());

            EventBus.getDefault().post(message);
        }
    }

    /**
     * Sends a comment like. The caller may already have flipped liked locally; success sets it to
     * 1 either way, refreshes the detail popup if one exists and logs the event. An error only
     * shows the server message and leaves the local state as it is.
     */
    private void commitLikeComment(DetailReviewItem item) {

        MediaApi.putCommentLike(activity, item.getId(), BaseResponse.class, new HttpClient.HeaderCallback() {
            @Override
            public void onError(int errorCode, String msg, Object errorData) {
                if (isActivityDestroy()) {
                    return;
                }
                ToastUtil.showBottom(activity, msg);
            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap params) {
                return params;
            }

            @Override
            public void onSuccess(Object result) {
                if (isActivityDestroy()) {
                    return;
                }
                item.setLiked(1);

                if (commentDetailPop != null) {
                    commentDetailPop.refreshItem(item);
                }

                Bundle bundle = new Bundle();
                bundle.putString("videoid", data.getId() + "");
                if (item.getMember() != null) {
                    bundle.putString("oppositeid", item.getMember().getId() + "");
                }
                bundle.putString("commentid", item.getId() + "");
                Analytics.logEvent(60008, bundle);
            }
        });
    }

    /**
     * Counterpart of commitLikeComment. On success the liked flag and the popup are updated only
     * while the activity is alive, but the log event is sent in both cases.
     */
    private void commitCancelLikeComment(DetailReviewItem item) {

        MediaApi.putCommentLikeCancel(activity, item.getId(), BaseResponse.class, new HttpClient.HeaderCallback() {

            @Override
            public void onError(int errorCode, String msg, Object errorData) {
                if (isActivityDestroy()) {
                    return;
                }

                ToastUtil.showBottom(activity, msg);
            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap params) {

                return params;
            }

            @Override
            public void onSuccess(Object result) {
                if (!isActivityDestroy()) {
                    item.setLiked(0);

                    if (commentDetailPop != null) {
                        commentDetailPop.refreshItem(item);
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("videoid", data.getId() + "");
                if (item.getMember() != null) {
                    bundle.putString("oppositeid", item.getMember().getId() + "");
                }
                bundle.putString("commentid", item.getId() + "");
                Analytics.logEvent(60030, bundle);
            }
        });
    }

    /**
     * Reports a share for this.id; both outcomes are ignored.
     */
    private void doVideoShare() {
        MediaApi.putVideoShare(activity, this.id, BaseResponse.class, new HttpClient.HeaderCallback() {

            @Override
            public void onError(int errorCode, String msg, Object errorData) {

            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap params) {
                return params;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Like request for the video; dealLike has already updated the screen, so both outcomes are
     * ignored.
     */
    private void doLike(long videoId) {
        MediaApi.putVideoLike(activity, videoId, BaseResponse.class, new HttpClient.HeaderCallback() {

            @Override
            public void onError(int errorCode, String msg, Object errorData) {

            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap params) {
                return params;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    /**
     * Unlike request for the video. The unlike event is logged when the request is sent, not when
     * it succeeds.
     */
    private void doCancelLike(long videoId) {
        MediaApi.putVideoLikeCancel(activity, videoId, BaseResponse.class, new HttpClient.HeaderCallback() {

            @Override
            public void onError(int errorCode, String msg, Object errorData) {

            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap params) {

                return params;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
        Analytics.logEvent(60011, bundle -> bundle.putString("videoid", data.getId() + ""));

    }

    /**
     * Whether the video list popup is among the popups this panel has open.
     */
    public boolean isFeedVideoShown() {
        return showPopViewSet.contains(videoListPop);
    }

    /**
     * Shows a banner through the given provider; adRe is hidden on failure or when no provider is
     * given.
     */
    private void doShowVideoPlayingAd(FrameLayout adFl, String adType, AdProvider adInter) {
        if (adInter != null) {
            adInter.showBannerAd(activity, adType, adFl, new AdCallback() {
                @Override
                public void onSuccess() {
                    adRe.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    adRe.setVisibility(View.GONE);
                }
            });
        } else {
            adRe.setVisibility(View.GONE);
        }
    }

    private ShareBean getShareBean(String name, String id) {
        return getShareVideoBean(name, id, data);
    }

    /**
     * Posts a comment at clickReviewTime, and reviewType decides the extras. Type 2 sends replyId
     * and type 3 sends subReplyId under the replyId key, both only when replyId is positive; type
     * 4 appends the new comment to the list right away. A response without a positive id changes
     * nothing on screen.
     */
    private void commitReview(String content) {
        Analytics.logEvent(60015, bundle -> bundle.putString("videoid", data.getId() + ""));

        MediaApi.postComment(activity, SendComentResponse.class, new HttpClient.HeaderCallback() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap params) {
                params.put("videoId", id);
                params.put("content", content);
                params.put("timestamp", clickReviewTime);
                if (replyId > 0 && (reviewType == 2 || reviewType == 3)) {
                    params.put("replyId", reviewType == 2 ? replyId : subReplyId);
                }
                return params;
            }

            @Override
            public void onError(int errorCode, String msg, Object errorData) {

            }

            @Override
            public void onSuccess(Object result) {
                // Clears the pending-send flag so a later LOGIN_SUCCESS event does not reopen the
                // input dialog.
                hasClickSendReview = false;
                SendComentResponse response = (SendComentResponse) result;
                if (response != null && response.getData() != null) {
                    long id = response.getData().getId();
                    if (id > 0) {
                        KeyboardUtils.hideSoftInput(addReviewEdi, activity);
                        alphaHide(voteReviewLin);
                        showReviews();

                        addReviewEdi.setText("");
                        if (reviewType == 4) {
                            edi.setText("");
                            reviewContent = "";

                            // Built locally from the returned id, the typed text and the user's
                            // own name and portrait. type_pri 2 is the same value getReviews gives
                            // to the user's own comments.
                            DetailReviewItem item = new DetailReviewItem();
                            item.setId(id);
                            item.setContent(content);
                            item.setType_pri(2);

                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setName(UserSession.getNickname());
                            memberInfo.setPortrait(UserSession.getPortrait());

                            item.setMember(memberInfo);

                            reviewListAdapter.addData(item);

                            // Follows the new row only if the previous last row was fully visible,
                            // meaning the reader was already at the bottom; otherwise the scroll
                            // position is left alone. Example: with 10 rows before adding and last
                            // fully visible index 9, the count is now 11, so 9 == 11 − 2 and the
                            // list scrolls to index 10.
                            int lastPosition = lm.findLastCompletelyVisibleItemPosition();
                            if (lastPosition == reviewListAdapter.getItemCount() - 2) {
                                lm.scrollToPosition(reviewListAdapter.getItemCount() - 1);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches up to 10 comments from the given second and files the new ones into per-second
     * slots. requestId records the video id at call time, so a response that arrives after setData
     * switched videos is dropped.
     */
    private void getReviews(int timestamp) {
        if (inGetReviews) {
            return;
        }
        inGetReviews = true;
        final long requestId = id;
        MediaApi.getVideoComments(activity, id, DetailReviewResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public void onError(int errorCode, String msg, Object errorData) {
                if (requestId != id) {
                    return;
                }
                inGetReviews = false;
                // A failed fetch pushes the next try 5 seconds past the requested second.
                nextGetReviewTime = timestamp + 5;
                Logger.debug("review 延后5s获取数据 3");
            }

            @Override
            public HttpParams buildParams(HttpParams params) {
                params.put("timestamp", timestamp);
                params.put("size", 10);
                return params;
            }

            @Override
            public void onSuccess(Object result) {
                if (requestId != id) {
                    return;
                }
                if (isActivityDestroy()) {
                    return;
                }
                DetailReviewResponse response = (DetailReviewResponse) result;
                if (response != null) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        ArrayList<DetailReviewItem> newItems = new ArrayList<>();
                        for (DetailReviewItem item : response.getData()) {
                            // Comments already filed under any second are skipped by id.
                            if (reviewsIdHashMap.get("" + item.getId()) != null) {
                                continue;
                            }
                            newItems.add(item);
                        }
                        if (newItems.size() > 0) {
                            Logger.debug("review 待分配评论：" + newItems.size());
                            // spread the new reviews over the following seconds
                            Random random = new Random();
                            // At second zero, filing starts one second later; otherwise it starts
                            // at the requested second. After each comment a coin flip decides
                            // whether the next one moves on by a second. Example from 0: comment A
                            // (timestamp 0) goes to second 1; if the flip says move, comment B
                            // (timestamp 0) goes to second 2.
                            int offset = timestamp == 0 ? 1 : 0;
                            for (DetailReviewItem item : newItems) {
                                boolean keepOffset = random.nextInt(2) == 1;
                                int second = timestamp + offset;
                                Logger.debug("review 当前处理秒数：" + second);
                                // The comment's timestamp lies ahead of the current second, so the
                                // loop walks forward one second at a time until it reaches that
                                // timestamp, then takes the first second whose slot holds fewer
                                // than two comments. Example: from second 2 with timestamp 5,
                                // seconds 3 and 4 are passed and second 5 is taken if it has room.
                                // The walk stops at the video duration, leaving the comment
                                // unfiled and its id unrecorded.
                                if (item.getTimestamp() - second > 0) {
                                    // a review never shows before its own timestamp: take the first later second with room
                                    while (true) {
                                        second++;
                                        if (item.getTimestamp() - second <= 0) {
                                            ArrayList<DetailReviewItem> secondItems = reviewItemHashMap.get("" + second);
                                            if (secondItems == null || secondItems.size() != 2) {
                                                if (secondItems == null || secondItems.size() == 0) {
                                                    secondItems = new ArrayList<>();
                                                }
                                                // The viewer's own comments are marked type_pri 2
                                                // before filing.
                                                if (item.getMember() != null && TextUtils.equals("" + item.getMember().getId(), UserSession.getUserId())) {
                                                    item.setType_pri(2);
                                                }
                                                dealLikeAndReply(item);
                                                reviewsIdHashMap.put("" + item.getId(), "" + item.getId());
                                                secondItems.add(item);
                                                reviewItemHashMap.put("" + second, secondItems);
                                                Logger.debug("review 新增评论的时间1：" + second);
                                                break;
                                            }
                                        }
                                        if (second >= data.getDuration()) {
                                            break;
                                        }
                                    }
                                    Logger.debug("review 评论不能早出现 " + item.getTimestamp());
                                } else {
                                    ArrayList<DetailReviewItem> secondItems = reviewItemHashMap.get("" + second);
                                    // An occupied second is not shared in this branch. The comment
                                    // is skipped for this batch without recording its id, so a
                                    // later fetch can file it, and the next comment is tried one
                                    // second further on.
                                    if (secondItems != null && secondItems.size() != 0) {
                                        Logger.debug("review 此秒数下已有评论");
                                        offset++;
                                        continue;
                                    }
                                    ArrayList<DetailReviewItem> showItems = new ArrayList<>();
                                    if (item.getMember() != null && TextUtils.equals("" + item.getMember().getId(), UserSession.getUserId())) {
                                        item.setType_pri(2);
                                    }
                                    dealLikeAndReply(item);
                                    reviewsIdHashMap.put("" + item.getId(), "" + item.getId());
                                    showItems.add(item);
                                    reviewItemHashMap.put("" + second, showItems);
                                    Logger.debug("review 新增评论的时间2：" + second);
                                }
                                if (!keepOffset) {
                                    offset++;
                                }
                            }
                        } else {
                            nextGetReviewTime = timestamp + 5;
                            Logger.debug("review 延后5s获取数据 1");
                        }
                    } else {
                        nextGetReviewTime = timestamp + 5;
                        Logger.debug("review 延后5s获取数据 2");
                    }
                }
                inGetReviews = false;
            }
        });
    }

    private void showReviews() {
        alphaShow(reviewsFl);
    }

    /**
     * Reply targets that commitReview reads for reviewType 2 and 3.
     */
    private long replyId;
    private long subReplyId;
    private MemberInfo replyMember;
    /**
     * True from a submit in the input dialog until the post succeeds; a LOGIN_SUCCESS event in
     * between reopens the input dialog.
     */
    private boolean hasClickSendReview = false;

    /**
     * Click handler for the bound views; ClickGuard drops rapid repeat clicks before any case
     * runs.
     */
    @OnClick({R.id.edi, R.id.likeLin, R.id.doShare, R.id.doClose, R.id.doCreate, R.id.doCancelAddReview, R.id.doCommitAddReview, R.id.grayBg, R.id.banner_dislike, R.id.iv_share_icon, R.id.doCloseBannerAd, R.id.rl_show_content})
    void OnClick(View v) {
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {

            // Shows the comments again. 200 ms later it resumes the main player if paused, and the
            // extra player only if it is paused and still attached to a parent view.
            case R.id.doClose:
                alphaShow(reviewsFl);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!PlayerManager.getInstance().getMainPlayer(App.getInstance()).isPlaying()) {
                            PlayerManager.getInstance().getMainPlayer(App.getInstance()).start();
                        }

                        if (!PlayerManager.getInstance().getExtraPlayer(App.getInstance()).isPlaying() && PlayerManager.getInstance().getExtraPlayer(App.getInstance()).getParent() != null) {
                            PlayerManager.getInstance().getExtraPlayer(App.getInstance()).start();
                        }
                    }
                }, 200);


                break;

            // Remembers the current second as the comment's timestamp, keeps the owner from
            // showing ads and pauses both players while the input dialog is open; the dialog's
            // dismiss listener restarts the main player.
            case R.id.edi:
                clickReviewTime = videoProgress;
                videoFragment.setForceHideAd(true);
                PlayerManager.getInstance().getMainPlayer(App.getInstance()).pause();
                PlayerManager.getInstance().getExtraPlayer(App.getInstance()).pause();
                showEdiDialog();
                break;

            case R.id.doShare:
                showShareDialog();
                break;

            case R.id.doCreate:
                showCreateDialog();
                break;

            case R.id.likeLin:
                dealLike();
                break;

            case R.id.doCancelAddReview:
                KeyboardUtils.hideSoftInput(addReviewEdi, activity);
                alphaHide(voteReviewLin);
                addReviewEdi.setText("");
                break;

            // Closing the ad only clears the container; the ad position is released separately, by
            // the collapse event.
            case R.id.doCloseBannerAd:
                adRe.setVisibility(View.GONE);
                interactFl.removeAllViews();
                break;

            // Checks run in this order: blank text (input cleared, hint shown), no network, then
            // not logged in with login type 2 (login screen opened). Only when all pass is the
            // comment posted.
            case R.id.doCommitAddReview:
                String content = addReviewEdi.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    addReviewEdi.setText("");
                    ToastUtil.showResource(activity, R.string.please_input_reviewcontent);
                    return;
                }

                if (!HttpClient.INSTANCE.isNetworkAvailable(activity)) {
                    ToastUtil.showResource(activity, R.string.net_error);
                    return;
                }

                if (UserSession.getLoginType() != 2) {
                    ActivityUtils.startActivity(activity, NewLoginActivity.class);
                    return;
                } else {
                    commitReview(content);
                }
                break;

            case R.id.iv_video_list:
                showVideoListPop();

                Analytics.logEvent(60025, bundle -> bundle.putString("videoid", data.getId() + ""));
                break;

            // Tapping the gray backdrop closes every tracked popup.
            case R.id.grayBg:
                dismissAllPopView();
                break;
            default:

                break;
        }
    }

    /**
     * Opens the create dialog. Messages 8001 and 8002 open CommitQuestionActivity with type 1 or 2
     * plus the current video and id, and 8003 is consumed without action.
     */
    private void showCreateDialog() {
        new CommitQuestionDialog(activity, new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 8001) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putSerializable("data", data);
                    bundle.putLong("id", id);
                    ActivityUtils.startActivityWithBundle(activity, CommitQuestionActivity.class, bundle);
                    return true;

                } else if (msg.what == 8002) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putSerializable("data", data);
                    bundle.putLong("id", id);
                    ActivityUtils.startActivityWithBundle(activity, CommitQuestionActivity.class, bundle);
                    return true;
                } else if (msg.what == 8003) {

                    return true;
                }
                return false;
            }
        }));
    }

    /**
     * Most recently opened popup.
     */
    private BasePopupView showPopView;

    /**
     * Dismisses each tracked popup that is still showing and hides the backdrop. Entries leave the
     * set through onDismiss, not here.
     */
    public void dismissAllPopView() {
        if (showPopViewSet != null && !showPopViewSet.isEmpty()) {
            for (BasePopupView basePopupView : showPopViewSet) {
                if (basePopupView != null && basePopupView.isShow()) {
                    basePopupView.dismiss();
                }
            }
        }
        grayBg.setVisibility(View.GONE);
    }

    /**
     * Opens InputDialog prefilled with the saved draft, and the dialog's actions arrive through
     * PlayerListener callbacks. onPlay clicks share, onComplete clicks create, onUrlChanged saves
     * the draft into reviewContent and the edi field, and onError receives the text to post as a
     * type-4 comment. The bottom bar is hidden 500 ms after opening and shown again on dismiss.
     */
    private void showEdiDialog() {
        hasClickSendReview = false;
        ediDialog = new InputDialog(activity, handler, reviewContent, 0,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        bottomLin.setVisibility(View.VISIBLE);
                        PlayerManager.getInstance().getMainPlayer(App.getInstance()).start();
                    }
                },
                new PlayerListener() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onPlay() {
                        doShare.performClick();
                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (!HttpClient.INSTANCE.isNetworkAvailable(activity)) {
                            ToastUtil.showResource(activity, R.string.net_error);
                            return;
                        }
                        // Marks a post as pending. The flag stays set until commitReview succeeds,
                        // and LOGIN_SUCCESS reopens the dialog while it is set.
                        hasClickSendReview = true;
                        Logger.debug("提交评论");
                        reviewType = 4;

                        commitReview(errorMsg);
                    }

                    @Override
                    public void onUrlChanged(String url) {
                        reviewContent = StringUtils.nullToEmpty(url);
                        edi.setText(reviewContent);
                    }

                    @Override
                    public void onComplete() {
                        doCreate.performClick();
                    }

                    @Override
                    public void onRelease() {

                    }
                });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLin.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * pauseWork survives a pause only while the share dialog is showing; in that case both players
     * are paused again on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shareDialog == null || !shareDialog.isShowing()) {
            pauseWork = false;
        }
        if (pauseWork) {
            PlayerManager.getInstance().getMainPlayer(App.getInstance()).pause();
            PlayerManager.getInstance().getExtraPlayer(App.getInstance()).pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseWork = true;
    }

    /**
     * The list is filled by playback, not by paging, so the initial load only ends the refresh
     * indicator after one second.
     */
    @Override
    protected void getInitData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 1000);
    }

    @Override
    protected void getData(boolean addFinish) {
        super.getData(addFinish);
    }

    /**
     * Brings row index to the top of the list. Above the first visible row, smoothScrollToPosition
     * is used. Inside the visible range, it scrolls by that child's top offset; for example, with
     * first visible 3 and index 5, child 2 is used. Below the last visible row, it scrolls the row
     * into view and sets move so RecyclerScrollListener aligns it once scrolling stops.
     */
    protected void doScroll(int index) {
        mIndex = index;

        int firstItem = lm.findFirstVisibleItemPosition();
        int lastItem = lm.findLastVisibleItemPosition();
        if (index <= firstItem) {
            recyclerView.smoothScrollToPosition(index);
        } else if (index <= lastItem) {
            int top = recyclerView.getChildAt(index - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(index);
            move = true;
        }
    }

    private void initBackDoubleClick() {
    }

    private VideoDetailSharePopWindow videoDetailSharePopWindow;
    private LinearLayout selectionsLin, voteSelectionsLin;
    private VideoListPop videoListPop;
    private QuestionPop questionPop;
    private QuestionAnswerPop questionAnswerPop;
    private LinearLayout qaLin;

    private LinearLayout voteLin;

    /**
     * Cancels pending work on handler and moreCornHandler and detaches from VideoListManager and
     * RewardCoinManager, whose listeners would otherwise outlive this fragment.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        moreCornHandler.removeCallbacksAndMessages(null);
        VideoListManager.INSTANCE.setListener(null);
        RewardCoinManager.INSTANCE.removeListener(DragSubFragment.class.getSimpleName());
        super.onDestroy();
    }

    /**
     * Receives panel and app events posted as strings on EventBus, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        switch (message) {
            // Releases pauseWork and, when notifyActivityShowGuide is set, resumes the main
            // player.
            case "DETAIL_HIDE_GUIDE":
                pauseWork = false;
                if (notifyActivityShowGuide) {
                    PlayerManager.getInstance().getMainPlayer(App.getInstance()).start();
                }
                break;

            case "HOME_SLIDE_VIEW_STATE_DRAGGING_FROM_TOP":
                dismissAllPopView();
                break;

            case "HOME_SLIDE_VIEW_STATE_DRAGGING_FROM_BOTTOM":
                break;

            // Panel expanded: the like hint becomes due in 5 s and the share hint in 10 s, both
            // checked on each progress report, and a native ad that setData deferred loads now.
            case "HOME_SLIDE_VIEW_STATE_EXPANDED":
                isFragmentShow = true;
                guideLikeShowTime = System.currentTimeMillis() + 5000;
                guideShareShowTime = System.currentTimeMillis() + 10000;
                refreshTaskTipAbout();
                if (canRefreshAd) {
                    canRefreshAd = false;
                    initVideoPlayingNativeAd(false);
                }
                break;

            // Panel collapsed or hidden: the ad is removed through the close button's click
            // handler and its position state is released by tag.
            case "HOME_SLIDE_VIEW_STATE_COLLAPSED":
            case "HOME_SLIDE_VIEW_STATE_HIDDEN":
                isFragmentShow = false;
                doCloseBannerAd.performClick();
                MultiPriceAdManager.getInstance().clearPositionState(tagForRelease);
                break;

            case "DETAIL_ONDRAG":
                break;

            // Reopens the input dialog 100 ms after login while a post is pending.
            case "LOGIN_SUCCESS":
                if (hasClickSendReview) {
                    handler.postDelayed(() -> showEdiDialog(), 100);
                }
                break;

            default:

                break;
        }
    }

    /**
     * The owner is set before the arguments; only the id is put in them, so the VideoItem arrives
     * later through setData.
     */
    public static DragSubFragment newInstance(long id, DragDetailFragment videoFragment) {
        DragSubFragment fragment = new DragSubFragment();
        fragment.setDragDetailFragment(videoFragment);
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setDragDetailFragment(DragDetailFragment videoFragment) {
        this.videoFragment = videoFragment;
        if (this.videoListPop != null) {
            videoFragment.waitPlayModel.addListener(videoListPop);
        }
    }

    public RecyclerView getReviewRecyclerview() {
        return recyclerView;
    }

    /**
     * Called through clickPopHandler message 40001. The backdrop appears only for popups that
     * close on an outside touch, which matches grayBg's click closing them all.
     */
    public void onShow(BasePopupView basePopupView) {
        if (this.isDestroy) {
            return;
        }
        if (grayBg != null && basePopupView.popupInfo.isDismissOnTouchOutside) {
            grayBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing the popup here is what lets the open methods show it again, since they refuse
     * popups still in showPopViewSet.
     */
    public void onDismiss(BasePopupView basePopupView) {
        if (!this.isDestroy && grayBg != null) {
            if (basePopupView.popupInfo.isDismissOnTouchOutside) {
                grayBg.setVisibility(View.GONE);
            }
        }
        showPopViewSet.remove(basePopupView);
    }

    /**
     * Opens the inline comment panel: pauses both players and labels the submit button by
     * reviewType. Only types 1 and 4 set a label; other types keep the current text. It then
     * focuses the field and shows the keyboard.
     */
    private void showAddReview(int askTime) {
        videoFragment.setForceHideAd(true);
        PlayerManager.getInstance().getMainPlayer(App.getInstance()).pause();
        PlayerManager.getInstance().getExtraPlayer(App.getInstance()).pause();
        if (reviewType == 1) {
            doCommitAddReview.setText(getResources().getString(R.string.add_review));
        } else if (reviewType == 4) {
            doCommitAddReview.setText(getResources().getString(R.string.comments));
        }
        alphaShow(voteReviewLin);

        addReviewEdi.requestFocus();
        KeyboardUtils.showSoftInput(addReviewEdi, activity);
    }

    /**
     * Running sum of the vertical scroll deltas reported to RecyclerScrollListener.
     */
    private int allDistance;

    /**
     * Adapter for interaction rows. convert stores each bound row's section layouts in the outer
     * fragment's fields, so those fields point at the row bound most recently.
     */
    public class MyAdapter extends BaseQuickAdapter<UIInteractItem, BaseViewHolder> {
        private int type;

        public MyAdapter() {
            super(R.layout.listitem_interact);

        }

        /**
         * Changing the type redraws every row.
         */
        public void setType(int type) {
            this.type = type;
            Logger.debug("互动类型：" + type);

            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, UIInteractItem item) {
            if ((item == null)) {
                return;
            }

            selectionsLin = helper.getView(R.id.selectionsLin);
            voteSelectionsLin = helper.getView(R.id.voteSelectionsLin);

            qaLin = helper.getView(R.id.qaLin);
            voteLin = helper.getView(R.id.voteLin);
        }

        private void showAdd() {
            qaLin.setVisibility(View.GONE);
            voteLin.setVisibility(View.GONE);

        }
    }

    /**
     * Completes doScroll: when move is set and scrolling stops, the target row is now visible, so
     * the list scrolls by its top offset. If n falls outside the visible children, the position is
     * left as it is.
     */
    class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                int n = mIndex - lm.findFirstVisibleItemPosition();
                if (n >= 0 && n < view.getChildCount()) {
                    view.smoothScrollBy(0, view.getChildAt(n).getTop());
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            allDistance = allDistance + dy;
            Logger.debug("allDistance: " + allDistance);
        }
    }

    /**
     * Set by setData when no immediate ad load was requested; the next panel-expanded event
     * consumes it and loads the native ad.
     */
    private boolean canRefreshAd;

    /**
     * Shows the share and like hints at most once each. On first expiry the deadline is set to
     * Long.MAX_VALUE, so the check does not repeat within an expansion, and a stored preference
     * flag keeps the hint from returning in later sessions. Before the panel first expands, both
     * deadlines are zero, so the first progress report already finds them due. A repeat count of 2
     * plays each pulse three times.
     */
    private void checkPlayTimeGuideShow() {
        if (System.currentTimeMillis() > guideShareShowTime) {
            guideShareShowTime = Long.MAX_VALUE;
            if (!(boolean) PrefsUtil.get(activity, "GUIDE_SHARE_VIDEO_FIRST_SHOW", false)) {
                PrefsUtil.put(activity, "GUIDE_SHARE_VIDEO_FIRST_SHOW", true);
                shareIcon.setImageResource(R.mipmap.icon_whatapp_share);
                ObjectAnimator bigHeartAnimator = DisplayUtils.startPulseAnimator(shareIcon, 0.9f, 1, 15, 1500);
                bigHeartAnimator.setRepeatCount(2);
                bigHeartAnimator.addListener(new AnimatorListenerAdapter() {

                    // Restores the normal share icon after the pulse, unless the fragment or the
                    // view is gone.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (!isDestroy && shareIcon != null) {
                            shareIcon.setImageResource(R.mipmap.icon_fenxiang);
                        }
                    }
                });
            }
        }

        if (System.currentTimeMillis() > guideLikeShowTime) {
            guideLikeShowTime = Long.MAX_VALUE;
            if (!(boolean) PrefsUtil.get(activity, "GUIDE_LIKE_VIDEO_FIRST_SHOW", false)) {
                PrefsUtil.put(activity, "GUIDE_LIKE_VIDEO_FIRST_SHOW", true);
                ObjectAnimator bigHeartAnimator_big = DisplayUtils.startPulseAnimator(detailLikeFlag, 0.9f, 1, 15, 1500);
                bigHeartAnimator_big.setRepeatCount(2);
            }
        }
    }

    public void setSlideState(SlidingUpPanelLayout.PanelState slideState) {
        this.slideState = slideState;
    }

    /**
     * 显示播放列表
     */
    private void showVideoListPop() {
        // After playback has finished, the list is refreshed with 0 instead of the current id. The
        // popup view is detached from any parent it still has before XPopup adds it again, and its
        // height is capped at the root view's height minus 30 dp.
        if (videoListPop != null) {
            if (data != null) {
                videoListPop.refreshItem(isPlayFinish ? 0 : data.getId());
                if (videoListPop.isShow()) {
                    return;
                }
                try {
                    ViewParent parent = videoListPop.getParent();
                    if (parent != null) {
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(videoListPop);
                        }
                    }
                } catch (Exception e) {
                }


                BasePopupView popupView = new XPopup.Builder(activity)
                        .hasShadowBg(Boolean.FALSE)
                        .enableDrag(true)
                        .maxHeight(rootView.getHeight() - SizeUtils.dp2px(30))
                        .asCustom(videoListPop)
                        .show();
                showPopViewSet.add(popupView);
            }
        }
    }

    /**
     * Routes popup messages: 2001 marks the current video not interested and reopens the list;
     * 2003 copies the share link; 2004 shares to the Platform in obj; 10001 toggles a comment
     * like; 20001 tracks a newly shown popup; 20002 and 20003 report the video or a comment, with
     * arg1 as the report type; 40001 and 40002 forward show and dismiss; 50001 switches to the
     * video in obj with the ad loaded at once; 50002 marks a list video not interested. Returning
     * false leaves the message unconsumed.
     */
    private SafeHandler clickPopHandler = new SafeHandler(msg -> {
        switch (msg.what) {
            case 2001:
                requestNotInterestedVideo(data, false, true);
                break;
            case 2003:
                copyUrlShareVideo();
                break;
            case 2004:
                shareVideo((Platform) msg.obj);
                break;
            case 10001:
                requestLikeComment((DetailReviewItem) msg.obj);
                break;
            case 20001:
                // 上传到显示集合，用来全部关闭
                showPopView = (BasePopupView) msg.obj;
                showPopViewSet.add(showPopView);
                break;
            case 20002:
                requestReportVideo(msg.arg1);
                break;
            case 20003:
                requestReportComment((DetailReviewItem) msg.obj, msg.arg1);
                break;
            case 40001:
                onShow((BasePopupView) msg.obj);
                break;
            case 40002:
                onDismiss((BasePopupView) msg.obj);
                break;
            case 50001:
                forceShowAd = true;
                refreshVideoDetail((VideoItem) msg.obj);
                break;
            case 50002:
                requestNotInterestedVideo((VideoItem) msg.obj, msg.arg1 == 1, false);
                break;
            default:
                break;
        }
        return false;
    });
    private CommentDetailPop commentDetailPop;

    /**
     * Creates the popup once and slides it in from the bottom.
     */
    private void showQuestionAnswerPop() {
        if (questionAnswerPop == null) {
            questionAnswerPop = new QuestionAnswerPop(activity);
        }
        BasePopupView popupView = showPopView = new XPopup.Builder(activity)
                .hasShadowBg(Boolean.FALSE)
                .customAnimator(new CustomPopupAnimator(PopupAnimation.TranslateFromBottom))
                .asCustom(questionAnswerPop)
                .show();
        showPopViewSet.add(popupView);
    }

    /**
     * Placed higher by half the screen height and not closed by outside touches, so onShow keeps
     * the backdrop hidden for it.
     */
    private void showQuestionPop() {
        if (questionPop == null) {
            questionPop = new QuestionPop(activity, null, clickPopHandler);
        } else {
            questionPop.refreshItem(null);
        }
        if (showPopViewSet.contains(questionPop)) {
            return;
        }

        BasePopupView popupView = new XPopup.Builder(activity)
                .hasShadowBg(Boolean.FALSE).dismissOnTouchOutside(Boolean.FALSE)
                .offsetY(-ScreenUtils.getScreenHeight() / 2)
                .asCustom(questionPop)
                .show();
        showPopViewSet.add(popupView);
    }

    /**
     * Called with the playback second. While the user drags the seek bar, the first such report
     * cuts off load-more and resets the countdown views, and later seek reports are ignored until
     * a normal report arrives. A normal report shows the slot for that second, or fetches more
     * comments when the slot is empty and a fetch is due.
     */
    public void setProgress(int position, boolean inUserSeek) {
        if (isDestroy) {
            return;
        }
        if (data == null) {
            return;
        }

        checkPlayTimeGuideShow();

        if (inUserSeek) {
            if (!this.inUserSeek) {
                nextGetReviewTime = -1;

                reviewListAdapter.loadMoreEnd();
                reviewListAdapter.setEnableLoadMore(false);
                reviewListAdapter.setOnLoadMoreListener(null, recyclerView);

                this.inUserSeek = true;
                countDownProgressView.setScaleX(0);
                alphaShow(reviewsFl);
                coinTv1.setVisibility(View.GONE);
                coinInfoTv2.setVisibility(View.GONE);
                coinInfoTv1.setText(R.string.slide_show_nextqa);
                coinLin.setVisibility(View.GONE);
                countDownProgressView.setScaleX(0);
            }
            return;
        }

        videoProgress = position;
        // A repeated second would show its slot twice, so it is ignored.
        if (videoProgress - lastVideoProgress == 0) {
            return;
        }
        lastVideoProgress = videoProgress;

        // The first report after a seek restarts the countdown from this second; no fetch runs
        // here, because the empty-slot rule below handles it.
        if (this.inUserSeek) {
            this.inUserSeek = false;
            startCountdownTime = position;
        } else {
            // Second zero outside a seek means playback restarted: the slots and ids are cleared
            // and comments are fetched again from the start.
            if (videoProgress == 0) {
                nextGetReviewTime = -1;
                if(videoProgress == 0){
                    Logger.debug("重新播放 进度为0 清除数据");
                    reviewItemHashMap.clear();
                    reviewsIdHashMap.clear();
                }
                getReviews(videoProgress);
            }
        }

        if (data != null) {
            if (((float) videoProgress) - data.getDuration() < 0) {
                isPlayFinish = false;
            }
        }

        ArrayList<DetailReviewItem> showItems = reviewItemHashMap.get(videoProgress + "");
        if (showItems != null && showItems.size() > 0) {
            // A single comment is shown at once. Several are handed to reviewHandler, spaced
            // evenly across the second: 1000 / 2 gives 500 ms between two comments.
            if (showItems.size() == 1) {
                reviewListAdapter.addData(showItems.get(0));
                int lastPosition = lm.findLastCompletelyVisibleItemPosition();
                if (lastPosition == reviewListAdapter.getItemCount() - 2) {
                    lm.scrollToPosition(reviewListAdapter.getItemCount() - 1);
                }
            } else {
                reviewItems.clear();
                reviewItems.addAll(showItems);

                reviewDelay = 1000 / showItems.size();
                Logger.debug("1s内要弹" + showItems.size() + "个  时间间隔：" + reviewDelay);
                reviewHandler.sendEmptyMessage(1001);
            }
        } else {
            // While nextGetReviewTime is -1, every empty second may fetch; after an empty or
            // failed fetch, only the second it names does. Example: an empty answer for second 12
            // sets 17, so seconds 13 to 16 do not fetch.
            if (nextGetReviewTime == -1 || videoProgress == nextGetReviewTime) {
                getReviews(videoProgress);
            }
        }

    }

    int moreCornNum = 0;
    /**
     * Counts once per message 1001 and re-sends that message a second later. When the count
     * reaches morecoin_countdownnum, it resets, closes the interaction notice and shows the
     * comments. If coins were earned and the double-coin option was not taken, it also shows the
     * profit dialog for two seconds. With the default of 5, the sixth message is the one that
     * closes.
     */
    SafeHandler moreCornHandler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                if (moreCornNum == morecoin_countdownnum) {
                    moreCornNum = 0;
                    startCountdownTime = videoProgress;
                    countDownProgressView.setScaleX(0);
                    // 关闭问答
                    inShowInteract = false;
                    addNotiRe.setVisibility(View.GONE);
                    showReviews();
                    if (!hasClickDoubleCoin && interactProfit > 0) {
                        final Dialog dialog = new AlertDialog.Builder(activity).create();
                        DialogUtils.showNewerProfitDialog(activity, 3, "" + interactProfit, dialog);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        }, 2000);
                    }
                } else {
                    moreCornNum++;

                    // 发送下一秒
                    moreCornHandler.sendEmptyMessageDelayed(1001, 1000);
                }
            }
            return false;
        }
    });

    /**
     * Queue that reviewHandler drains, refilled by setProgress for seconds that hold several
     * comments.
     */
    private ArrayList<DetailReviewItem> reviewItems = new ArrayList<>();
    private int reviewDelay = 0;


    /**
     * Shows the head of reviewItems, skipping it if the adapter already holds it, then schedules
     * the next one after reviewDelay. An empty queue drops any pending messages, so the chain
     * ends.
     */
    SafeHandler reviewHandler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (reviewItems.size() > 0) {
                if (!reviewListAdapter.getData().contains(reviewItems.get(0))) {
                    reviewListAdapter.addData(reviewItems.get(0));
                    int lastPosition = lm.findLastCompletelyVisibleItemPosition();
                    if (lastPosition == reviewListAdapter.getItemCount() - 2) {
                        lm.scrollToPosition(reviewListAdapter.getItemCount() - 1);
                    }
                }
                reviewItems.remove(0);
                reviewHandler.sendEmptyMessageDelayed(1001, reviewDelay);

            } else {
                reviewHandler.removeCallbacksAndMessages(null);
            }
            return false;
        }
    });

    /**
     * Only the first completion report per pass clears the filed reviews; setProgress clears
     * isPlayFinish again once progress is below the duration. Open pops are closed unless the
     * video list is among them, and the list is opened while the panel is expanded, where it
     * shows the wait for the next video.
     */
    public void onPlayCompleted() {
        if (isActivityDestroy()) {
            return;
        }
        if (!isPlayFinish) {
            isPlayFinish = true;

            // Clearing the slots and ids lets a replay, which starts again at second zero, file
            // the comments afresh.
            reviewItemHashMap.clear();
            reviewsIdHashMap.clear();

            if (this.countDownLin.getVisibility() == View.VISIBLE) {
                alphaHide(countDownLin);
            }
        }

        if (!showPopViewSet.contains(videoListPop)) {
            dismissAllPopView();
        }
        if (this.videoFragment.waitPlayModel.isPanelExpanded()) {
            showVideoListPop();
        }
    }

    public void onReplay() {
        resetCountdownProgress();
    }

    /**
     * With pivotX at zero, setScaleX(0) collapses the countdown bar to its left edge; any running
     * animation is cancelled first so it cannot grow the bar again.
     */
    private void resetCountdownProgress() {
        startCountdownTime = 0;
        if (countDownProgressView.getAnimation() != null) {
            countDownProgressView.getAnimation().cancel();
        }
        countDownProgressView.setScaleX(0);
    }

    /**
     * Switches the panel to a new video. Review state, the draft and the slots are reset first.
     * The ad is then either loaded after 500 ms (when forceShowAd is set) or deferred to the next
     * expansion. Everything after the adapter check needs initViews to have run; before that, only
     * the fields are updated.
     */
    public void setData(VideoItem data) {
        if (isDestroy) {
            return;
        }
        if (data == null) {
            return;
        }
        this.nextGetReviewTime = -1;
        reviewItemHashMap.clear();
        reviewsIdHashMap.clear();

        this.clickReviewTime = 0;
        this.reviewContent = "";
        this.edi.setText("");

        this.data = data;

        // getReviews compares this.id against its recorded requestId, so changing it here drops
        // any response for the previous video.
        this.id = this.data.getId();
        this.data.setLikeFloat(StringUtils.formatCount(this.data.getLike()));
        this.data.setShareFloat(StringUtils.formatCount(this.data.getShare()));

        Logger.debug("视频数据2：" + JsonUtils.toJson(this.data));

        if (forceShowAd) {
            forceShowAd = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initVideoPlayingNativeAd(false);
                }
            }, 500);
        } else {
            canRefreshAd = true;
        }
        if (reviewListAdapter == null) {
            return;
        }

        if (StringUtils.isEmpty(this.data.getCover())) {
            ImageLoader.loadResImage(R.color.black, bgImg);
        } else {
            ImageLoader.loadBlurredImage(bgImg, this.data.getCover(), 7, 25);
        }

        // Clearing the flag lets the new fetch start even if one for the previous video is still
        // in flight.
        inGetReviews = false;
        getReviews(0);
        // The list is cleared after the fetch starts. The answer arrives asynchronously and only
        // fills slots, so the now empty list is then seeded with the pinned video row below.
        reviewListAdapter.setNewData(null);

        dragSubLikeNumTv.setText(StringUtils.nullToEmpty(this.data.getLikeFloat()));

        shareNumTv.setText(StringUtils.nullToEmpty(this.data.getShareFloat()));

        // The pinned first row (type_pri 1) describes the video: its title cut to 50 characters
        // plus "..." when longer, and the like and join counts as colored HTML, formatted through
        // a string resource. The row is added only when the video has a member.
        if (reviewListAdapter.getData().size() == 0) {
            if (this.data != null) {
                MemberInfo info = this.data.getMember();

                if (info != null) {
                    DetailReviewItem reviewItem = new DetailReviewItem();
                    reviewItem.setLike(this.data.getLike());
                    dealLikeAndReply(reviewItem);

                    reviewItem.setLiked(this.data.getLiked());
                    reviewItem.setMember(info);
                    reviewItem.setType_pri(1);

                    String videoTitle;
                    if (this.data.getTitle().length() > 50) {
                        videoTitle = this.data.getTitle().substring(0, 50) + "...";
                    } else {
                        videoTitle = this.data.getTitle();
                    }
                    reviewItem.setContent(activity.getString(R.string.self_review_info, videoTitle, "<font  color=\"#229EFF\">" + this.data.getLikeFloat() + "</font>", "<font  color=\"#229EFF\">" + this.data.getJoinFloat() + "</font>"));
                    reviewListAdapter.addData(reviewItem);
                    lm.scrollToPosition(0);
                }
            }
        }

        this.position = this.data.getIndex_pri();

        if (this.data.getInteractions() == null || this.data.getInteractions().size() <= 0) {
        } else {
            int i = 0;
            for (FindTopicInteractionItem interactionItem : this.data.getInteractions()) {
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    lParams.leftMargin = DisplayUtils.dp2px(9);
                }
                String interactProfits = interactionItem.getProfit();
                if (!StringUtils.isEmpty(interactProfits)) {
                    if (StringUtils.isNumber(interactProfits)) {
                        Double.parseDouble(interactProfits);
                    }
                }
                i++;
            }
        }
        this.dragSubLikeNumTv.setText(StringUtils.nullToEmpty(this.data.getLikeFloat()));
        if (this.data.getLiked() == 1) {
            detailLikeFlag.setImageResource(R.mipmap.icon_dianzan_xz);
        } else {
            detailLikeFlag.setImageResource(R.mipmap.icon_dianzan);
        }

        // Passes the new video id to the list popup.
        if (videoListPop != null) {
            videoListPop.refreshItem(data.getId());
        }


    }

    /**
     * Reuses one detail popup and loads the tapped row into it; if the popup is still tracked as
     * open, the call stops after the refresh.
     */
    private void performReviewItemClick(int position) {
        if (commentDetailPop == null) {
            commentDetailPop = new CommentDetailPop(activity, reviewListAdapter.getItem(position), clickPopHandler);
        } else {
            commentDetailPop.refreshItem(reviewListAdapter.getItem(position));
        }
        if (showPopViewSet.contains(commentDetailPop)) {
            return;
        }
        BasePopupView popupView = showPopView = new XPopup.Builder(activity)
                .hasShadowBg(Boolean.FALSE)
                .asCustom(commentDetailPop)
                .show();
        showPopViewSet.add(popupView);
    }

    /**
     * Fills the display strings for the like and reply counts. Above 1000, a count is divided by
     * 1000 and suffixed with k; for example, 2300 becomes AmountFormatter's text for 2.3 followed
     * by k. Counts of 1000 and below are shown as plain numbers.
     */
    private void dealLikeAndReply(DetailReviewItem reviewItem) {
        if (reviewItem.getLike() > 1000) {
            float f = ((float) reviewItem.getLike()) / 1000;
            reviewItem.setLikeFloat(AmountFormatter.format(f) + "k");
        } else {
            reviewItem.setLikeFloat("" + reviewItem.getLike());
        }

        if (reviewItem.getReply() > 1000) {
            float f = ((float) reviewItem.getReply()) / 1000;
            reviewItem.setReplyFloat(AmountFormatter.format(f) + "k");
        } else {
            reviewItem.setReplyFloat("" + reviewItem.getReply());
        }
    }

    /**
     * Toggle coming from the detail popup: the request sent follows the current liked flag, which
     * the success callbacks then update.
     */
    private void requestLikeComment(DetailReviewItem item) {
        if (item == null) {
            return;
        }
        if (item.getLiked() == 0) {
            commitLikeComment(item);
        } else {
            commitCancelLikeComment(item);
        }
    }

    /**
     * Reports a comment with the given type, its text and the video id; an error shows the server
     * message, or a generic failure text when the message is empty.
     */
    private void requestReportComment(final DetailReviewItem reviewItem, final int type) {
        MediaApi.postCommentReport(activity, reviewItem.getId(), new HttpClient.HeaderCallback() {

            @Override
            public void onError(int errorCode, String msg, Object errorData) {
                ToastUtil.showSimple(TextUtils.isEmpty(msg) ? getString(R.string.getdata_fail) : msg);
            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap params) {
                params.put("type", type);
                params.put("content", reviewItem.getContent());
                params.put("videoId", data.getId());

                return params;
            }

            @Override
            public void onSuccess(Object result) {
                ToastUtil.showSimple(getString(R.string.report_info_is_check));
                Bundle bundle = new Bundle();
                bundle.putString("videoid", data.getId() + "");
                if (reviewItem.getMember() != null) {
                    bundle.putString("oppositeid", String.valueOf(reviewItem.getMember().getId()));
                }
                bundle.putString("commentid", reviewItem.getId() + "");
                bundle.putString("type", type + "");
                Analytics.logEvent(60009, bundle);
            }
        });
    }

    /**
     * Reports the current video with empty content and image fields; the log event marks scene 2.
     */
    private void requestReportVideo(final int type) {
        MediaApi.postVideoReport(activity, data.getId(), new HttpClient.HeaderCallback() {

            @Override
            public void onError(int errorCode, String msg, Object errorData) {
                ToastUtil.showSimple(TextUtils.isEmpty(msg) ? getString(R.string.getdata_fail) : msg);
            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap params) {
                params.put("type", type);
                params.put("content", "");
                params.put("image", "");

                return params;
            }

            @Override
            public void onSuccess(Object result) {
                ToastUtil.showSimple(getString(R.string.report_info_is_check));
                Bundle bundle = new Bundle();
                bundle.putString("videoid", data.getId() + "");
                bundle.putString("type", type + "");
                bundle.putString("scene", "2");
                Analytics.logEvent(60014, bundle);
            }
        });
    }

    /**
     * Marks a video not interested. showList is true for the current video from message 2001,
     * which also reopens the list; otherwise the call came from a list item. If item is the very
     * VideoItem object now in data, the player is paused. In both cases the video is removed from
     * the list popup.
     */
    private void requestNotInterestedVideo(final VideoItem item, final boolean bNext, final boolean showList) {
        MediaApi.putVideoUninterested(activity, item.getId(), new HttpClient.HeaderCallback() {

            @Override
            public void onError(int errorCode, String msg, Object errorData) {
                ToastUtil.showSimple(TextUtils.isEmpty(msg) ? getString(R.string.getdata_fail) : msg);
            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap params) {
                return params;
            }

            @Override
            public void onSuccess(Object result) {
                if (showList) {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoid", item.getId() + "");
                    bundle.putString("scene", "2");
                    Analytics.logEvent(60013, bundle);
                    showVideoListPop();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("videoid", item.getId() + "");
                    Analytics.logEvent(60026, bundle);
                }
                if (item == data) {
                    if (videoFragment != null && videoFragment.mAliyunVodPlayerView != null) {
                        videoFragment.mAliyunVodPlayerView.pause();
                    }
                }
                removeVideoFromList(item);
                ToastUtil.showSimple(getString(R.string.has_uninterested_and_not_show));
            }
        });
    }

    private void removeVideoFromList(VideoItem item) {
        if (videoListPop != null) {
            videoListPop.dislikeVideo(item);
        }
    }

    /**
     * Asks the player screen to switch to item by posting a PlayHomeVideoMsg on EventBus.
     */
    private void refreshVideoDetail(VideoItem item) {
        PlayHomeVideoMsg playHomeVideoMsg = new PlayHomeVideoMsg();
        playHomeVideoMsg.setVideo(item);
        EventBus.getDefault().post(playHomeVideoMsg);
    }

    /**
     * Reloads the list page around a video only when the message says it came from home.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayHomeVideoMsg playMsg) {
        if (playMsg != null) {
            if (playMsg.getVideo() != null) {
                if (playMsg.isFromHome()) {
                    VideoListManager.INSTANCE.loadPage(playMsg.getVideo().getId());
                }
            }
        }
    }

    /**
     * Asks VideoListManager for the video after the current one; when there is none, a toast says
     * there are no more.
     */
    private void playNextVideo() {
        VideoItem item = VideoListManager.INSTANCE.getNextVideo(data.getId());
        if (item != null) {
            PlayHomeVideoMsg playHomeVideoMsg = new PlayHomeVideoMsg();
            playHomeVideoMsg.setVideo(item);
            EventBus.getDefault().post(playHomeVideoMsg);
        } else {
            ToastUtil.showResource(activity, R.string.nomore_videos);
        }
    }

    /**
     * Copies the current video's share link; without an inviter code the copy is refused with a
     * failure toast.
     */
    private void copyUrlShareVideo() {
        Analytics.logEvent(10003, bundle -> {
            bundle.putString("shareid", "in_60012");
            bundle.putString("type", "copylink");
            bundle.putInt("gold", 0);
            bundle.putString("videoid", data.getId() + "");
        });

        if (StringUtils.isEmpty(UserSession.getInviterCode()) || data == null) {
            ToastUtil.showResource(activity, R.string.copy_to_clipboard_fail);
            return;
        }

        StringUtils.copyToClipboard(ShareBean.shareVideoUrl(data), activity);
        ToastUtil.showResource(activity, R.string.copy_to_clipboard);
    }

}
