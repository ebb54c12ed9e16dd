/*
 * Runs a timed coin reward as a singleton. It fetches stage parameters (ticket, step, profit,
 * total) from the server, starts and stops a bound VideoTimerTask, and turns the task's run time
 * into a reward amount that it posts back. Each tick of progressTask pushes that amount to every
 * registered CoinRewardPresenter. Call bindTask first. startTimer does nothing until a successful
 * requestIncentive has set coinsResult with a non-zero step and profit. stopTimer submits the
 * amount and then resets the run time. A sticky "LOGIN_SUCCESS" string on EventBus resets the
 * count and fetches again.
 */
package com.lantevel.media.ui.tools.timer

import android.annotation.SuppressLint
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.lantevel.media.R
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.cache.Logger
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.model.response.TimerCoinsResultData
import com.lantevel.media.model.response.TimerCoinsResultResponse
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.App
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.MigrationCache
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.dialog.TasklistPopDialog
import com.lantevel.media.ui.tools.task.RewardCoinManager
import com.lantevel.media.widget.popup.PopBuilder
import com.lzy.okgo.model.HttpParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.graphics.Color
import android.widget.TextView
import kotlin.math.floor
import kotlin.math.max

object TimerCoinsManager {

    /**
     * Cap for scheduleRetry. Setting retryCount to this value, as resumeTimer and an empty fetch
     * result do, stops further automatic retries.
     */
    private const val MAX_RETRY_COUNT = 5

    var isRunning = false // 计时器是否运行中
    /**
     * While true, startTimer returns without starting the task.
     */
    var isBlocked = false
    var incentiveCount = 0 // 计时奖励次数

    /**
     * When set, startTimer asks the server again instead of starting, and addListener reapplies
     * the hidden state to the new listener.
     */
    private var paused = false // 计时器当前是否暂停中
    private var requesting = false // 是否正在请求
    private var coinsResult: TimerCoinsResultData? = null // 激励时长服务器返回值
    private var step = 0 // 阶段单位
    private var profit = 0 // 阶段内收益
    private var total = 0 // 已获得收益
    /**
     * Cached cap from common config. Because 0 means "not loaded", the config is read again on
     * every call while it stays 0 or below.
     */
    private var maxProfit = 0 // 最大限额

    /**
     * Holds each presenter at most once, because addListener removes it before appending.
     */
    private val listeners = ArrayList<CoinRewardPresenter>()
    private var timerTask: VideoTimerTask? = null
    private val handler = SafeHandler(Looper.getMainLooper())
    private var retryCount = 0 // 激励时长请求重试次数
    private var coinsDeadline: Long = 0
    /**
     * Set once and never cleared here, so showGuide is tried at most once, even when it returns
     * without showing anything.
     */
    private var watchedEnough = false

    /**
     * Registered as the task's runnable in bindTask. It is also run directly after a fetch or
     * reset so listeners redraw at once.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            val progress = computeProgress()
            Log.d("TimerCoinsManager", "progress->$progress,time->${timerTask?.runTime()}")
            for (listener in listeners) {
                listener.setCoinCountText(progress, coinsResult)
            }
            if (!watchedEnough && (timerTask?.watchTimeAll() ?: 0L) > 6000) {
                watchedEnough = true
                showGuide()
            }
        }
    }
    /**
     * The popup holds an activity. The field is only read to stop a second guide from stacking
     * while one is showing.
     */
    @SuppressLint("StaticFieldLeak")
    private var guidePop: PopBuilder? = null

    /**
     * Only hides the listeners' float views. The task itself keeps its state.
     */
    private fun pauseTimer() {
        paused = true
        for (listener in listeners) {
            listener.hideFloat()
        }
    }

    private fun showTasklistDialog() {
        (timerTask?.activity as? BaseActivity)?.let {
            TasklistPopDialog.show(it)
        }
    }

    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Ignores rapid repeated taps before logging and opening the task list.
            if (ClickGuard.isFastClick()) return
            Analytics.logEvent(10041)
            showTasklistDialog()
        }
    }

    init {
        // Registers the singleton on first access, once the fields above are set. Because the
        // subscription is sticky, it also receives a string posted before this point.
        EventBus.getDefault().register(this)
    }

    private fun getMaxProfit(): Int {
        if (maxProfit <= 0) {
            // If the config entry is missing the cap stays 0. Since 0 <= total for any
            // non-negative total, startTimer then refuses to start.
            maxProfit = UserSession.getCommonConfig(
                App.getInstance(),
                "DICT_TIME_INCENTIVE_PROFIT_MAX"
            )?.value?.toInt() ?: 0
        }
        return maxProfit
    }

    // 激励完成，重置所有进度，重新计时
    private fun onRunFinished() {
        // Saves the amount before the reset; afterwards progressTask redraws every listener from
        // zero run time.
        val progress = computeProgress()
        PrefsUtil.put(
            App.getInstance(),
            "REWARD_RUN_TIME_PROGRESS",
            progress
        )
        timerTask?.setRunTimeHistory(0)
        for (listener in listeners) {
            listener.hideHand()
        }
        progressTask.run()
    }

    /**
     * The amount is captured when the request is built, so the reset that stopTimer does right
     * after submitCoins does not change what is sent.
     */
    private class CoinsRequestCallback(private val progress: Float) :
        HttpClient.HeaderCallback<TimerCoinsResultResponse> {
        override fun fillHeaders(params: HashMap<String, Any>): HashMap<String, Any> {
            params["ticket"] = coinsResult?.ticket ?: ""
            // Run time is sent in whole seconds; for example 65,432 ms becomes 65.
            params["time"] = (timerTask?.runTime() ?: 0L) / 1000L
            params["profit"] = progress
            return params
        }

        override fun onError(
            code: Int,
            msg: String?,
            r: TimerCoinsResultResponse?
        ) {
            if (msg != null) {
                ToastUtil.showSimple(msg)
            }
            handler.postDelayed(
                {},
                max(
                    0L,
                    (coinsDeadline + 10) - System.currentTimeMillis()
                )
            )
            requesting = false
            // On 406 the submitted amount is dropped. On any other error it is turned back into
            // run time so the user keeps the unsent progress.
            if (code == 406) {
                return
            }
            updateRunTimeHistory(progress)
        }

        /**
         * Adopts the next stage's parameters and resets the run time through onRunFinished.
         * requesting is cleared even when the response has no data.
         */
        override fun onSuccess(r: TimerCoinsResultResponse?) {
            if (r?.data != null) {
                val data = r.data!!
                coinsResult = data
                step = data.step
                profit = data.profit
                total = data.total
                incentiveCount++
                Analytics.logEventWithBlock(10040) {
                    putString(
                        "gold",
                        data.profitGet.toString()
                    )
                }
                handler.postDelayed(
                    {},
                    max(
                        0L,
                        (coinsDeadline + 10) - System.currentTimeMillis()
                    )
                )
                onRunFinished()
            }
            requesting = false
        }
    }

    /**
     * With resetRetry set, a failure restarts the retry budget, so up to five more attempts
     * follow.
     */
    private class IncentiveRequestCallback(private val resetRetry: Boolean) :
        HttpClient.ParamsCallback<TimerCoinsResultResponse> {
        override fun buildParams(params: HttpParams): HttpParams {
            return params
        }

        override fun onSuccess(response: TimerCoinsResultResponse?) {
            if (response?.data != null) {
                val data = response.data!!
                coinsResult = data
                step = data.step
                profit = data.profit
                total = data.total
                incentiveCount++
                timerTask?.setRunTimeHistory(0, Long.MAX_VALUE)
                progressTask.run()
            }

            // A missing result or a zero step makes the timer unusable. The retry count is
            // therefore maxed so no retries fire, and the timer is paused.
            if (coinsResult != null && coinsResult?.step != 0) {
                resumeTimer()
            } else {
                retryCount = MAX_RETRY_COUNT
                pauseTimer()
            }
            requesting = false
            Logger.info("incentiveTime success")
        }

        override fun onError(
            code: Int,
            msg: String?,
            r: TimerCoinsResultResponse?
        ) {
            if (resetRetry) {
                retryCount = 0
            }
            pauseTimer()
            scheduleRetry()
            requesting = false
            Logger.info("incentiveTime error")
        }
    }

    /**
     * Needs a ticket and at least 1 whole unit. At 0.9 nothing is sent, but stopTimer's following
     * onRunFinished still clears the run time.
     */
    private fun submitCoins() {
        if (coinsResult == null || TextUtils.isEmpty(coinsResult?.ticket)) {
            return
        }
        val progress = computeProgress()
        if (progress < 1) {
            return
        }
        requesting = true
        if (timerTask?.activity != null) {
            handler.postDelayed(
                {},
                max(0L, (coinsDeadline - System.currentTimeMillis())),
            )
        }

        MediaApi.postIncentiveTimeAuto(
            App.getInstance(),
            CoinsRequestCallback(progress)
        )
    }

    /**
     * Accounts with login type 0 do nothing. With work mode off the timer is only paused. A call
     * made while another fetch is in flight is dropped.
     */
    fun requestIncentive(resetRetry: Boolean = false, from: Int) {
        if (UserSession.getLoginType() == 0) return
        if (!MigrationCache.isWorkModeOn(App.getInstance())) {
            pauseTimer()
            return
        }
        if (requesting) {
            return
        }
        requesting = true
        paused = false
        MediaApi.getIncentiveTimeAuto(
            App.getInstance(),
            IncentiveRequestCallback(resetRetry)
        )
    }

    /**
     * Computes floor((ms / 100) / step * profit) / 10, keeping one decimal. For example, time
     * 65,432 ms, step 60 and profit 10 give 654 / 60 * 10 = 109, so the result is 10.9. ms / 100
     * is integer division on Long.
     */
    fun computeProgress(): Float {
        val task = timerTask ?: return 0f
        val time = task.runTime()
        if (step == 0 || profit == 0) {
            return 0f
        }
        // 保留一位小数，向下取整
        return floor((time / 100).toDouble() / step * profit).toFloat() / 10
    }

    private fun updateRunTimeHistory(progress: Float) {
        // Inverse of computeProgress. 10.9 with profit 10 and step 60 gives 10.9 / 10 * 60 * 1000
        // = 65,400 ms.
        val time = (progress / profit * step * 1000).toLong()
        timerTask?.setRunTimeHistory(time, Long.MAX_VALUE)
    }

    /**
     * A single shared instance, so each post queues the same runnable.
     */
    private object RetryIncentiveRunnable : Runnable {
        override fun run() {
            requestIncentive(false, 2) // 快速刷新定时任务
        }
    }

    private fun scheduleRetry() {
        // Posts one retry 2 s later and counts it; nothing more is posted once the count reaches
        // MAX_RETRY_COUNT.
        if (retryCount < MAX_RETRY_COUNT) {
            handler.postDelayed(RetryIncentiveRunnable, 2000L)
            retryCount++
        }
    }

    private fun showGuide() {
        // Shows nothing without an activity, a first listener with reward content, work mode, the
        // coins display, or when a guide is already showing.
        timerTask?.activity ?: return
        if (listeners.isEmpty() || listeners[0].getRewardContent() == null) {
            return
        }
        if (!MigrationCache.isWorkModeOn(timerTask?.activity)) {
            return
        }
        if (!MigrationCache.isCoinsShown(App.getInstance())) {
            return
        }
        if (guidePop?.isShowing ?: false) {
            return
        }
        Analytics.logEvent(10042)
        val pop = PopBuilder.create(timerTask?.activity)
        pop.setLayout(R.layout.layout_pop_time_guide)
            .setCancelOutside(false)
            .setBinder { view, popBuilder ->
                val sb: SpanUtils = view.findViewById<TextView>(R.id.tv_pop_text).let {
                    SpanUtils.with(it)
                }
                sb.append(view.resources.getString(R.string.watch_videos_and_get_money))
                    .append(" ")
                    .append(view.resources.getString(R.string.money))
                    .setForegroundColor(Color.parseColor("#F5A623"))
                    .create()
                view.setOnClickListener { popBuilder.dismiss() }
                // The guide closes on tap or by itself after 3 s.
                view.postDelayed({ if (popBuilder.isShowing) popBuilder.dismiss() }, 3000)
            }.showAnchor(
                listeners[0].getRewardContent()!!,
                1,
                3,
                SizeUtils.dp2px(5.0f),
                0
            )
        guidePop = pop
    }

    /**
     * Sets retryCount to the cap so failures already counted stop retrying. It does not start the
     * task.
     */
    private fun resumeTimer() {
        paused = false
        for (listener in listeners) {
            listener.updateFloatVisibility()
        }
        retryCount = MAX_RETRY_COUNT
    }

    // 激励时长
    fun addListener(listener: CoinRewardPresenter) {
        // Removing first keeps a single entry and moves a re-added listener to the end.
        listeners.remove(listener)
        listeners.add(listener)

        listener.setClickListener(clickListener)
        listener.setCoinCountText(computeProgress(), coinsResult)

        // Reapplies the current paused state to all listeners, the new one included.
        if (paused) {
            pauseTimer()
        } else {
            resumeTimer()
        }
    }

    /**
     * Removes the presenter itself if one is passed, otherwise every presenter whose tag equals
     * the argument.
     */
    fun removeListener(tag: Any) {
        if (tag is CoinRewardPresenter) {
            listeners.remove(tag)
        } else {
            val newList = ArrayList<CoinRewardPresenter>()
            for (listener in listeners) {
                if (listener.tag == tag) {
                    continue
                }
                newList.add(listener)
            }
            listeners.clear()
            listeners.addAll(newList)
        }
    }

    /**
     * Passing null unbinds. Otherwise the tick runnable is installed and run time history starts
     * from 0.
     */
    fun bindTask(task: VideoTimerTask?) {
        timerTask = task
        timerTask?.setRunnable(progressTask)
        timerTask?.setRunTimeHistory(0, Long.MAX_VALUE)
    }

    fun startTimer() {
        if (paused) {
            requestIncentive(false, 5)
            return
        }
        // Stops when there is no stage data, or when the stage total has reached the profit cap.
        if (coinsResult == null || step == 0 || profit == 0 || getMaxProfit() <= total) {
            return
        }
        if (isRunning) {
            return
        }
        if (isBlocked) {
            // 被拦截阶段不开始计时
            return
        }
        // isRunning is set only with a bound task, so a call without one leaves the guard open for
        // the next call.
        if (timerTask != null) {
            isRunning = true
        }
        Analytics.logEvent(10039)
        timerTask?.startRun()
        for (listener in listeners) {
            listener.showHand()
        }
    }

    /**
     * Order matters here. Stop the task, show the reward if any was earned, submit the captured
     * amount, and only then reset the run time.
     */
    fun stopTimer() {
        if (isRunning.not()) {
            return
        }
        if (timerTask != null) {
            isRunning = false
        }
        timerTask?.stopRun()
        for (listener in listeners) {
            listener.showReward(computeProgress() > 0)
        }
        submitCoins()
        onRunFinished()
    }

    /**
     * Because the event is sticky and delivered on the main thread, a login posted before the
     * first access of this object still triggers a fresh fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(msg: String?) {
        if ("LOGIN_SUCCESS" == msg) {
            incentiveCount = 0
            requestIncentive(false, 1)
            RewardCoinManager.refresh(true)
        }
    }
}
