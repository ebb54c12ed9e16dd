/*
 * Shows the home task list as a popup that fills the space between a top gap and the bottom tab
 * bar, with tappable spacers in those gaps that close it. When TaskListManager has cached items,
 * onCreate shows them and refreshes from the network 350 ms later; when the cache is empty, it
 * fetches at once. Both paths end in chanShowIndex, which adds a one-time balance header and may
 * reorder items for a withdraw guide overlay. A native ad is loaded into adContainer in parallel.
 * isDismissed stops late callbacks from touching views, and onDismiss releases the ad state tagged
 * with tagForRelease.
 */
package com.lantevel.media.ui.tools.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lantevel.media.R;
import com.lantevel.media.ad.AdCallback;
import com.lantevel.media.ads.manager.MultiPriceAdManager;
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.AmountFormatter;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.model.TaskMultiItem;
import com.lantevel.media.model.ad.MPAdItem;
import com.lantevel.media.model.response.ProfitAccountInfo;
import com.lantevel.media.model.response.TaskGroupListResponse;
import com.lantevel.media.model.response.TasksItem;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.adapter.HomeMultiTaskListAdapter;
import com.lantevel.media.ui.tools.EventReporter;
import com.lantevel.media.ui.tools.MigrationCache;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.task.TaskListManager;
import com.lantevel.media.ui.tools.task.TaskManager;
import com.lantevel.media.ui.tools.pop.ExchangeCoinPop;
import com.lantevel.media.widget.FlipperNotificationView;
import com.lantevel.media.widget.RecycleViewDivider;
import com.robinhood.ticker.TickerView;

import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("ViewConstructor")
public class TasklistPopDialog extends BasePopupView {

    BaseActivity activity;
    private RelativeLayout floatView;
    private RecyclerView recyclerView;
    private LinearLayoutManager lm;
    private HomeMultiTaskListAdapter adapter;
    /**
     * Pixel heights of the empty top and bottom strips; show computes them and onCreate sizes
     * topView and doDismiss from them.
     */
    private int topMargin, bottomMargin;

    public TasklistPopDialog(@NonNull BaseActivity context, int topMargin, int bottomMargin) {
        super(context);
        this.activity = context;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    public static void show(BaseActivity activity) {
        // Nothing is shown unless MigrationCache reports coins as shown for this activity.
        if (!MigrationCache.isCoinsShown(activity)) {
            return;
        }

        // The top gap is a fixed 181/781 share of the screen height, so a 1562 px screen gives 362
        // px. The bottom gap is the tab bar height plus 6 dp, and maxHeight keeps the popup within
        // the space between the two gaps.
        int topMargin = (int) (DisplayUtils.getScreenHeight() * 181f / 781f);
        int bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.home_tab_height) + DisplayUtils.dp2px(6);
        Logger.log("距离：" + topMargin + "  " + bottomMargin);
        TasklistPopDialog loadingDialog = new TasklistPopDialog(activity, topMargin, bottomMargin);
        new XPopup.Builder(activity)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .maxHeight(DisplayUtils.getScreenHeight() - topMargin - bottomMargin)
                .asCustom(loadingDialog)
                .show();
    }

    /**
     * Set in onDismiss and read by the delayed and ad callbacks, which return without touching
     * views once it is true.
     */
    private boolean isDismissed = false;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout doDismiss = (LinearLayout) findViewById(R.id.doDismiss);
        doDismiss.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) doDismiss.getLayoutParams();
        // The bottom spacer is 76 dp taller than the bottom gap, and tapping it closes the popup,
        // as tapping topView does.
        layoutParams.height = bottomMargin + DisplayUtils.dp2px(76);
        Logger.log("底部高度：" + bottomMargin);
        doDismiss.setLayoutParams(layoutParams);

        View topView = (View) findViewById(R.id.topView);
        topView.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams topViewParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        topViewParams.height = topMargin;
        topView.setLayoutParams(topViewParams);

        floatView = (RelativeLayout) findViewById(R.id.floatView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL, 0, getResources().getColor(R.color.bg_f8f8f8)));
        recyclerView.setLayoutManager(lm);

        adapter = new HomeMultiTaskListAdapter(2);
        // A tap on the doDraw child and a tap anywhere else on the row both go through
        // performClickItem, which opens the task.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.doDraw) {
                performClickItem(position, true);
            }
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            performClickItem(position, false);
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reports every scroll callback, together with its vertical delta dy, under event
                // 30031.
                EventReporter.INSTANCE.logEvent(dy, 30031, "1");
            }
        });

        // With no cached list the network fetch runs immediately. Otherwise the cached items are
        // shown at once, and a fresh fetch follows 350 ms later whose result replaces them through
        // chanShowIndex.
        if (TaskListManager.INSTANCE.isEmpty2()) {
            getTaskListData();
        } else {
            TaskListManager.INSTANCE.saveH5Urls(activity, 1);
            chanShowIndex(TaskListManager.INSTANCE.buildItems(1));
            postDelayed(this::getTaskListData, 350);
        }

        FrameLayout adContainer = (FrameLayout) findViewById(R.id.adContainer);
        MultiPriceAdManager.getInstance().showAd(activity, "AD_POSITION_HOME_BOX_TASK_POPUP_NATIVE", new OnLoadMultipriceAdListener() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void onLoadFail(boolean needWaitRefresh) {
                // A failed load hides the container, so no empty ad space is left in the popup.
                if (isDismissed)
                    return;
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onLoaded(ConcurrentHashMap<String, MPAdItem> stringAdItemHashMap) {
                if (isDismissed)
                    return;
                adContainer.removeAllViews();
                MPAdItem adItem = MultiPriceAdManager.getInstance().getAdItem(activity, "AD_POSITION_HOME_BOX_TASK_POPUP_NATIVE");
                // A new UUID tags this ad item so that onDismiss can clear the matching position
                // state in MultiPriceAdManager.
                tagForRelease = UUID.randomUUID().toString();
                if (adItem != null) {
                    adItem.setTagForRelease(tagForRelease);
                }
                MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, "AD_POSITION_HOME_BOX_TASK_POPUP_NATIVE", adContainer, adItem, new AdCallback() {
                    @Override
                    public void onError() {
                        if (isDismissed) {
                            return;
                        }
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        });
    }

    /**
     * Puts items into the adapter, and an empty or null list clears the adapter. The exchange
     * header is built on the first call where the first item's type is not 2. When the withdraw
     * guide is due, the first unfinished task that has a withdraw config is moved to index 1 and
     * the guide overlay is scheduled.
     */
    private void chanShowIndex(ArrayList<TaskMultiItem> items) {
        if (items == null || items.size() == 0) {
            adapter.setNewData(null);
            return;
        }
        TaskMultiItem guideItem = null;

        // getHeaderLayoutCount() == 0 keeps the header from being added a second time when both
        // the cached list and the fetched list arrive.
        if (items.get(0).getType() != 2 && adapter.getHeaderLayoutCount() == 0) {
            View taskpop_exchange_head = LayoutInflater.from(activity).inflate(R.layout.layout_taskpop_exchange, null);
            TickerView address = taskpop_exchange_head.findViewById(R.id.address);
            TickerView dpAddress = taskpop_exchange_head.findViewById(R.id.dpAddress);
            ProfitAccountInfo profitAccountInfo = UserSession.profitAccountInfo;
            // Without account info the tickers keep their layout text; an empty profit shows 0 and
            // an empty balance shows 0.0.
            if (null != profitAccountInfo) {
                if (StringUtils.isEmpty(profitAccountInfo.getProfit())) {
                    address.setText("0");
                } else {
                    address.setText(StringUtils.formatNumber(UserSession.profitAccountInfo.getProfit()));
                }
                if (StringUtils.isEmpty(UserSession.profitAccountInfo.getBalance())) {
                    dpAddress.setText("0.0");
                } else {
                    dpAddress.setText(AmountFormatter.format(UserSession.profitAccountInfo.getBalance()));
                }
            }
            taskpop_exchange_head.findViewById(R.id.llTopExchange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the header's exchange area opens ExchangeCoinPop with source "4" and
                    // closes this list.
                    ExchangeCoinPop.Companion.show(activity, "4");
                    dismiss();
                }
            });
            FlipperNotificationView flipper_view = taskpop_exchange_head.findViewById(R.id.marqueeView);
            flipper_view.setShowType(1);
            flipper_view.setDataType(1,false);
            adapter.setHeaderView(taskpop_exchange_head);
        }

        //寻找是否有可提现任务
        ArrayList<TaskMultiItem> newItems = new ArrayList<>();
        if (UserSession.shouldShowWithdrawGuide(activity)) {
            // The preference is written before the search, so it is set even when no item
            // qualifies and no guide is shown.
            PrefsUtil.put(activity, "HAS_SHOWN_TASKPOP_WITHDRAW_GUIDE", true);
            for (TaskMultiItem taskMultiItem : items) {
                // Only the first unfinished task (finish status 0) that has a withdraw config is
                // taken out; every later match stays in newItems, in order.
                if (guideItem == null && null != taskMultiItem.getTask() && taskMultiItem.getTask().getFinishStatus() == 0 && taskMultiItem.getTask().getWithdrawConfig() != null) {
                    guideItem = taskMultiItem;
                } else {
                    newItems.add(taskMultiItem);
                }
            }
            if (guideItem != null) {
                // the withdraw task is moved to the second position
                if (newItems.size() > 1) {
                    newItems.add(1, guideItem);
                } else {
                    newItems.add(guideItem);
                }
                adapter.setNewData(newItems);

                TasksItem data = guideItem.getTask();

                // The 500 ms delay gives the RecyclerView time to lay out the new rows before one
                // of them is read.
                new Handler().postDelayed(() -> {
                    if (isDismissed) {
                        return;
                    }
                    // Child index header count + 1 is the row after the first task row, where the
                    // guide item was placed, as long as the list is showing from its top.
                    View view = recyclerView.getChildAt(adapter.getHeaderLayoutCount() + 1);
                    if (null != view) {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        // A row at or above the window top (y <= 0) gets no guide.
                        if (location[1] <= 0) {
                            return;
                        }
                        int height = view.getMeasuredHeight();
                        TaskPopGuideDialog.show(activity, location, height, new DrawGuideClickHandler(this, view, data));
                        Analytics.logEvent(30035, params -> {
                            params.putString("taskid", "" + data.getId());
                            params.putString("type", "" + UserSession.getLoginType());
                        });
                    }

                }, 500);

            } else {
                adapter.setNewData(items);
            }
        } else {
            adapter.setNewData(items);
        }


    }

    /**
     * Ignores fast repeat taps and rows whose item or task is null. Otherwise it logs event 30027,
     * where time is "2" for a finished task (status 1) and "1" for any other, hands the task to
     * TaskManager with source "2" and closes the popup.
     */
    private void performClickItem(int position, boolean isDrawClick) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        TaskMultiItem taskMultiItem = adapter.getItem(position);
        if (taskMultiItem == null) {
            return;
        }
        TasksItem task = taskMultiItem.getTask();
        if (null == task) {
            return;
        }
        Analytics.logEvent(30027, params -> {
            params.putString("type", task.getId() + "");
            params.putString("number", task.getCount() + "");
            params.putString("time", task.getFinishStatus() == 1 ? "2" : "1");
            params.putString("scene", "1");
        });

        TaskManager.INSTANCE.onTaskClick(activity, task, "2");
        dismiss();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Set first, so pending ad and guide callbacks see the popup as gone before the ad state
        // is cleared.
        isDismissed = true;
        // tagForRelease stays null if no ad ever loaded, and then nothing is cleared.
        if (!StringUtils.isEmpty(tagForRelease)) {
            MultiPriceAdManager.getInstance().clearPositionState(tagForRelease);
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.layout_dialog_tasklistpop;
    }

    private String tagForRelease;

    /**
     * Loads the task groups with TaskListManager.loadTasks and shows them. A null response, null
     * data or any error leaves the current list unchanged.
     */
    private void getTaskListData() {
        MediaApi.getTaskGroupList(activity, new HttpClient.ParamsCallback<TaskGroupListResponse>() {
            @Override
            public void onSuccess(TaskGroupListResponse taskListResponse) {
                if (taskListResponse != null && taskListResponse.getData() != null) {
                    ArrayList<TaskMultiItem> taskMultiItems = TaskListManager.INSTANCE.loadTasks(activity, taskListResponse.getData(), 1);
                    chanShowIndex(taskMultiItems);
                }
            }

            @Override
            public HttpParams buildParams(HttpParams params) {
                return params;
            }

            @Override
            public void onError(int code, String msg, TaskGroupListResponse response) {

            }
        });
    }
}
