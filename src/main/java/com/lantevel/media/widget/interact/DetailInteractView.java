/*
 * Drives each question from playback progress to a closed bar: setProgress picks an eligible item,
 * show starts a one-second TICK loop on the shared handler, a CHOICE message leads to answer and
 * its network post, and the countdown's end, the post's outcome, a new video, completion or
 * release all end in doCloseInteract. The fields current, countdown, inAnswerCountDown and
 * pauseWork are shared between these paths. setActivity must come before a question shows, since
 * the popups, API calls and toasts all use activity; release clears activity and listener, so
 * callbacks arriving later stop right after closing.
 */
package com.lantevel.media.widget.interact;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevel.media.R;
import com.lantevel.media.ad.AdLoadCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.response.CommitInteractionResponse;
import com.lantevel.media.model.response.InteractionItem;
import com.lantevel.media.model.response.MemberInfo;
import com.lantevel.media.model.response.OptionItem;
import com.lantevel.media.model.response.ProfitInteractionDoubleResponse;
import com.lantevel.media.model.response.VideoInteractionItem2;
import com.lantevel.media.model.response.VideoInteractionResponse;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.DialogUtils;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.dialog.InterstitialAdDialog;
import com.lantevel.media.ui.tools.pop.CustomPopupAnimator;
import com.lantevel.media.ui.tools.pop.QuestionAnswerPop;
import com.lantevel.media.ui.tools.pop.QuestionPop;
import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The detail's in-video questions and votes. When playback reaches an item's second (panel
 * expanded, not yet answered), a bar under the player shows it with its countdown and QuestionPop
 * offers the options; the countdown holds while the work is paused and closes the question at 0.
 * An answer is posted, its outcome and coins shown in QuestionAnswerPop, from where an ad doubles
 * the coins (REWARDVIDEO_COMPLETE_CLOSE_INTERACT, then profitInteractionDouble) or the share
 * dialog opens. A tap on the bar shows who posted the question.
 */
public class DetailInteractView extends FrameLayout {
    /** 1 when the last answer was right, else 0. */
    public static int currentQuestionRight = 0;
    /**
     * One position key for preload, showAd and getAdItem, so the ad readied by loadInteractAd is
     * the one showDoubleAd looks up.
     */
    private static final String DOUBLE_AD = "AD_POSITION_HOME_INTERACTION_MORE_PROFIT";
    /**
     * Message codes on the handler: TICK drives the countdown, and a CHOICE message's obj is read
     * as the chosen OptionItem.
     */
    private static final int TICK = 1, CHOICE = 30001;

    public interface ListInteractListener {
        void onShowMemberInfo(MemberInfo memberInfo);

        void onHideMemberInfo();

        void onCommentClose();

        void onCommentSubmit(String content);

        void onLikeChanged(VideoItem newData);

        void onPlayFinished();

        void onShare();
    }

    private BaseActivity activity;
    private ListInteractListener listener;
    private VideoItem data;
    private ArrayList<VideoInteractionItem2> items;
    private VideoInteractionItem2 current;
    /**
     * Items that became due while another question was open; setProgress shows one of them once
     * current is null, even if playback has moved past its second.
     */
    private final HashSet<VideoInteractionItem2> due = new HashSet<>();
    private QuestionPop questionPop;
    /**
     * Seconds left on the open question, counted down by TICK.
     */
    private int countdown;
    /**
     * memberShown records that a bar tap showed member info, so closing knows to hide it again.
     */
    private boolean pauseWork, inAnswerCountDown, memberShown;
    private SlidingUpPanelLayout.PanelState slideState = SlidingUpPanelLayout.PanelState.EXPANDED;
    private final TextView typeTv, questionTv, countdownTv;
    /**
     * Every message on this handler goes through handleMessage.
     */
    private final SafeHandler handler = new SafeHandler(this::handleMessage);

    public DetailInteractView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int dp8 = DisplayUtils.dp2px(8);
        // Sixteen dp at the sides and eight dp above and below.
        bar.setPadding(dp8 * 2, dp8, dp8 * 2, dp8);
        typeTv = new TextView(context);
        typeTv.setTextColor(getResources().getColor(R.color.colorPrimary, null));
        questionTv = new TextView(context);
        questionTv.setSingleLine();
        questionTv.setEllipsize(TextUtils.TruncateAt.END);
        questionTv.setPadding(dp8, 0, dp8, 0);
        countdownTv = new TextView(context);
        bar.addView(typeTv);
        // Zero width with weight 1 lets the question take all space left between the type label
        // and the countdown; -2 is WRAP_CONTENT.
        bar.addView(questionTv, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(countdownTv);
        addView(bar);
        bar.setOnClickListener(v -> {
            // With no question open, or one without a body, a tap does nothing.
            InteractionItem body = current == null ? null : QuestionPop.body(current);
            if (body != null && listener != null) {
                memberShown = true;
                listener.onShowMemberInfo(body.getMember());
            }
        });
        // Hidden until show puts a question up.
        setVisibility(GONE);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListInteractListener(ListInteractListener listener) {
        this.listener = listener;
    }

    public void setTransMode() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /** A new video: its questions come with initInteractData, unless keepInteractData. */
    public void setVideoData(VideoItem data, boolean keepInteractData) {
        // Any question of the previous video is closed first, since answer posts against data's
        // id.
        doCloseInteract();
        this.data = data;
        if (!keepInteractData) {
            // With items null, setProgress does nothing until initInteractData supplies the new
            // list.
            items = null;
        }
    }

    public void initInteractData(VideoInteractionResponse response) {
        items = response.getData();
    }

    public void setProgress(int seconds, boolean fromUser) {
        // Seeks by the user, a missing list and any panel state but EXPANDED never trigger a
        // question.
        if (fromUser || items == null || slideState != SlidingUpPanelLayout.PanelState.EXPANDED) {
            return;
        }
        for (VideoInteractionItem2 item : items) {
            // a tick may skip a second, so a question is due for two seconds; one due while another is open waits for it to close
            if (!item.isShowed_pri() && item.getJoined() == 0 && QuestionPop.body(item) != null
                    && (due.contains(item) || seconds >= item.getTimestamp() && seconds <= item.getTimestamp() + 1)) {
                // Only the first eligible item in list order is shown; later eligible ones in the
                // same pass, and all of them while a question is open, go into due.
                if (current == null) {
                    show(item);
                    return;
                }
                due.add(item);
            }
        }
    }

    private void show(VideoInteractionItem2 item) {
        // Marked shown so setProgress never picks it again, even if playback returns to its
        // second.
        item.setShowed_pri(true);
        current = item;
        // A duration of 0 or less still gives a one-second countdown; a duration of 10 shows "10s"
        // and closes after ten unpaused ticks.
        countdown = Math.max(1, item.getDuration());
        inAnswerCountDown = true;
        typeTv.setText(UserSession.getTypeLabel(getContext(), item.getType()));
        questionTv.setText(QuestionPop.body(item).getQuestion());
        countdownTv.setText(countdown + "s");
        setVisibility(VISIBLE);
        questionPop = new QuestionPop(activity, item, handler);
        new XPopup.Builder(activity).hasShadowBg(false).dismissOnTouchOutside(false).asCustom(questionPop).show();
        // The first tick comes a second after the question appears.
        handler.sendEmptyMessageDelayed(TICK, 1000);
    }

    private boolean handleMessage(Message msg) {
        // Ticks left over after an answer or a close find inAnswerCountDown false and are dropped
        // without rescheduling.
        if (msg.what == TICK && current != null && inAnswerCountDown) {
            // While paused the count holds but the loop keeps rescheduling, so resuming carries on
            // from the same number.
            if (!pauseWork) {
                countdown--;
                countdownTv.setText(countdown + "s");
            }
            // Reaching 0 closes the question unanswered; it stays marked shown with joined 0, so
            // it is not offered again.
            if (countdown <= 0) {
                doCloseInteract();
            } else {
                handler.sendEmptyMessageDelayed(TICK, 1000);
            }
        } else if (msg.what == CHOICE && current != null) {
            // A choice that arrives after the question closed is ignored.
            answer(current, (OptionItem) msg.obj);
        }
        return true;
    }

    private void answer(VideoInteractionItem2 item, OptionItem option) {
        // The countdown stops before the post, so the timer cannot close the question while the
        // answer is in flight.
        inAnswerCountDown = false;
        handler.removeMessages(TICK);
        // Needs data from setVideoData; the option's id travels in the headers, not the body.
        MediaApi.postVideoInteraction(activity, data.getId(), item.getType(), QuestionPop.body(item).getId(), CommitInteractionResponse.class,
                new HttpClient.HeaderCallback<CommitInteractionResponse>() {
                    @Override
                    public HashMap<String, Object> fillHeaders(HashMap<String, Object> headers) {
                        headers.put("choice", option.getId());
                        return headers;
                    }

                    @Override
                    public void onSuccess(CommitInteractionResponse result) {
                        // The bar and QuestionPop close whatever the result, before the result is
                        // checked.
                        doCloseInteract();
                        if (activity == null || result == null || result.getData() == null) {
                            return;
                        }
                        // joined 1 also keeps setProgress from offering this item again.
                        item.setJoined(1);
                        item.setAnswered_pri(true);
                        // Static, so the last answer's outcome is shared by every instance.
                        currentQuestionRight = result.getData().getRight();
                        QuestionAnswerPop pop = new QuestionAnswerPop(activity);
                        // The first action doubles the coins through the ad, the second hands
                        // sharing to the listener.
                        pop.setResult(item, result.getData(), () -> showDoubleAd(), () -> {
                            if (listener != null) listener.onShare();
                        });
                        new XPopup.Builder(activity).hasShadowBg(false)
                                .customAnimator(new CustomPopupAnimator(PopupAnimation.TranslateFromBottom)).asCustom(pop).show();
                    }

                    @Override
                    public void onError(int code, String message, CommitInteractionResponse result) {
                        // A failed post also closes the question; the item stays shown and
                        // unanswered.
                        doCloseInteract();
                        if (activity != null) ToastUtil.showBottom(activity, message);
                    }
                });
    }

    /**
     * The ad that doubles the last reward. Its position is not a reward-video one, so it comes from
     * the native pool and shows in a dialog; once it has shown, REWARDVIDEO_COMPLETE_CLOSE_INTERACT.
     */
    private void showDoubleAd() {
        // Once the manager reports the position loaded, its item is fetched by the same key and
        // shown in a dialog.
        MultiPriceAdManager.getInstance().showAd(activity, DOUBLE_AD, new OnLoadMultipriceAdListener() {
            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> items) {
                MPAdItem item = MultiPriceAdManager.getInstance().getAdItem(activity, DOUBLE_AD);
                InterstitialAdDialog.show(activity, DOUBLE_AD, item, new AdLoadCallback() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post("REWARDVIDEO_COMPLETE_CLOSE_INTERACT");
                    }

                    @Override
                    public void onError() {
                        // The ad failed to show, so the doubling event is never posted.
                        ToastUtil.showResource(activity, R.string.no_interstitialad_toshow);
                    }
                });
            }

            @Override
            public void onLoadFail(boolean success) {
                // Nothing could be loaded for the position, so only a toast is shown.
                ToastUtil.showResource(activity, R.string.no_interstitialad_toshow);
            }

            @Override
            public Context getContext() {
                return activity;
            }
        });
    }

    public void profitInteractionDouble() {
        if (activity == null || data == null) {
            return;
        }
        // The id is taken now, so the header names this video even if data changes before the
        // request is sent.
        long videoId = data.getId();
        MediaApi.postProfitInteractionDouble(activity, ProfitInteractionDoubleResponse.class, new HttpClient.HeaderCallback<ProfitInteractionDoubleResponse>() {
            @Override
            public HashMap<String, Object> fillHeaders(HashMap<String, Object> headers) {
                headers.put("videoId", videoId);
                return headers;
            }

            @Override
            public void onSuccess(ProfitInteractionDoubleResponse result) {
                if (activity != null && result != null && result.getData() != null) {
                    // The doubled profit reaches the dialog as text.
                    DialogUtils.showNewerProfitDialog(activity, 2, "" + result.getData().getProfit(), new AlertDialog.Builder(activity).create());
                }
            }

            @Override
            public void onError(int code, String message, ProfitInteractionDoubleResponse result) {
                if (activity != null) ToastUtil.showBottom(activity, message);
            }
        });
    }

    /** Readies the doubling reward video while the detail is open. */
    public void loadInteractAd() {
        if (activity != null) {
            // Without this preload, showDoubleAd may reach onLoadFail.
            MultiPriceAdManager.getInstance().preload(activity, DOUBLE_AD);
        }
    }

    /** Ends the question on screen, if any. */
    public void doCloseInteract() {
        // Also callable with no question open: then only the visibility and member-info steps have
        // an effect.
        handler.removeMessages(TICK);
        inAnswerCountDown = false;
        current = null;
        if (questionPop != null) {
            questionPop.dismiss();
            questionPop = null;
        }
        setVisibility(GONE);
        // onHideMemberInfo fires only after a bar tap showed member info, and once per showing.
        if (memberShown && listener != null) {
            memberShown = false;
            listener.onHideMemberInfo();
        }
    }

    public void onPlayCompleted() {
        // The open question is closed before the listener hears that playback ended.
        doCloseInteract();
        if (listener != null) {
            listener.onPlayFinished();
        }
    }

    /**
     * Read by each TICK; it holds the countdown but does not cancel it.
     */
    public void setPauseWork(boolean pauseWork) {
        this.pauseWork = pauseWork;
    }

    public boolean isPauseWork() {
        return pauseWork;
    }

    public boolean isInAnswerCountDown() {
        return inAnswerCountDown;
    }

    /**
     * setProgress only offers questions while this is EXPANDED, which is also its starting value.
     */
    public void setSlideState(SlidingUpPanelLayout.PanelState slideState) {
        this.slideState = slideState;
    }

    public SlidingUpPanelLayout.PanelState getSlideState() {
        return slideState;
    }

    public void release() {
        doCloseInteract();
        // Clears CHOICE and any other pending message too, so none reaches handleMessage after
        // release.
        handler.removeCallbacksAndMessages(null);
        listener = null;
        activity = null;
    }
}
