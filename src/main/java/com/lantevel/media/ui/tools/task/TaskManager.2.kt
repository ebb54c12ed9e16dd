/*
 * Coordinates the task-reward flow from one shared object: it indexes the server task list by
 * type, routes taps to the right action, posts task progress and reward claims through MediaApi,
 * and drives withdrawals, ad playback and guide dialogs. Progress runs executeTask →
 * PostTaskCallback → updateTaskFromResult, which copies server fields into the same TasksItem and
 * then reselects the current task. A reward claim runs startTaskReward → TaskProfitCallback →
 * showTaskProfit, and a withdrawal runs requestWithdraw → WithdrawCallback. The sets
 * runningTaskIds and withdrawConfigIds drop a repeated request while one is in flight, and the
 * callbacks empty them again; flags such as type13Pending or notificationPending are set before
 * the user leaves for a webview or system settings and are read on return by refreshOnReturn or
 * runPendingTasks. setTasks must run first, since it builds the per-type indexes the lookups read.
 */
package com.lantevel.media.ui.tools.task

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.d1
import com.blankj.utilcode.util.d_2
import com.blankj.utilcode.util.f_2
import com.blankj.utilcode.util.l_2
import com.blankj.utilcode.util.q1
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.SidePattern
import com.lantevel.media.R
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.ads.manager.MultiPriceAdManager
import com.lantevel.media.api.MediaApi
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.model.msg.FastPlayVideoMsg
import com.lantevel.media.model.msg.PlayHomeVideoMsg
import com.lantevel.media.model.response.BaseResponse
import com.lantevel.media.model.response.DrawMoneyBindsItem
import com.lantevel.media.model.response.GetTaskProfitResult
import com.lantevel.media.model.response.PostTaskResultResponse
import com.lantevel.media.model.response.RequestListener
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.model.response.VideoItem
import com.lantevel.media.model.response.WithdrawConfig
import com.lantevel.media.model.response.WithdrawResponse
import com.lantevel.media.ui.App
import com.lantevel.media.ui.activity.TransWebviewActivity
import com.lantevel.media.ui.activity.WebviewActivity
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.activity.login.NewLoginActivity
import com.lantevel.media.ui.tools.AppConstants
import com.lantevel.media.ui.tools.MigrationCache
import com.lantevel.media.ui.tools.TaskScheduler
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.dialog.PaytmAccountDialog
import com.lantevel.media.ui.tools.dialog.RewardAdDialog
import com.lantevel.media.ui.tools.pop.GetCoinSuccessPop
import com.lantevel.media.ui.tools.pop.GuideKYCInfoPop
import com.lantevel.media.ui.tools.pop.GuideMoneyGiftPop
import com.lantevel.media.ui.tools.pop.TaskSuccessPop
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/**
 * As a Kotlin object there is one instance per process, so every screen and callback reads and
 * writes the same flags, lists and id sets below; none of them is synchronized.
 */
object TaskManager {
    /**
     * Passed to startActivityForResult by openTaskWebview; refreshOnReturn ignores any other
     * request code, so a change here must be matched by the launching side.
     */
    const val REQUEST_CODE = 100
    /**
     * Set only by showTaskProfit, and only when a non-null profit result arrived for the task.
     */
    var lastTask: TasksItem? = null
    /**
     * Chosen by updateCurrentTask as the claimable (status 0) task; PostTaskCallback uses whether
     * it is null to decide if an error or tip toast is shown.
     */
    var currentTask: TasksItem? = null
    /**
     * Set by openNotificationSettings when notifications are off, read by runPendingTasks, and
     * cleared only when a type 11 result comes back with no data.
     */
    private var notificationPending = false
    private var type12Pending = false
    /**
     * Set by openTaskWebview when a type 13 task is opened while still in progress;
     * refreshOnReturn then checks the timer for that task on return.
     */
    private var type13Pending = false
    /**
     * Set by openTaskWebview for an in-progress type 14 task; refreshOnReturn runs that task once
     * the webview returns.
     */
    private var type14Pending = false
    /**
     * Read and always reset by handleType15Tasks, so it triggers at most one type 15 withdrawal
     * per set.
     */
    var type15Pending: Boolean = false
    /**
     * A type 16 task waiting for its video ad. PostTaskCallback checks it to decide whether to
     * play an ad before fetching profit, and FallbackAdLoadListener shows a load-failed toast
     * while it is set.
     */
    var pendingCoinTask : TasksItem? = null
    /**
     * The task parked behind the KYC guide or account dialog; cleared by resetState and by a
     * successful WithdrawCallback.
     */
    var pendingWithdrawTask : TasksItem? = null
    var guideType = 0
    var guidePending = false
    /**
     * -1 means the turntable still has to be fetched, a positive value opens the turntable URL
     * directly, and 0 does nothing (see checkGuideAd).
     */
    var guideAdState = -1
    /**
     * While true, showWithdrawDialog and handleKycVerified refuse to open a second
     * PaytmAccountDialog.
     */
    private var dialogShowing = false
    /**
     * Set true by loadVideoAd; both ad listeners reset it on error.
     */
    var adLoading = false
    /**
     * Marks an integral-wall ad attempt; ad failures show the check-in reward dialog only while it
     * is true. ShowTextRunnable and a successful withdrawal clear it.
     */
    var integralWallActive = false
    private var scene = ""
    /**
     * When true, updateCurrentTask(null) may pick the first claimable task for the bubble. It is
     * cleared once a video task (types 5..8) is shown and set again whenever a task completes.
     */
    var autoSelectNext = true

    /**
     * Stored by reference, so resetState's clear() also empties the list the caller passed to
     * setTasks. Null while work mode is off.
     */
    var taskList: ArrayList<TasksItem>? = null
    /**
     * Per task type, the ids of VideoItem ads already counted, so the same video cannot count
     * twice for one type. The same id may still count for another type.
     */
    val idsByType = SparseArray<HashSet<Any>>()
    /**
     * Each observer is posted the task when it completes; whether the list is empty also decides a
     * toast in PostTaskCallback.
     */
    val taskObservers = ArrayList<MutableLiveData<TasksItem>>()

    /**
     * Last count and condition per type. When several tasks share a type, the one later in the
     * list overwrites the earlier ones.
     */
    private val typeCounts = SparseIntArray()
    private val typeConditions = SparseIntArray()
    /**
     * Tasks grouped by type in list order; runFirstTaskOfType and updateCurrentTask read it.
     */
    private val tasksByType = SparseArray<ArrayList<TasksItem>>()
    /**
     * Ids with a count or profit request in flight. add() returns false for an id already present,
     * so a second tap is dropped until the callback removes the id.
     */
    private val runningTaskIds = HashSet<Long>()
    /**
     * Withdraw config ids with a withdraw or bind request in flight, reserved the same way as
     * runningTaskIds and released by WithdrawCallback and BindAccountCallback.
     */
    private val withdrawConfigIds = HashSet<Long>()

    /**
     * Leaves tasksByType, the type counts and both id sets untouched, so type lookups still see
     * the old tasks until the next setTasks.
     */
    fun resetState() {
        taskList?.clear()
        type12Pending = false
        notificationPending = false
        type14Pending = false
        type13Pending = false
        pendingWithdrawTask = null
        pendingCoinTask = null
        guideAdState = -1
    }

    /**
     * Priority is status 0 (claimable), then 2, then -1, each taken in list order; for statuses
     * [2, -1, 0] the third task is returned. A task with status 1 is never returned.
     */
    fun findNextTask(): TasksItem? {
        val list = taskList ?: return null
        return list.firstOrNull { it.finishStatus == 0 }
            ?: list.firstOrNull { it.finishStatus == 2 }
            ?: list.firstOrNull { it.finishStatus == -1 }
    }

    /**
     * guideType and guidePending are always reset at the end, so one armed guide is handled at
     * most once. Example: guideType 2, pending, guideAdState -1 requests the novice turntable, and
     * its callback opens the URL with scene "2".
     */
    fun checkGuideAd(context: Context) {
        val type = guideType
        if (type > 0 && guidePending) {
            if (guideAdState < 0) {
                MediaApi.getTurntableNovice(context, TurntableNoviceCallback(context, type))
            } else if (guideAdState > 0) {
                openTurntableUrl(context, type.toString())
                guideAdState = -1
            }
        }
        guideType = 0
        guidePending = false
    }

    /**
     * Picks the first task of the type whose status is neither 1 nor 0, i.e. still in progress. It
     * stops if this VideoItem was already counted for the type or if the task has reached its
     * target, e.g. count 3 with condition 3.
     */
    @JvmOverloads
    fun runFirstTaskOfType(type: Int, context: BaseActivity, ad: Any?, allowWebview: Boolean = false) {
        if (!MigrationCache.isWorkModeOn(context)) return
        if (isVideoShown(type, ad)) return
        val task = tasksByType.get(type)?.firstOrNull { it.finishStatus != 1 && it.finishStatus != 0 }
        if (task == null || task.count == task.condition) return
        executeTask(task, context, ad, allowWebview)
    }

    /**
     * The scene is stored before the null check, so it is updated even when no activity is given.
     */
    fun onTaskClick(activity: BaseActivity?, task: TasksItem, scene: String) {
        this.scene = scene
        if (activity == null) return

        // A group 4 task, or any task not yet claimable, opens its rule page when it has one, and
        // this happens before the claim branch; a status 0 task in group 4 with a ruleUrl
        // therefore opens the rule instead of claiming.
        if (task.group == 4 || task.finishStatus != 0) {
            if (!StringUtils.isEmptyText(task.ruleUrl)) {
                // handleScheme gets the URL first; the in-app WebviewActivity opens only if it
                // returns false.
                if (!ActivityUtils.handleScheme(activity, task.ruleUrl)) {
                    val bundle = Bundle()
                    bundle.putString("url", task.ruleUrl)
                    bundle.putString("title", task.name)
                    bundle.putInt("from", 1)
                    bundle.putString("taskid", "${task.id}")
                    ActivityUtils.startActivityWithBundle(activity, WebviewActivity::class.java, bundle)
                }
                return
            }
        }

        // Status 0 means ready to claim: without a withdraw config the reward profit is fetched,
        // with one a withdrawal is requested.
        if (task.finishStatus == 0) {
            Analytics.logEventWithBundle(30029, TaskSceneBundle(task))
            if (task.withdrawConfig == null) {
                startTaskReward(activity, task)
            } else {
                requestWithdraw(activity, task)
            }
            return
        }

        // Tasks that are not claimable are dispatched by type; a type not listed here does nothing
        // on tap.
        when (task.type) {
            2 -> if (task.withdrawConfig != null) requestWithdraw(activity, task)
            11 -> openNotificationSettings(activity)
            5, 7, 43 -> postFastPlayVideo()
            6 -> playRandomHomeVideo()
            13, 14 -> openTaskWebview(activity, task, scene)
            45, 46, 47, 48 ->
                openTaskWebview(activity, task, scene)
            15 -> {
                // Type 15 first needs a login of type typeTwo; otherwise the login screen opens
                // and no withdrawal is attempted.
                if (UserSession.getLoginType() != AppConstants.typeTwo) {
                    ActivityUtils.startActivity(activity, NewLoginActivity::class.java)
                } else if (task.withdrawConfig != null) {
                    requestWithdraw(activity, task)
                }
            }
            16 -> {
                // An unfinished type 16 task is parked in pendingCoinTask before the ad loads, so
                // PostTaskCallback and the ad listeners can find it. The ad position depends on
                // whether nextHeapTask is set, and a finished task only shows its tip.
                if (task.finishStatus != 1) {
                    pendingCoinTask = task
                    loadVideoAd(activity, if (task.nextHeapTask == null) "AD_POSITION_TASK_CORE_VIDEO" else "AD_POSITION_TIME_SCOPE_REWARD_VIDEO")
                } else {
                    ToastUtil.showAt(task.currentTips, Gravity.TOP, d1.b(260f))
                }
            }
            44 -> activity.checkPermissionAndInsertCalendarEvent(CalendarEventCallback(task, activity))
            49 -> showIntegralWall(activity)
        }
    }

    // region Task Execution API

    fun runPendingCoinTask(activity: BaseActivity) {
        // Cleared right after running so the parked task runs once; autoClaim true lets
        // PostTaskCallback claim the reward when the count completes.
        pendingCoinTask?.let { executeTask(it, activity, null, true) }
        pendingCoinTask = null
    }

    /**
     * Example: tasks a (type 5, count 1, cond 3), b (type 5, count 2, cond 3) and c (type 11) give
     * tasksByType {5: [a, b], 11: [c]} and typeCounts[5] = 2. With work mode off the list is
     * dropped but the old indexes are left in place.
     */
    fun setTasks(activity: BaseActivity, list: ArrayList<TasksItem>?) {
        if (!MigrationCache.isWorkModeOn(activity)) {
            taskList = null
            return
        }
        taskList = list
        typeCounts.clear()
        typeConditions.clear()
        tasksByType.clear()

        list?.forEach { task ->
            typeCounts.put(task.type, task.count)
            typeConditions.put(task.type, task.condition)
            var tasks = tasksByType.get(task.type)
            if (tasks == null) {
                tasks = arrayListOf()
                tasksByType.put(task.type, tasks)
            }
            tasks.add(task)
        }

        // handleType15Tasks runs first; updateCurrentTask(null) then picks the first claimable
        // task, if autoSelectNext allows it.
        handleType15Tasks(activity)
        updateCurrentTask(null)
    }

    @JvmOverloads
    fun requestWithdraw(activity: BaseActivity, task: TasksItem, callback: RequestListener? = null) {
        val kyc = GuideKYCInfoPop.isGuideEnabled()
        if (kyc && GuideKYCInfoPop.showIfNeeded(activity, Runnable { handleKycVerified(activity, task, callback) })) {
            pendingWithdrawTask = task
            return
        }
        GuideKYCInfoPop.dismiss()
        // Precondition: the task carries a withdraw config; onTaskClick and the other callers
        // check it before calling.
        val config = task.withdrawConfig!!
        // A config already in flight returns here; WithdrawCallback releases the id on both
        // outcomes.
        if (!withdrawConfigIds.add(config.id)) return

        val bind = UserSession.getDrawMoneyBind()
        MediaApi.postWithdraw(activity, WithdrawResponse::class.java,
            WithdrawCallback(bind, config, task, activity, callback))
    }

    /**
     * Reserves both the task id and, when present, its withdraw config id; TaskProfitCallback
     * releases the task id when the profit request ends.
     */
    fun startTaskReward(activity: BaseActivity, task: TasksItem, callback: RequestListener? = null) {
        if (!runningTaskIds.add(task.id)) return
        task.withdrawConfig?.let { if (!withdrawConfigIds.add(it.id)) return }
        MediaApi.postTaskGroupProfit(activity, TaskProfitCallback(task, callback, activity))
    }

    /**
     * Wraps a bare config in a new TasksItem so it can take the normal requestWithdraw path.
     */
    fun startWithdrawConfig(activity: BaseActivity, withdrawConfig: WithdrawConfig) {
        requestWithdraw(activity, TasksItem().apply { this.withdrawConfig = withdrawConfig })
    }

    /**
     * Returns true only if the last recorded time is older than the threshold and notifications
     * are off; a missing time reads as 0, which is always older. When the first lookup gives 0,
     * the PrefsUtil value is used instead and, if positive, passed back under the same key.
     */
    fun needNotificationReminder(activity: AppCompatActivity): Boolean {
        var lastTime = l_2.k().t("TIME_NOTIFICATION_TASK_DO", 0L) as Long
        if (lastTime == 0L) {
            val saved = PrefsUtil.get(activity, "TIME_NOTIFICATION_TASK_DO", 0L) as Long
            lastTime = saved
            if (saved > 0) { l_2.k().C("TIME_NOTIFICATION_TASK_DO", saved) }
        }
        // one week
        val threshold = System.currentTimeMillis() - 604800000L
        return lastTime < threshold && !NotificationManagerCompat.from(activity).areNotificationsEnabled()
    }

    /**
     * The type 13 key is built from the user id, a space and the task id, and has to match the key
     * that updateTaskFromResult resets. The stored value is taken in whole minutes: 180000 gives
     * 3, which meets a conditionTime of 3.
     */
    fun refreshOnReturn(activity: BaseActivity, requestCode: Int) {
        if (requestCode != REQUEST_CODE) return
        var refreshed = true
        if (type13Pending) {
            taskList?.firstOrNull { it.type == 13 && it.finishStatus != 1 }
                ?.let { task ->
                    var timestamp = l_2.k().t("TIME_GAME_TIME_TASK_TIME" + UserSession.getUserId() + " ${task.id}", 0L) as Long
                    if (timestamp == 0L) {
                        val saved = PrefsUtil.get(App.getInstance(), "TIME_GAME_TIME_TASK_TIME" + UserSession.getUserId() + " ${task.id}", 0L) as Long
                        timestamp = saved
                        if (saved > 0) { l_2.k().C("TIME_GAME_TIME_TASK_TIME" + UserSession.getUserId() + " ${task.id}", saved) }
                    }
                    if ((timestamp / 1000 / 60) >= task.conditionTime) {
                        executeTask(task, activity, null, true); refreshed = false
                    }
                }
        }
        if (type14Pending) {
            taskList?.firstOrNull { it.type == 14 && it.finishStatus != 1 }
                ?.let { executeTask(it, activity, null, true); refreshed = false }
        }
        // The refresh event is posted only when no task was executed here; an executed task
        // updates itself through its callback.
        if (refreshed) EventBus.getDefault().post("REFRESH_TASK_LIST")
    }

    /**
     * notificationPending is not cleared here; it stays set until a type 11 result with no data
     * arrives, while runningTaskIds stops a second request in flight.
     */
    fun runPendingTasks(activity: BaseActivity) {
        if (notificationPending && NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            taskList?.firstOrNull { it.type == 11 }?.let { executeTask(it, activity, null, true) }
        }
        if (type12Pending) {
            taskList?.firstOrNull { it.type == 12 && it.finishStatus != 1 }
                ?.let { executeTask(it, activity, null, true) }
            return
        }
    }

    /**
     * Works on a filtered copy, so taskList is not changed; only the first in-progress type 15
     * task is kept and withdrawn, and only if it has a config. The flag is cleared whether or not
     * anything ran.
     */
    fun handleType15Tasks(activity: BaseActivity) {
        if (type15Pending) {
            taskList?.filterTo(ArrayList()) { it.type == 15 }
                ?.also { keepFirstUnfinished(it) }
                ?.firstOrNull()?.let { task ->
                    if (task.withdrawConfig != null) requestWithdraw(activity, task)
                }
        }
        type15Pending = false
    }

    /**
     * Guides show only to users without binds whose trial has expired. Each id is rate-limited by
     * ClickGuard.isWithinInterval against a saved time, and guide ids 1 to 4 open the withdraw
     * dialog with types "4" to "7".
     */
    fun tryShowGuide(activity: BaseActivity?, guideId: Int): Boolean {
        if (activity == null ||
            UserSession.hasBinds ||
            !UserSession.isTrialExpired()) return false

        when (guideId) {
            1 -> {
                if (!ClickGuard.isWithinInterval(PrefsUtil.get(activity, "TIME_GUIDE_BIND_WATCH_VIDEO", 0L) as Long)) {
                    PrefsUtil.put(activity, "TIME_GUIDE_BIND_WATCH_VIDEO", System.currentTimeMillis())
                    guideType = 1
                    showWithdrawDialog(activity, null, null, "4")
                    return true
                }
            }
            2 -> {
                if (!ClickGuard.isWithinInterval(PrefsUtil.get(activity, "TIME_GUIDE_BIND_COINS_TASK", 0L) as Long)) {
                    PrefsUtil.put(activity, "TIME_GUIDE_BIND_COINS_TASK", System.currentTimeMillis())
                    guideType = 2
                    showWithdrawDialog(activity, null, null, "5")
                    return true
                }
            }
            3 -> {
                // The counter resets only when the gap since the previous call is past the
                // interval, because the saved time is refreshed on every call. Within one interval
                // the calls give counts 1, 2, 3, and only the second returns true.
                if (!ClickGuard.isWithinInterval(PrefsUtil.get(activity, "TIME_GUIDE_BIND_HOME_TASK_TAB", 0L) as Long)) {
                    PrefsUtil.put(activity, "COUNT_GUIDE_BIND_HOME_TASK_TAB", 0)
                }
                val count = (PrefsUtil.get(activity, "COUNT_GUIDE_BIND_HOME_TASK_TAB", 0) as Int) + 1
                PrefsUtil.put(activity, "COUNT_GUIDE_BIND_HOME_TASK_TAB", count)
                PrefsUtil.put(activity, "TIME_GUIDE_BIND_HOME_TASK_TAB", System.currentTimeMillis())
                if (count == 2) {
                    guideType = 3
                    showWithdrawDialog(activity, null, null, "6")
                    return true
                }
            }
            4 -> {
                // Same lookup as in needNotificationReminder: a 0 from the first store falls back
                // to PrefsUtil, and a positive value is passed back.
                var lastTime = l_2.k().t("TIME_GUIDE_BIND_START_APP", 0L) as Long
                if (lastTime == 0L) {
                    val saved = PrefsUtil.get(activity, "TIME_GUIDE_BIND_START_APP", 0L) as Long
                    lastTime = saved
                    if (saved > 0) { l_2.k().C("TIME_GUIDE_BIND_START_APP", saved) }
                }
                if (!ClickGuard.isWithinInterval(lastTime)) {
                    l_2.k().C("TIME_GUIDE_BIND_START_APP", System.currentTimeMillis())
                    guideType = 4
                    showWithdrawDialog(activity, null, null, "7")
                    return true
                }
            }
        }
        return false
    }

    /**
     * An empty list gives false. Otherwise true when every task has status 0 or 1: [0, 1] gives
     * true, [0, 2] gives false.
     */
    fun hasNoTasks(arrayList: ArrayList<TasksItem>): Boolean {
        if (arrayList.isEmpty()) return false
        return arrayList.firstOrNull { !(it.finishStatus == 1 || it.finishStatus == 0) } == null
    }

    /**
     * Returns a new list with types 5..8 and 11..15; the input is not changed, and null gives
     * null.
     */
    private fun filterTasks(tasks: ArrayList<TasksItem>?): ArrayList<TasksItem>? {
        return tasks?.filterTo(ArrayList()) { t -> t.type in 5..8 || t.type in 11..15 }
    }

    /**
     * Changes the list in place, leaving at most the first task whose status is neither 0 nor 1:
     * [1, 2, -1] becomes [2], and the list ends empty when none qualifies.
     */
    fun keepFirstUnfinished(list: ArrayList<TasksItem>?) {
        val selected = list?.firstOrNull { it.finishStatus != 0 && it.finishStatus != 1 }
        list?.clear()
        selected?.let { list?.add(it) }
    }

    /**
     * With a positive profit, guide 2 takes precedence over the result pop, which is chosen by
     * type. With no profit, only types 15 and 16 show displayAmount, and a non-numeric amount is
     * passed as null.
     */
    fun showTaskProfit(activity: BaseActivity, task: TasksItem, profit: GetTaskProfitResult?) {
        if (activity.isFinishing || activity.isDestroyed ||
            !MigrationCache.isWorkModeOn(activity)) return

        if (profit != null) lastTask = task

        if (profit != null && profit.profit > 0) {
            if (tryShowGuide(activity, 2)) return
            when (task.type) {
                11, 12, 13, 14 ->
                    TaskSuccessPop.show(activity, profit.profit, null, task.tips ?: activity.getString(R.string.task_success))
                16 ->
                    GetCoinSuccessPop.show(activity, profit.profit, null, task.tips ?: activity.getString(R.string.task_success))
                else -> RewardAdDialog(activity, "AD_POSITION_TASK_REWARD_BOTTOM_NATIVE", "AD_POSITION_TASK_REWARD_MORE_PROFIT", profit.profit, profit.profitAd)
            }
            return
        }

        if (!TextUtils.isEmpty(task.displayAmount)) {
            when (task.type) {
                15 -> TaskSuccessPop.show(activity, null, task.displayAmount?.toDoubleOrNull(), task.tips ?: activity.getString(R.string.task_success))
                16 -> GetCoinSuccessPop.show(activity, null, task.displayAmount?.toDoubleOrNull(), task.tips ?: activity.getString(R.string.task_success))
            }
        }
    }

    // endregion

    // region Internal helpers

    private fun executeTask(task: TasksItem, activity: BaseActivity, ad: Any?, autoClaim: Boolean = false) {
        // The ad is recorded before the request and is not removed on failure, so a failed count
        // still blocks that video from counting again for this type.
        if (!runningTaskIds.add(task.id)) return
        recordVideoShown(task.type, ad)
        MediaApi.postTaskGroupCount(activity, PostTaskCallback(task, ad, activity, autoClaim))
    }

    /**
     * The server fields are copied into the same TasksItem, so every list holding it sees the
     * change. A successful post with no data is taken as completion: the task becomes status 1,
     * observers are notified and the flag or timer for its type is reset.
     */
    private fun updateTaskFromResult(task: TasksItem, result: PostTaskResultResponse?) {
        val type = task.type
        result?.data?.let { data ->
            typeCounts.put(type, data.count)
            typeConditions.put(type, data.condition)
            task.apply {
                this.count = data.count
                this.condition = data.condition
                this.finishStatus = data.finishStatus
                this.withdrawConfig = data.withdrawConfig
                this.summary = data.summary
                this.guide = data.guide
            }
            if (data.finishStatus == 0) {
                Analytics.logEventWithBundle(30028, TaskCountBundle(data))
            }
        }

        if (result?.data == null) {
            task.finishStatus = 1
            autoSelectNext = true
            taskObservers.forEach { it.postValue(task) }

            when (type) {
                11 -> { notificationPending = false; l_2.k().C("TIME_NOTIFICATION_TASK_DO", System.currentTimeMillis()) }
                12 -> type12Pending = false
                13 -> { type13Pending = false; l_2.k().C("TIME_GAME_TIME_TASK_TIME" + UserSession.getUserId() + " ${task.id}", 0L) }
                14 -> type14Pending = false
            }
        }

        // The returned data item is used when present, otherwise the local task, so
        // updateCurrentTask sees the newest status.
        updateCurrentTask(result?.data ?: task)
    }

    /**
     * An explicit task is used only if it is claimable. Without one, the first claimable task is
     * picked, but only while autoSelectNext is true. The bubble shows only for types 5..8, yet
     * currentTask takes any chosen task.
     */
    private fun updateCurrentTask(task: TasksItem?) {
        if (tasksByType.size() == 0) {
            RewardCoinManager.bubble.setVisible(false)
            return
        }

        val nextTask = when {
            task != null -> task.takeIf { it.finishStatus == 0 }
            autoSelectNext -> taskList?.firstOrNull { it.finishStatus == 0 }
            else -> null
        }

        if (nextTask != null && nextTask.type in 5..8) {
            autoSelectNext = false
            RewardCoinManager.bubble.show(nextTask)
        } else {
            RewardCoinManager.bubble.setVisible(false)
        }

        currentTask = nextTask
    }

    /**
     * Only VideoItem ads are checked, each against its own type's set: id 7 recorded for type 5
     * does not block type 6, and any other kind of ad gives false.
     */
    private fun isVideoShown(type: Int, ad: Any?): Boolean {
        val id = when (ad) {
            is VideoItem -> ad.id
            else -> return false
        }
        return id != null && idsOfType(type).contains(id)
    }

    private fun recordVideoShown(type: Int, ad: Any?) {
        if (ad == null) return
        idsOfType(type).apply {
            when (ad) {
                is VideoItem -> ad.id?.let { add(it) }
            }
        }
    }

    /**
     * Creates and stores the set on first use, so the caller always gets a set it can add to.
     */
    private fun idsOfType(type: Int): HashSet<Any> =
        idsByType.get(type) ?: HashSet<Any>().also { idsByType.put(type, it) }

    /**
     * The list is shown before the play message is posted, in this order.
     */
    private fun postFastPlayVideo() {
        EventBus.getDefault().post("HOME_SHOW_VIDEO_LIST")
        EventBus.getDefault().post(FastPlayVideoMsg())
    }

    private fun playRandomHomeVideo() {
        EventBus.getDefault().post("HOME_SHOW_VIDEO_LIST")
        // Only entries with itemType 1 take part; with none, nothing is posted apart from the list
        // event.
        val videos = MigrationCache.getAvailableVideoList().filter { it.itemType == 1 }
        if (videos.isNotEmpty()) {
            // The index is floor(random × size). With 5 videos it falls in 0..4, and with
            // one video it is 0.
            videos.getOrNull((Math.random() * videos.size).toInt())?.let { video ->
                EventBus.getDefault().post(PlayHomeVideoMsg().apply { this.video = video; fromHome = true })
            }
        }
    }

    /**
     * A href that handleScheme accepts bypasses the webview, so no pending flag is set for it.
     * Otherwise the webview opens for a result with REQUEST_CODE, which routes its return to
     * refreshOnReturn.
     */
    private fun openTaskWebview(activity: BaseActivity, task: TasksItem, source: String) {
        if (ActivityUtils.handleScheme(activity, task.href)) return

        val bundle = Bundle().apply {
            putString("url", task.href)
            putString("title", task.name ?: "")
            putInt("from", 1)
            when (task.type) {
                14 -> {
                    // Pending is true only for an in-progress task (status not 0 or 1); a finished
                    // task clears any earlier flag.
                    type14Pending = task.finishStatus !in 0..1
                }
                13 -> {
                    type13Pending = task.finishStatus !in 0..1
                    putString("taskTimerId", task.id.toString())
                }
            }
        }
        ActivityUtils.startActivityForResult(activity, WebviewActivity::class.java, bundle, REQUEST_CODE)
    }

    /**
     * If the ad is not ready, nothing is loaded; after 2000 ms ShowTextRunnable hides the progress
     * dialog and, while the wall is still active, shows the check-in dialog.
     */
    private fun showIntegralWall(activity: BaseActivity) {
        integralWallActive = true
        activity.showProDialogCancel()
        val position = "AD_POSITION_COMMON_INTEGRAL_WALL"
        if (MultiPriceAdManager.getInstance().isAdReady(position)) {
            loadAd(activity, position)
        } else {
            Handler(Looper.getMainLooper()).postDelayed(ShowTextRunnable(activity, position), 2000)
        }
    }

    private fun loadAd(activity: BaseActivity, adPosition: String) {
        MultiPriceAdManager.getInstance().showAd(activity, adPosition, TaskAdLoadListener(activity, adPosition))
    }

    /**
     * Registers VideoRewardAdListener as the primary callback before showAd, which gets
     * FallbackAdLoadListener; both clear adLoading on error.
     */
    fun loadVideoAd(activity: BaseActivity, adType: String) {
        adLoading = true
        activity.showProDialogCancel()
        val adManager = MultiPriceAdManager.getInstance()
        adManager.setPrimaryCallback(VideoRewardAdListener(adType, activity))
        MultiPriceAdManager.getInstance().showAd(activity, adType, FallbackAdLoadListener(activity, adType))
    }

    /**
     * Runs from the KYC guide's Runnable. With a config, the gift pop is dismissed and the account
     * dialog opens once, guarded by dialogShowing; without one, the profit is claimed instead.
     */
    private fun handleKycVerified(activity: BaseActivity, task: TasksItem, remote: RequestListener?) {
        if (activity !is AppCompatActivity || activity.isFinishing) return
        if (task.withdrawConfig != null) {
            GuideMoneyGiftPop.dismiss()
            q1.c(300)
            if (dialogShowing) return
            dialogShowing = true
            pendingWithdrawTask = task
            PaytmAccountDialog(activity, SafeHandler(TaskMessageHandler(activity, task, remote, TaskType.DIALOG_KYC)), TaskType.DIALOG_KYC)
        } else {
            startTaskReward(activity, task, remote)
        }
    }

    /**
     * Acts only while notifications are off, and sets notificationPending so runPendingTasks can
     * finish type 11 on return. SDK 26+ and 21–25 open the app's notification page with different
     * extras, 19 opens app details, and any other version or any exception opens the general
     * settings.
     */
    @SuppressLint("InlinedApi")
    fun openNotificationSettings(activity: BaseActivity) {
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            notificationPending = true
            val info = activity.applicationInfo
            val context = activity.applicationContext
            val pkg = context.packageName
            val uid = info.uid

            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    val intent = Intent()
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("android.provider.extra.APP_PACKAGE", pkg)
                        intent.putExtra("android.provider.extra.CHANNEL_ID", uid)
                    } else {
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("app_package", pkg)
                        intent.putExtra("app_uid", uid)
                    }
                    activity.startActivity(intent)
                } else if (Build.VERSION.SDK_INT == 19) {
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.addCategory("android.intent.category.DEFAULT")
                    intent.data = Uri.parse("package:" + d_2.l())
                    activity.startActivity(intent)
                } else {
                    activity.startActivity(Intent("android.settings.SETTINGS"))
                }
            } catch (exception: Exception) {
                activity.startActivity(Intent("android.settings.SETTINGS"))
            }
        }
    }

    /**
     * If the config or its value is missing, nothing opens; a URL that handleScheme accepts is not
     * opened in TransWebviewActivity, which otherwise starts with no title bar.
     */
    private fun openTurntableUrl(context: Context, scene: String) {
        Analytics.logEventWithBundle(10087, SceneEventParams(scene))
        val config = UserSession.getCommonConfig(context, "DICT_NOVICE_TURNTABLE_H5_URL")
        config?.value?.takeIf { !ActivityUtils.handleScheme(context, it) }?.let { url ->
            ActivityUtils.startActivityWithExtras(context, TransWebviewActivity::class.java, Bundle().apply {
                putString("url", url)
                putBoolean("showTitleLin", false)
            })
        }
    }

    /**
     * With a task, its config id is reserved here (the task must carry a config);
     * BindAccountCallback releases it and then requests the withdrawal. Without a task only the
     * account is bound.
     */
    fun requestWithdrawAccount(
        activity: BaseActivity,
        account: String,
        task: TasksItem?,
        callback: RequestListener? = null,
        type: String = "1"
    ) {
        if (task != null) {
            val config = task.withdrawConfig!!
            if (!withdrawConfigIds.add(config.id)) return
        }
        MediaApi.postWithdrawBind(activity, BaseResponse::class.java,
            BindAccountCallback(account, task, activity, callback, type))
    }

    /**
     * A pending task given here replaces the parked one; null leaves any earlier parked task in
     * place.
     */
    fun showWithdrawDialog(activity: BaseActivity, pending: TasksItem?, callback: RequestListener? = null, type: String = "1") {
        if (activity.isFinishing || dialogShowing) return
        dialogShowing = true
        pending?.let { pendingWithdrawTask = it }
        PaytmAccountDialog(activity, SafeHandler(TaskMessageHandler(activity, pending, callback, type)), type)
    }

    // endregion

    fun showWithdrawTip(activity: AppCompatActivity, tag: String, data: String, forceShow: Boolean = true) {
        if (!MigrationCache.isWorkModeOn(activity) || activity.isFinishing) {
            return
        }
        GuideMoneyGiftPop.dismiss()
        q1.c(300)
        TaskScheduler.getInstance().reset()
        UserSession.getDrawMoneyBind()?.let { bind ->
            val platform = activity.getString(if (bind.platform == 4) R.string.bank else R.string.paytm)
            EasyFloat.with(activity)
                .setMatchParent(true)
                .setDragEnable(false)
                .setSidePattern(SidePattern.TOP)
                .setLayout(R.layout.layout_withdraw_msg_tip, WithdrawTipView(platform, bind, data, activity, tag, forceShow))
                .setGravity(48, 0, f_2.k())
                .setTag(tag)
                .show()
        }
    }

    // region Inner callbacks

    private class TaskAdLoadListener(val activity: BaseActivity, val adPosition: String) : OnAdLoadListener {
        /**
         * Cache and success both show the interstitial right away.
         */
        override fun onCache(adInfo: View?) {
            MultiPriceAdManager.getInstance().showInterstitialAd(activity, adPosition)
        }
        override fun onSuccess(adInfo: View?) {
            MultiPriceAdManager.getInstance().showInterstitialAd(activity, adPosition)
        }
        /**
         * On error the bubble is hidden, and the check-in dialog appears only for an integral-wall
         * attempt.
         */
        override fun onError(code: String?, message: String?) {
            RewardCoinManager.bubble.setVisible(false)
            if (integralWallActive) {
                Analytics.trackAdFail(adPosition)
                RewardAdDialogCheckin(activity, adPosition, TaskType.CHECK_IN_REWARD)
            }
        }
    }

    private class ShowTextRunnable(val activity: BaseActivity, val adPosition: String) : Runnable {
        /**
         * Runs 2000 ms after an unready integral-wall ad: it hides progress, shows the fallback
         * dialog if the wall is still active, and always ends the attempt.
         */
        override fun run() {
            if (!activity.isFinishing) activity.hideProDialog()
            if (integralWallActive) {
                Analytics.trackAdFail(adPosition)
                RewardAdDialogCheckin(activity, adPosition, TaskType.CHECK_IN_REWARD)
            }
            integralWallActive = false
        }
    }

    /**
     * Primary callback from loadVideoAd; its error only resets adLoading and leaves the progress
     * dialog to FallbackAdLoadListener.
     */
    private class VideoRewardAdListener(val adType: String, val activity: BaseActivity) : OnAdLoadListener {
        override fun onCache(adInfo: View?) { MultiPriceAdManager.getInstance().showInterstitialAd(activity, adType) }
        override fun onSuccess(adInfo: View?) { MultiPriceAdManager.getInstance().showInterstitialAd(activity, adType) }
        override fun onError(code: String?, message: String?) { TaskManager.adLoading = false }
    }

    private class FallbackAdLoadListener(val activity: BaseActivity, val adType: String) : OnAdLoadListener {
        override fun onCache(adInfo: View?) { MultiPriceAdManager.getInstance().showInterstitialAd(activity, adType) }
        override fun onSuccess(adInfo: View?) { MultiPriceAdManager.getInstance().showInterstitialAd(activity, adType) }
        /**
         * While a type 16 task waits, a failed load shows only a toast and returns, so
         * pendingCoinTask stays set and the bubble is not touched.
         */
        override fun onError(code: String?, message: String?) {
            TaskManager.adLoading = false
            if (!activity.isFinishing) activity.hideProDialog()
            if (TaskManager.pendingCoinTask != null) {
                ToastUtil.showAt(R.string.load_failed, Gravity.TOP, d1.b(260f))
                return
            }
            RewardCoinManager.bubble.setVisible(false)
            if (TaskManager.integralWallActive) {
                Analytics.trackAdFail(adType)
                RewardAdDialogCheckin(activity, adType, TaskType.CHECK_IN_REWARD)
            }
        }
    }

    private class PostTaskCallback(
        val task: TasksItem,
        val ad: Any?,
        val activity: BaseActivity,
        val autoClaim: Boolean
    ) : ResponseCallback<PostTaskResultResponse> {

        /**
         * Releasing the id lets the user retry the same task.
         */
        override fun onFailure(call: Call<PostTaskResultResponse>, t: Throwable) {
            Analytics.onEvent(AnalyticsKeys.EVENT_HTTP_COMMON, AnalyticsKeys.KEY_METHOD, "")
            NetUtils.onFailed(call, t, BaseManager.getInstance())
            TaskManager.runningTaskIds.remove(task.id)
        }

        override fun onSuccess(call: Call<PostTaskResultResponse>, response: Response<PostTaskResultResponse>) {
            // Released before any check, so every outcome frees the task for another request.
            TaskManager.runningTaskIds.remove(task.id)
            Analytics.logHttpResult("", response.body())
            if (!NetUtils.isSuccess(response, BaseManager.getInstance()) || response.body() == null) {
                // The server message is toasted only when no current task is set.
                if (TaskManager.currentTask == null) ToastUtils.showSimpleToast(response.body()?.retMsg)
                return
            }
            // A response whose body code is not 0 is dropped without a message.
            if (response.body()!!.code != 0) return

            val result = response.body()
            if (TaskManager.autoSelectNext) {
                RewardCoinManager.bubble.setVisible(false)
            }

            val hasReward = result?.data != null
            // handlePostSuccess runs before updateTaskFromResult, so inside it task still holds
            // its earlier fields while the response holds the new ones.
            if (hasReward) {
                handlePostSuccess(result!!)
                TaskManager.updateTaskFromResult(task, result)
            }

            // A reward is claimed only if the count made the task claimable and the type allows
            // it: type 15 only from a WebviewActivity or with autoClaim, types 11–14 and 16
            // always, others only with an ad and tips. Type 5 with a VideoItem and tips claims;
            // without the ad it goes to the toast branch.
            if (hasReward && result?.data?.finishStatus == 0 && when (task.type) {
                    15 -> activity is WebviewActivity || autoClaim
                    14, 11, 12, 13, 16 -> true
                    else -> ad != null && !TextUtils.isEmpty(task.tips)
                }) {
                // A waiting type 16 task first plays the task video ad; cache or success then
                // fetches the profit and an error goes to the withdraw fallback. pendingCoinTask
                // is cleared on both branches.
                if (TaskManager.pendingCoinTask != null) {
                    MultiPriceAdManager.getInstance().showAd(activity, AdPositions.TASK_SHOW_VIDEO, object : OnAdLoadListener {
                        override fun onCache(adInfo: View?) { fetchRewardProfit(result) }
                        override fun onSuccess(adInfo: View?) { fetchRewardProfit(result) }
                        override fun onError(code: String?, message: String?) { tryRewardFallback(result) }
                    }, true)
                } else {
                    tryRewardFallback(result)
                }
                TaskManager.pendingCoinTask = null
            } else if (result != null && TaskManager.taskObservers.isEmpty() &&
                TaskManager.currentTask != null) {
                ToastUtil.showAt(result.currentTips, Gravity.TOP, d1.b(260f))
            }

            Analytics.logEventWithBundle(AnalyticsKeys.EVENT_TASK_CLICK_COUNT, TaskClickBundle(task, activity))
        }

        private fun handlePostSuccess(response: PostTaskResultResponse?) {
            // The !! is reached only when the profit guide is on, because && stops at the first
            // false check.
            if (UserSession.getProfitGuide() != 0 && response!!.summary != null && !TextUtils.isEmpty(response.summary.reedemText)) {
                GuideMoneyGiftPop.showGuide(response.summary.reedemText.toString(), activity)
            } else {
                ToastUtil.showAt(response?.currentTips, Gravity.TOP, d1.b(260f))
            }

            if (task.type == 16) {
                Analytics.trackEventAppAds(AnalyticsKeys.EVENT_TASK_COIN_SHOW_COMPLETE, true)
                if (response?.data?.withdrawConfig != null) TaskManager.requestWithdraw(activity, task)
            }
        }

        private fun tryRewardFallback(response: PostTaskResultResponse?) {
            if (response?.data?.withdrawConfig != null) {
                // A missing, non-numeric or non-positive max reward ad count shows the no-ad
                // dialog instead of loading an ad.
                if ((UserSession.getTaskConfig(App.getInstance(), AppConstants.TASK_MAX_REWARD_AD_COUNT.toString())?.value?.toIntOrNull() ?: 0) <= 0) {
                    RewardNoAdDialog(activity, response.data?.summary).show()
                    return
                }
                MultiPriceAdManager.getInstance().setPrimaryCallback(FallbackVideoListener(activity, response.data!!))
                MultiPriceAdManager.getInstance().showAd(activity, AdPositions.TASK_SHOW_VIDEO, FallbackAdLoadListener(activity, AdPositions.TASK_SHOW_VIDEO), true)
            }
        }

        private fun fetchRewardProfit(response: PostTaskResultResponse?) {
            // The profit request passes this task; unlike TaskProfitCallback, the callback does
            // not touch runningTaskIds or the task's status.
            MediaApi.postTaskGroupProfit(activity, TaskProfitCallback3(task, response?.data?.withdrawConfig?.id, activity))
        }

        private class TaskProfitCallback3(
            val task: TasksItem,
            private val fallbackWithdrawId: Long?,
            val activity: BaseActivity
        ) : ResponseCallback<GetTaskProfitResult> {
            override fun onFailure(call: Call<GetTaskProfitResult>, t: Throwable) {
                Analytics.onEvent(AnalyticsKeys.EVENT_HTTP_COMMON, AnalyticsKeys.KEY_METHOD, "")
                NetUtils.onFailed(call, t, BaseManager.getInstance())
            }
            override fun onSuccess(call: Call<GetTaskProfitResult>, response: Response<GetTaskProfitResult>) {
                Analytics.logHttpResult("", response.body())
                if (NetUtils.isSuccess(response, BaseManager.getInstance())) {
                    // Only a positive profit shows anything, and guide 2 takes precedence over the
                    // reward dialog.
                    response.body()?.profit.takeIf { it!! > 0 }?.let {
                        GuideMoneyGiftPop.dismiss()
                        if (!TaskManager.tryShowGuide(activity, 2)) {
                            RewardAdDialog(activity, "AD_POSITION_TASK_REWARD_BOTTOM_NATIVE", "AD_POSITION_TASK_REWARD_MORE_PROFIT", it, response.body()?.profitAd)
                        }
                    }
                }
            }
        }

        private class FallbackVideoListener(val activity: BaseActivity, val responseData: TasksItem) : OnAdLoadListener {
            /**
             * Cache is treated exactly like success.
             */
            override fun onCache(adInfo: View?) { onSuccess(adInfo) }
            override fun onSuccess(adInfo: View?) {
                if (activity.isFinishing) return
                activity.hideProDialog()
                // With an ad view, the withdraw dialog opens with AutoLaunch; a null view shows
                // the no-ad dialog instead.
                adInfo?.let {
                    RewardWithdrawAdDialog(activity, "AD_POSITION_TASK_REWARD_BOTTOM_NATIVE", AutoLaunch(activity, responseData, TaskType.AUTO_WITHDRAW_LAUNCH), responseData)
                } ?: RewardNoAdDialog(activity, responseData.summary).show()
            }
            override fun onError(code: String?, message: String?) {
                RewardNoAdDialog(activity, responseData.summary).show()
                if (!activity.isFinishing) activity.hideProDialog()
            }
        }
    }

    private class TaskProfitCallback(
        val task: TasksItem,
        val remote: RequestListener?,
        val activity: BaseActivity
    ) : ResponseCallback<GetTaskProfitResult> {

        override fun onFailure(call: Call<GetTaskProfitResult>, t: Throwable) {
            Analytics.onEvent(AnalyticsKeys.EVENT_HTTP_COMMON, AnalyticsKeys.KEY_METHOD, "")
            NetUtils.onFailed(call, t, BaseManager.getInstance())
            // Releases the task id so the claim can be tried again.
            TaskManager.runningTaskIds.remove(task.id)
        }

        override fun onSuccess(call: Call<GetTaskProfitResult>, response: Response<GetTaskProfitResult>) {
            TaskManager.runningTaskIds.remove(task.id)
            Analytics.logHttpResult("", response.body())

            // A failed response only frees the id and leaves the task's status unchanged.
            if (!NetUtils.isSuccess(response, BaseManager.getInstance())) return

            TaskManager.handleType15Tasks(activity)

            // The task is marked done locally before the callbacks run, so both the task's init
            // callback and the remote listener see it finished.
            task.finishStatus = 1
            task.taskInitCallback?.onSuccess(response.body(), null)
            remote?.onSuccess(response.body(), null)
            task.summary = response.body()?.summary

            val profit = response.body()
            TaskManager.showTaskProfit(activity, task, profit)
        }
    }

    private class BindAccountCallback(
        val account: String,
        val task: TasksItem?,
        val activity: BaseActivity,
        private val callback: RequestListener?,
        val source: String
    ) : ResponseCallback<BaseResponse> {

        /**
         * On failure the stored account is cleared and the config id released, so a new bind can
         * start.
         */
        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            Analytics.onEvent(AnalyticsKeys.EVENT_HTTP_COMMON, AnalyticsKeys.KEY_METHOD, "")
            UserSession.setUserDrawAccount(null)
            NetUtils.onFailed(call, t, BaseManager.getInstance())
            task?.let { TaskManager.withdrawConfigIds.remove(it.withdrawConfig!!.id) }
        }

        override fun onSuccess(call: Call<BaseResponse>, response: Response<BaseResponse>) {
            Analytics.logHttpResult("", response.body())
            if (!NetUtils.isSuccess(response, BaseManager.getInstance())) {
                UserSession.setUserDrawAccount(null)
                task?.let { TaskManager.withdrawConfigIds.remove(it.withdrawConfig!!.id) }
                return
            }
            UserSession.setUserDrawAccount(account)
            // The id was reserved when this bind started, so it is released here first; otherwise
            // requestWithdraw would find it still held and return without withdrawing. Without
            // a task, no withdraw follows the bind.
            task?.let { TaskManager.withdrawConfigIds.remove(task.withdrawConfig!!.id) }
            // The withdrawal reuses the caller's listener, so it hears the withdraw result rather
            // than the bind result.
            task?.let { TaskManager.requestWithdraw(activity, it, callback) }
        }
    }

    private class TurntableNoviceCallback(val context: Context, val scene: Int) : ResponseCallback<TaskOfferWallItem> {
        /**
         * The URL opens on any success response, whatever its body; on failure nothing opens.
         */
        override fun onSuccess(call: Call<TaskOfferWallItem>, response: Response<TaskOfferWallItem>) {
            Analytics.logEventWithBundle(AnalyticsKeys.EVENT_TURNTABLE_NOVICE_LOAD, TurntableNoviceResultBundle(response))
            TaskManager.openTurntableUrl(context, scene.toString())
        }
        override fun onFailure(call: Call<TaskOfferWallItem>, t: Throwable) {}
    }

    private class WithdrawCallback(
        val bind: DrawMoneyBindsItem?,
        val config: WithdrawConfig,
        val task: TasksItem,
        val activity: BaseActivity,
        val callback: RequestListener?
    ) : ResponseCallback<WithdrawResponse> {

        override fun onFailure(call: Call<WithdrawResponse>, t: Throwable) {
            // Released first on both outcomes, so a repeat withdrawal is possible once this one
            // ends.
            TaskManager.withdrawConfigIds.remove(config.id)
            Analytics.logHttpResult("", null)
            NetUtils.onFailed(call, t, BaseManager.getInstance())
        }

        override fun onSuccess(call: Call<WithdrawResponse>, response: Response<WithdrawResponse>) {
            TaskManager.withdrawConfigIds.remove(config.id)
            Analytics.logHttpResult("", response.body())
            if (!NetUtils.isSuccess(response, BaseManager.getInstance())) return

            // A withdrawal made during an integral-wall attempt ends that attempt and hides its
            // progress dialog.
            if (TaskManager.integralWallActive) {
                TaskManager.integralWallActive = false
                activity.hideProDialog()
            }

            // Type 16 and types 11–14 show their own success pops with retAmount; the listed
            // TaskType values and every other type show AutoWithdrawSuccsssPop, which is told
            // whether the type is DIALOG_KYC.
            when (task.type) {
                16 ->
                    GetCoinSuccessPop.show(activity, response.body()!!.retAmount, null, response.body()!!.retMsg ?: activity.getString(R.string.withdrawal_success))
                12, 11, 13, 14 ->
                    TaskSuccessPop.show(activity, response.body()!!.retAmount, null, response.body()!!.retMsg ?: activity.getString(R.string.withdrawal_success))
                TaskType.POPUP_INTERACT, TaskType.GUIDE_APP, TaskType.WITHDRAW_VIDEO, TaskType.WEB_INTERNAL, TaskType.DIALOG_KYC ->
                    AutoWithdrawSuccsssPop(activity).show(response.body(), true, task.type == TaskType.DIALOG_KYC, callback)
                else -> {
                    if (response.body()!!.lotteryId == 0) {
                        AutoWithdrawSuccsssPop(activity).show(response.body(), true, task.type == TaskType.DIALOG_KYC, callback)
                    } else {
                        AutoWithdrawSuccsssPop(activity).show(response.body(), true, task.type == TaskType.DIALOG_KYC, callback)
                    }
                }
            }

            // For these four types the bind captured when the request started is stored, and a
            // group 4 task also posts the manual-withdraw event.
            if (task.type in listOf(TaskType.POPUP_INTERACT, TaskType.GUIDE_APP, TaskType.WITHDRAW_VIDEO, TaskType.WEB_INTERNAL)) {
                UserSession.setDrawMoneyBind(bind)
                if (task.group == 4) EventBus.getDefault().post(Constants.MANUAL_WITHDRAW_COMPLETE)
            }

            // Runs after every successful response, ending the KYC guide and clearing the parked
            // task.
            GuideKYCInfoPop.dismiss()
            TaskManager.pendingWithdrawTask = null
            if (task.type == TaskType.WEB_INTERNAL) EventBus.getDefault().post(Constants.POP_DIALOG_WITHDRAW)
        }
    }

    // endregion
}
