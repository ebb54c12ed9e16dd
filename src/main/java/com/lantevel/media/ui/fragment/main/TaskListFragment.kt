/*
 * Shows the task list screen: a header with the coin and cash balances, shortcuts and a Paytm KYC
 * hint, above a four-column grid of tasks and task groups. getData requests the task groups,
 * passes them through TaskListManager.loadTasks into the adapter, and starts timerTask, whose
 * runnable pushes the elapsed time into the adapter until the adapter reports false. A pull
 * refresh also calls getMemberInfo, which stores the account in UserSession and redraws the
 * balances. String events from EventBus trigger the same balance, hint and reload paths. The
 * LiveData registered with TaskManager in initViews must be removed again in onDestroyView.
 */
package com.lantevel.media.ui.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.lantevel.media.R
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.AmountFormatter
import com.lantevel.media.cache.BindEventBus
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.model.TaskMultiItem
import com.lantevel.media.model.response.MemberHomeResponse
import com.lantevel.media.model.response.TaskGroupListResponse
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.ui.activity.WebviewActivity
import com.lantevel.media.ui.activity.me.MeNormalActivity
import com.lantevel.media.ui.activity.me.WithDrawActivity
import com.lantevel.media.ui.adapter.HomeMultiTaskListAdapter
import com.lantevel.media.ui.fragment.MainFragment
import com.lantevel.media.ui.fragment.base.BaseListFragment
import com.lantevel.media.ui.fragment.task.TaskTypeListActivity
import com.lantevel.media.ui.tools.AppConstants
import com.lantevel.media.ui.tools.CountDownTimerTask
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.task.TaskListManager
import com.lantevel.media.ui.tools.task.TaskManager
import com.lantevel.media.ui.tools.pop.ExchangeCoinPop
import com.lantevel.media.widget.FlipperNotificationView
import com.robinhood.ticker.TickerView

import com.lzy.okgo.model.HttpParams

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class TaskListFragment : BaseListFragment() {
    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and outlives one fragment;
         * when it is 1, the next LOGIN_SUCCESS event opens the withdraw screen, and then it is
         * reset to 0.
         */
        private var dealLogin = 0 // 0 无操作 1 提现
    }

    /**
     * Set while a task group request is in flight, so repeated getData calls start no second
     * request; both callbacks clear it.
     */
    private var isRequestList = false

    private val adapter = HomeMultiTaskListAdapter(1)

    /**
     * Kept so onDestroyView removes the same LiveData instance from TaskManager.taskObservers that
     * initViews added.
     */
    private var taskObserverData: MutableLiveData<TasksItem>? = null

    /**
     * 获取布局id
     *
     * @return 返回布局id
     */
    override fun initInflateView(): Int {
        return R.layout.fragment_tasklist
    }

    override fun initViews() {
        com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarDarkMode(activity)

        // Uses requireView, so initViews must run after the fragment's view exists.
        refreshHeadView()

        // Four columns; the span lookup below gives each item its own spanSize, so an item with
        // spanSize 4 fills a row and one with spanSize 1 takes a quarter of it.
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})
        // Only the doDraw child view reacts here; it goes to the same handler as a tap on the
        // whole item.
        adapter.setOnItemChildClickListener { ad, view, position ->
            if (view.id == R.id.doDraw) {
                this.performClickItem((ad as HomeMultiTaskListAdapter).getItem(position))
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            this.performClickItem(adapter.getItem(position))
        }
        adapter.addFooterView(createFooterView())

        adapter.setSpanSizeLookup { _, position -> adapter.getItem(position)!!.spanSize }

        recyclerView.adapter = adapter

        timerTask
            .setRunnable {
                // Each tick passes the elapsed run time to the adapter; once the adapter returns
                // false the timer stops, so it only keeps ticking while the adapter reports true.
                if (!adapter.notifyAllTimerChange(timerTask.runTime())) {
                    timerTask.stopRun()
                }
            }

        val taskLiveData = MutableLiveData<TasksItem>()
        // Observed with the fragment as lifecycle owner, so updates arrive only while the fragment
        // is active; a type 16 task that the adapter accepted restarts the timer from a zero
        // history.
        taskLiveData.observe(this, Observer {
            if (adapter.notifyTasksItemChange(it)) {
                if (it.type == 16) {
                    timerTask.setRunTimeHistory(0, 0)
                    timerTask.startRun()
                }
            }
        })
        TaskManager.taskObservers.add(taskLiveData)
        taskObserverData = taskLiveData
    }

    private fun createFooterView(): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_footer_task, null)
        view.setOnClickListener {
            // The footer opens the feedback URL from common config; handleUrl gets the first
            // chance, and only when it returns false does a WebviewActivity open with the URL and
            // title.
            val res = UserSession.getCommonConfig(activity, "DICT_FEEDBACK_URL")
            if (res != null && !StringUtils.isEmpty(res.value)) {
                if (!ActivityUtils.handleUrl(activity, res.value)) {
                    val bundle = Bundle()
                    bundle.putString("url", res.value)
                    bundle.putString("title", getString(R.string.feedback_and_help))
                    bundle.putBoolean("showTitleLin", false)
                    ActivityUtils.startActivityWithBundle(activity, WebviewActivity::class.java, bundle)
                }
            }
            // Logged on every tap, even when no feedback URL is configured.
            Analytics.logEvent(40032) {}
        }
        return view
    }

    override fun getData(isPull: Boolean) {
        // The super call runs before the in-flight guard, so it runs on every call, including
        // calls that are then dropped.
        super.getData(isPull)
        if (isRequestList) {
            return
        }
        isRequestList = true

        if (isPull) {
            getMemberInfo()
        }
        // Progress in the adapter is reset before the request, whether or not the request then
        // succeeds.
        adapter.notifyProgressReset()

        MediaApi.getTaskGroupList(activity, object : HttpClient.ParamsCallback<TaskGroupListResponse> {
            override fun onError(code: Int, message: String?, data: TaskGroupListResponse?) {
                disProDialog()

                afterFailProcess(adapter, message)
                // On failure the timer history goes back to zero and the timer stops, so no
                // countdown keeps running over a stale list.
                timerTask.setRunTimeHistory(0, 0)
                timerTask.stopRun()

                isRequestList = false
            }

            override fun onSuccess(data: TaskGroupListResponse?) {
                // preProcess runs before the isDestroy check, so it runs even when the fragment is
                // gone.
                preProcess(adapter)

                if (isDestroy) return

                if (data?.data != null) {
                    // The raw groups become list items through TaskListManager; the timer restarts
                    // from zero for the new data.
                    adapter.setNewData(TaskListManager.loadTasks(activity, data.data, 0))
                    timerTask.setRunTimeHistory(0, 0)
                    timerTask.startRun()
                } else {
                    timerTask.setRunTimeHistory(0, 0)
                    timerTask.stopRun()
                }
                afterProcess(adapter, false)
                // Afterwards an empty list gets the no-content view.
                if (adapter.data.size == 0) {
                    adapter.emptyView = createNoContentView()
                }

                isRequestList = false
            }

            override fun buildParams(params: HttpParams): HttpParams {
                return params
            }
        })
    }

    private fun performClickItem(item: TaskMultiItem?) {
        // 防止快速点击
        if (ClickGuard.isFastClick()) {
            return
        }
        if (item == null) return

        // Item type 3 is a group: its task list is passed serialized to TaskTypeListActivity.
        // Every other type is handled as a single task through TaskManager.onTaskClick.
        if (item.itemType == 3) {
            val group = item.group
            if (group?.tasks != null) {
                val bundle = Bundle()
                bundle.putSerializable("taskList", group.tasks)
                bundle.putString("name", group.name)
                ActivityUtils.startActivityWithBundle(activity, TaskTypeListActivity::class.java, bundle)

                Analytics.logEvent(30040) { it.putString("name", group.name) }
            }
        } else {
            val task = item.task
            if (task != null) {
                Analytics.logEvent(30027) { it.putInt("type", task.type) }
                TaskManager.onTaskClick(activity, task, "2")
            }
        }
    }

    /**
     * Lazy, so the CountDownTimerTask is built on first use in initViews, after the fragment is
     * attached to an activity.
     */
    private val timerTask by lazy { CountDownTimerTask(activity, null) }

    /**
     * Runs on the main thread, so the view updates below can touch views directly; unknown strings
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: String?) {
        if (!StringUtils.isEmpty(messageEvent) && messageEvent != null) {
            when (messageEvent) {
                "REFRESH_USER_BALANCE" -> {
                    if (UserSession.profitAccountInfo != null
                        && requireView().findViewById<TickerView>(R.id.coinTv) != null
                        && requireView().findViewById<TickerView>(R.id.cashTv) != null
                    ) {
                        // An empty profit shows "0" and an empty balance shows "0.0"; other values
                        // go through the coin and amount formatters, as in getMemberInfo.
                        if (StringUtils.isEmpty(UserSession.profitAccountInfo.profit)) {
                            requireView().findViewById<TickerView>(R.id.coinTv).text = "0"
                        } else {
                            requireView().findViewById<TickerView>(R.id.coinTv).text =
                                StringUtils.formatCoins(UserSession.profitAccountInfo.profit)
                        }
                        if (StringUtils.isEmpty(UserSession.profitAccountInfo.balance)) {
                            requireView().findViewById<TickerView>(R.id.cashTv).text = "0.0"
                        } else {
                            requireView().findViewById<TickerView>(R.id.cashTv).text =
                                AmountFormatter.formatAmount(UserSession.profitAccountInfo.balance)
                        }
                    }
                }
                "START_TEMPLETS_ANI" -> {
                    // Reloads only while MainFragment.currentIndex is 1.
                    if (MainFragment.currentIndex == 1) {
                        getInitData()
                    }
                }
                "LOGIN_SUCCESS" -> {
                    if (dealLogin > 0) {
                        if (dealLogin == 1) {
                            ActivityUtils.startActivity(activity, WithDrawActivity::class.java)
                        }
                        dealLogin = 0
                    }
                }
                "REFRESH_TASK_LIST" -> {
                    // The reload waits 500 ms on the fragment's handler.
                    handler.postDelayed(Runnable {
                        getInitData()
                    }, 500)
                }
                "USER_ACCOUNT_STATUS_UPDATE" -> {
                    if (requireView().findViewById<FrameLayout>(R.id.fl_paytm_kyc_hint) != null) {
                        val showKycHint: Boolean

                        // Same rule as refreshHeadView: with KYC locking true and the flag never
                        // set, the hint shows; after the close button stores true, it stays
                        // hidden.
                        if (UserSession.accountStatus?.isPaytmKycLocking == true) {
                            showKycHint = !(PrefsUtil.get(activity, "HAS_NOT_SHOW_TASK_KYC_HINT", false) as Boolean)
                        } else {
                            showKycHint = false
                        }

                        requireView().findViewById<FrameLayout>(R.id.fl_paytm_kyc_hint).visibility =
                            if (showKycHint) View.VISIBLE else View.GONE
                    }
                }
                "REFRESH_MAIN_WHEN_NET_OK" -> {
                    // Reloads only when the list is still empty, for example after a first load
                    // that failed.
                    if (adapter.data.size == 0) {
                        getInitData()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Pending task work runs first, then the list reloads on every resume.
        TaskManager.runPendingTasks(activity)

        if (!UserSession.isLoggedIn() || UserSession.getLoginType() != AppConstants.typeTwo) {
            // The pending withdraw after login is dropped unless the user is logged in with login
            // type AppConstants.typeTwo.
            dealLogin = 0
        }
        getInitData()
    }

    private fun getMemberInfo() {
        // Login type 0 skips the request, so the balances stay as they are.
        if (UserSession.getLoginType() == 0) {
            return
        }
        // The callback is typed Any, so onSuccess casts to MemberHomeResponse with as? and does
        // nothing when the cast fails.
        MediaApi.getMemberHome(activity, MemberHomeResponse::class.java, object : HttpClient.ParamsCallback<Any> {
            override fun onError(code: Int, message: String?, data: Any?) {
                if (!isDestroy) {
                    // finishRefresh runs on both error and success, but only while the fragment is
                    // alive.
                    finishRefresh()
                    ToastUtil.showBottom(this@TaskListFragment.activity, message)
                }
            }

            override fun onSuccess(data: Any?) {
                if (!isDestroy) {
                    finishRefresh()
                    val res = data as? MemberHomeResponse
                    res?.data?.apply {
                        if (this.account != null) {
                            // The account is stored in UserSession before the header is drawn, so
                            // later REFRESH_USER_BALANCE events show the same values.
                            UserSession.profitAccountInfo = this.account
                            if (StringUtils.isEmpty(this.account.profit)) {
                                requireView().findViewById<TickerView>(R.id.coinTv).text = "0"
                            } else {
                                requireView().findViewById<TickerView>(R.id.coinTv).text =
                                    StringUtils.formatCoins(this.account.profit)
                            }
                            if (StringUtils.isEmpty(this.account.balance)) {
                                requireView().findViewById<TickerView>(R.id.cashTv).text = "0.0"
                            } else {
                                requireView().findViewById<TickerView>(R.id.cashTv).text =
                                    AmountFormatter.formatAmount(this.account.balance)
                            }
                        }

                        // 刷新本地缓存的用户会员信息
                        UserSession.saveMemberInfo(this.member)
                        // Member info and binds are saved even when the account is null.
                        UserSession.saveBinds(this.binds)

                        this.statistics?.apply {
                            UserSession.setTotalInviterProfit(totalInviterProfit)
                        }
                    }
                }
            }

            override fun buildParams(params: HttpParams): HttpParams {
                return params
            }
        })
    }

    /**
     * 初始化头部view
     */
    private fun refreshHeadView() {
        // Both balance shortcuts open MeNormalActivity with index 8 and log the same event; type 2
        // is sent for balance and type 1 for coins.
        requireView().findViewById<LinearLayout>(R.id.toMyBalance).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("index", 8)
            bundle.putInt("type", 2)
            ActivityUtils.startActivityWithBundle(activity, MeNormalActivity::class.java, bundle)
            Analytics.logEvent(30023) {}
        }
        requireView().findViewById<LinearLayout>(R.id.toMyCoins).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("index", 8)
            bundle.putInt("type", 1)
            ActivityUtils.startActivityWithBundle(activity, MeNormalActivity::class.java, bundle)
            Analytics.logEvent(30023) {}
        }
        requireView().findViewById<LinearLayout>(R.id.doExchange).setOnClickListener {
            ExchangeCoinPop.show(activity, "3")
        }

        // view flipper数据
        requireView().findViewById<FlipperNotificationView>(R.id.flipView).setShowType(2)
        requireView().findViewById<FlipperNotificationView>(R.id.flipView).setDataType(1)

        // paytm kyc 提醒
        requireView().findViewById<ImageView>(R.id.iv_close_kyc_hint).setOnClickListener {
            // Stores the flag so the hint stays hidden on later screens and after restarts.
            PrefsUtil.put(activity, "HAS_NOT_SHOW_TASK_KYC_HINT", true)
            requireView().findViewById<FrameLayout>(R.id.fl_paytm_kyc_hint).visibility = View.GONE
        }

        val showKycHint: Boolean

        if (UserSession.accountStatus?.isPaytmKycLocking == true) {
            showKycHint = !(PrefsUtil.get(activity, "HAS_NOT_SHOW_TASK_KYC_HINT", false) as Boolean)
        } else {
            showKycHint = false
        }

        requireView().findViewById<FrameLayout>(R.id.fl_paytm_kyc_hint).visibility =
            if (showKycHint) View.VISIBLE else View.GONE

        // A tap on the hint opens the KYC URL from common config, first through handleUrl and
        // otherwise in a WebviewActivity; with no config entry nothing happens.
        requireView().findViewById<FrameLayout>(R.id.fl_paytm_kyc_hint).setOnClickListener {
            val kycDict = UserSession.getCommonConfig(activity, "DICT_PAYTM_KYC_H5")
            kycDict?.let {
                if (!ActivityUtils.handleUrl(activity, it.value)) {
                    val bundle = Bundle()
                    bundle.putString("url", it.value)
                    ActivityUtils.startActivityWithBundle(activity, WebviewActivity::class.java, bundle)
                }
            }
        }

        val paddingTop = BarUtils.getStatusBarHeight() // 获取statusBar高度！
        // The spacer takes the status bar height, and the title grows by the same amount with
        // matching top padding, e.g. a 24 px bar and a 48 px title_height give a 72 px title whose
        // text sits below the bar.
        requireView().findViewById<View>(R.id.dev).layoutParams.height = paddingTop // statusBar占位
        requireView().findViewById<TextView>(R.id.tv_title).layoutParams.height = paddingTop + resources.getDimensionPixelOffset(R.dimen.title_height)
        requireView().findViewById<TextView>(R.id.tv_title).setPadding(0, paddingTop, 0, 0)
    }

    override fun onDestroyView() {
        // Removed before super so TaskManager no longer keeps a LiveData whose owner's view is
        // gone.
        taskObserverData?.let { TaskManager.taskObservers.remove(it) }
        taskObserverData = null
        super.onDestroyView()
    }
}
