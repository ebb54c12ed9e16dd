/*
 * Shows a check-in popup with a six-column strip of day rewards, today's reward, tomorrow's reward
 * and an optional next-task line. It also offers either a go button or a more-profit button.
 * Callers open it with show, which centres it with a shadow and lets back press or an outside
 * touch close it, and then pass the day list to showData. showData uses views bound in onCreate,
 * so it must run after the popup has been created. On dismiss, the callback checks the active
 * reward in the SingleDay given to show; a positive pay amount opens the withdraw tip and
 * double-money popup and logs event 10043.
 */
package com.lantevel.media.ui.tools.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lantevel.media.R;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.im.SingleDay;
import com.lantevel.media.model.response.ActiveRewardData;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.adapter.CheckinGridAdapter;
import com.lantevel.media.ui.tools.MemoryUtils;
import com.lantevel.media.ui.tools.task.TaskManager;
import com.lantevel.media.ui.tools.pop.SingleDoubleMoneyPop;
import com.lantevel.media.widget.RecycleViewDivider;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CheckinDialog extends BasePopupView {
    private RelativeLayout accountRe;
    private TextView accountTv;
    private TextView typeTv;
    private TextView tomorrowAccountTv;
    private LinearLayout tomorrowAmountLin;
    private BaseActivity context;
    private RecyclerView dayRecyclerview;
    private CheckinGridAdapter adapter;
    private OnGoClickListener onClickGo;
    /**
     * data is the SingleDay passed to show. It drives the more-profit button in onCreate and the
     * reward check on dismiss, and it is separate from the list given to showData.
     */
    private SingleDay data;
    /**
     * serial holds the serial of today's entry, set by showData; it stays 0 until then, and the go
     * button only logs event 10034 when it is positive.
     */
    private int serial;
    /**
     * animator is the endless rotation of the top background. It is created only on SDK above 19
     * with enough memory, so every use checks for null.
     */
    private ObjectAnimator animator;

    public CheckinDialog(@NonNull BaseActivity context, OnGoClickListener onClickGo, SingleDay data) {
        super(context);
        this.context = context;
        this.onClickGo = onClickGo;
        this.data = data;
    }

    public static CheckinDialog show(BaseActivity context, OnGoClickListener onGoClickListener, SingleDay data) {
        CheckinDialog activePopLayerDialog = new CheckinDialog(context, onGoClickListener, data);
        new XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {

                        // With no data, dismissing the popup does nothing further.
                        if(data==null){
                            return;
                        }
                        ActiveRewardData activeRewardData = data.getActiveReward();
                        if(activeRewardData!=null&&!StringUtils.isEmpty(activeRewardData.getPayAmount())){

                            // The pay amount arrives as a string, and only a value that parses
                            // above zero triggers the tip, the popup and the event. For example,
                            // "0.00" does nothing, while "1.5" triggers all three.
                            if(Float.parseFloat(activeRewardData.getPayAmount())>0){
                                TaskManager.INSTANCE.showWithdrawTip(context, "111", activeRewardData.getPayAmount(), false);

                                SingleDoubleMoneyPop.Companion.show(context,activeRewardData.getPayAmount(),data.getSerial());

                                Analytics.logEvent(10043, (block) -> {
                                    block.putString("type", ""+data.getSerial());
                                    block.putString("money", ""+activeRewardData.getPayAmount());
                                });
                            }
                        }

                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void beforeShow() {

                    }

                }).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).asCustom(activePopLayerDialog)
                .show();

        return activePopLayerDialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the rotation, so reattaching restarts it. The isStarted check keeps a
        // running animation from being restarted.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation repeats forever, so it is cancelled before the view leaves the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        accountTv = findViewById(R.id.accountTv);
        typeTv = findViewById(R.id.typeTv);
        accountRe = findViewById(R.id.accountRe);

        LinearLayout missionLin = findViewById(R.id.missionLin);
        // The summary is treated as HTML. The FFFFFF colour code inside it is replaced with 333333
        // before rendering, and the whole line is hidden when there is no next task or its summary
        // is empty.
        if (TaskManager.INSTANCE.findNextTask() != null && !StringUtils.isEmpty(TaskManager.INSTANCE.findNextTask().getSummary())) {
            missionLin.setVisibility(View.VISIBLE);
            TextView taskRewardTv = findViewById(R.id.taskRewardTv);
            taskRewardTv.setText(Html.fromHtml(TaskManager.INSTANCE.findNextTask().getSummary().replace("FFFFFF", "333333")));
        } else {
            missionLin.setVisibility(View.GONE);
        }
        // 0 to 360 degrees over 8000 ms with a linear interpolator and infinite repeats gives one
        // steady turn every eight seconds.
        if (Build.VERSION.SDK_INT > 19&&MemoryUtils.hasEnoughMemory() ) {
            ImageView top_bg = findViewById(R.id.topBg);
            top_bg.setImageResource(R.mipmap.ic_light);
            animator = ObjectAnimator.ofFloat(top_bg, View.ROTATION, 0f, 360f);
            animator.setDuration(8000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
        tomorrowAccountTv = findViewById(R.id.tomorrowAccountTv);
        tomorrowAmountLin = findViewById(R.id.tomorrowAmountLin);

        dayRecyclerview = findViewById(R.id.dayRecyclerview);

        // Six columns match the window of at most six days that showData builds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
        dayRecyclerview.setLayoutManager(gridLayoutManager);
        dayRecyclerview.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.HORIZONTAL, DisplayUtils.dpToPx(7.5f), getResources().getColor(R.color.white)));

        adapter = new CheckinGridAdapter();
        dayRecyclerview.setAdapter(adapter);

        TextView doGo = findViewById(R.id.doGo);
        doGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The go button posts the HOME_SHOW_VIDEO_LIST string event, calls onGo, logs
                // today's serial if showData set one, and then closes the popup.
                EventBus.getDefault().post("HOME_SHOW_VIDEO_LIST");

                if (onClickGo != null) {
                    onClickGo.onGo();
                }

                if(serial>0){
                    Analytics.logEvent(10034, (block) -> {
                        block.putString("type", "" + serial);
                    });
                }

                dismiss();
            }
        });

        // A positive profitAd hides the go button and shows the more-profit block with that value.
        // A tap on the block logs event 10065 and hands the ad position code to the listener
        // before closing.
        if (data != null && data.getProfitAd() > 0) {
            doGo.setVisibility(View.GONE);
            TextView profitAdTv = findViewById(R.id.profitAdTv);
            profitAdTv.setText(data.getProfitAd() + "");
            RelativeLayout getMoreRe = findViewById(R.id.getMoreRe);
            getMoreRe.setVisibility(View.VISIBLE);
            getMoreRe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Analytics.logEvent(10065, (block) -> {
                        block.putString("scene", "1");
                        block.putString("code", "AD_POSITION_CHECKIN_MORE_PROFIT_VIDEO");
                    });

                    if (onClickGo != null) {
                        onClickGo.onMoreProfitVideo("AD_POSITION_CHECKIN_MORE_PROFIT_VIDEO");
                    }
                    dismiss();
                }
            });
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    /**
     * Today is the last entry before the first entry whose checkin is -1. If no entry is -1, today
     * is the last entry and the tomorrow row is hidden. If the very first entry is -1, there is no
     * today, and the index stays -1.
     */
    public void showData(ArrayList<SingleDay> mDatas) {
        ArrayList<SingleDay> mSingleDatas = new ArrayList<>();
        SingleDay nowSingleDay = null;
        int nowSingleDayIndex = -1;
        boolean isBack = false;
        if (mDatas != null && mDatas.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                SingleDay singleDay = mDatas.get(i);
                if (singleDay.getCheckin() == -1) {
                    // first day not yet checked in: show its reward as tomorrow's amount
                    tomorrowAmountLin.setVisibility(View.VISIBLE);
                    isBack = true;
                    // Tomorrow's reward prefers the amount, shown with rs_text, and falls back to
                    // profit, shown with coins_u. If neither is positive, the row is hidden again.
                    if (singleDay.getAmount() > 0) {
                        tomorrowAccountTv.setText(singleDay.getAmount() + context.getString(R.string.rs_text));
                    } else if (singleDay.getProfit() > 0) {
                        tomorrowAccountTv.setText(singleDay.getProfit() + context.getString(R.string.coins_u));
                    } else {
                        tomorrowAmountLin.setVisibility(View.GONE);
                    }
                    break;
                }
                nowSingleDay = singleDay;
                nowSingleDayIndex = i;
            }

            if (!isBack) {
                nowSingleDay = mDatas.get(mDatas.size() - 1);
                nowSingleDayIndex = mDatas.size() - 1;
                tomorrowAmountLin.setVisibility(View.GONE);
            }

            // Every entry, not just the visible window, is labelled with its 1-based position
            // through single_day_name.
            int i_d = 0;
            for (SingleDay day : mDatas) {
                i_d++;
                day.setDayStr_pri(context.getString(R.string.single_day_name, i_d + ""));
            }
            // Lists of up to six entries are shown whole. Longer lists show a block of six: the
            // last six when today is the final entry or when its block would run past the end, and
            // otherwise the block starting at (index / 6) × 6. For example, with 10 days, today at
            // index 3 shows entries 0 to 5, and today at index 7 shows entries 4 to 9. An index of
            // -1 divides to 0, which gives the first block.
            if (mDatas.size() < 7) {
                mSingleDatas.addAll(mDatas);
            } else {
                int type = nowSingleDayIndex / 6;
                if (nowSingleDayIndex == mDatas.size() - 1) {
                    mSingleDatas.addAll(mDatas.subList(mDatas.size() - 1 - 5, mDatas.size()));
                } else {
                    if (mDatas.size() - type * 6 > 5) {
                        mSingleDatas.addAll(mDatas.subList(type * 6, type * 6 + 6));
                    } else {
                        mSingleDatas.addAll(mDatas.subList(mDatas.size() - 1 - 5, mDatas.size()));
                    }
                }
            }
        }

        // Today is flagged on its SingleDay for the adapter, and its amount, profit or nothing
        // fills the header using the same preference as the tomorrow row.
        if (nowSingleDay != null) {
            serial = nowSingleDay.getSerial();
            nowSingleDay.setTody_pri(true);

            if (nowSingleDay.getAmount() > 0) {
                accountRe.setVisibility(View.VISIBLE);
                accountTv.setText(nowSingleDay.getAmount() + "");
                typeTv.setText(R.string.rs_text);
            } else if (nowSingleDay.getProfit() > 0) {
                accountRe.setVisibility(View.VISIBLE);
                accountTv.setText(nowSingleDay.getProfit() + "");
                typeTv.setText(R.string.coins_u);
            } else {
                accountRe.setVisibility(View.GONE);
            }

            adapter.setSerial(nowSingleDay.getSerial());

        } else {
            accountRe.setVisibility(View.GONE);
        }

        // A null or empty input still reaches here, so the adapter gets an empty list and the
        // header stays hidden.
        adapter.setNewData(mSingleDatas);
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.layout_dialog_checkin;
    }

    /**
     * onGo comes from the go button, and onMoreProfitVideo receives the ad position code of the
     * more-profit button.
     */
    public interface OnGoClickListener {
        void onGo();

        void onMoreProfitVideo(String code);
    }
}
