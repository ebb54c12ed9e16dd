/*
 * Runs the app's task flow: it reports task progress to the server, claims rewards, starts
 * withdrawals and shows the popups, guides and ads that go with them. TaskManager is a singleton
 * that keeps the task list, per-type lookups and pending flags, and the callback classes above
 * feed server results back into it. A task is first reported by executeTask. Its PostTaskCallback
 * updates the task and, when count has reached condition and auto-claim was asked for, goes on to
 * startTaskReward or requestWithdraw. runningTaskIds and withdrawConfigIds refuse a second request
 * for the same task or config while one is open, and PostTaskCallback and TaskProfitCallback
 * remove those ids again on both success and error.
 */
package com.lantevel.media.ui.tools.task

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.lantevel.media.R
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.api.HttpClient
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.model.response.DrawMoneyBindsItem
import com.lantevel.media.model.response.GetTaskProfitResultResponse
import com.lantevel.media.model.response.PostTaskResultResponse
import com.lantevel.media.model.response.RequestListener
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.dialog.TasklistPopDialog
import com.lantevel.media.ui.tools.feed.FeedItem
import com.lantevel.media.ui.tools.pop.GuideScoringPop
import java.util.HashMap
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.Gravity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CacheDoubleUtils
import com.blankj.utilcode.util.VibrateUtils
import com.lzf.easyfloat.enums.SidePattern
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.ads.manager.MultiPriceAdManager
import com.lantevel.media.api.MediaApi
import com.lantevel.media.model.msg.FastPlayVideoMsg
import com.lantevel.media.model.msg.PlayHomeVideoMsg
import com.lantevel.media.model.response.BaseResponse
import com.lantevel.media.model.response.GetTaskProfitResult
import com.lantevel.media.model.response.VideoItem
import com.lantevel.media.model.response.WithdrawConfig
import com.lantevel.media.model.response.WithdrawResponse
import com.lantevel.media.ui.App
import com.lantevel.media.ui.activity.TransWebviewActivity
import com.lantevel.media.ui.activity.WebviewActivity
import com.lantevel.media.ui.activity.login.NewLoginActivity
import com.lantevel.media.ui.tools.AppConstants
import com.lantevel.media.ui.tools.MigrationCache
import com.lantevel.media.ui.tools.TaskScheduler
import com.lantevel.media.ui.tools.dialog.PaytmAccountDialog
import com.lantevel.media.ui.tools.dialog.RewardAdDialog
import com.lantevel.media.ui.tools.pop.GetCoinSuccessPop
import com.lantevel.media.ui.tools.pop.GuideKYCInfoPop
import com.lantevel.media.ui.tools.pop.GuideMoneyGiftPop
import com.lantevel.media.ui.tools.pop.TaskSuccessPop

/**
 * 单一任务提交回调，封装一次性校验与引导流程。
 */
internal class PostTaskCallback(
    private val task: TasksItem,
    private val payload: Any?,
    private val activity: BaseActivity,
    private val withdraw: Boolean,
) : HttpClient.HeaderCallback<PostTaskResultResponse> {
    /**
     * Adds the task's type, id and group to the given map and returns it. Only for type 5 with a
     * FeedItem payload is the feed id also added under data, and a payload of any other class is
     * ignored here.
     */
    override fun fillHeaders(params: HashMap<String, Any>): HashMap<String, Any> {
        if (task.type == 5) {
            val feed = payload as? FeedItem
            if (feed != null) {
                params["data"] = feed.id
            }
        }
        params["type"] = task.type
        params["taskId"] = task.id
        params["group"] = task.group
        return params
    }

    /**
     * On success the task id is released and the task is updated from the response before any
     * guide or claim runs. This matters because a claim reads the withdraw config that
     * updateTaskFromResult has just copied onto the task.
     */
    override fun onSuccess(response: PostTaskResultResponse?) {
        // The request time for ClickGuard is stamped first, on success and error alike.
        ClickGuard.lastRequestTime = System.currentTimeMillis()
        TaskManager.runningTaskIds.remove(task.id)
        TaskManager.updateTaskFromResult(task, response)
        var shown = false
        // Type 5 tries guide 1 first, and a guide that shows suppresses the task list pop below.
        if (task.type == 5 && TaskManager.tryShowGuide(activity, 1)) {
            shown = true
        }
        // Count and condition both default to 0, so a response without data counts as reached (0
        // >= 0). With count 3 and condition 5 nothing further happens.
        if ((response?.data?.count
                ?: 0) >= (response?.data?.condition ?: 0)
        ) {
            if (!shown && !withdraw) {
                if (task.group == 5) {
                    if (UserSession.shouldShowWithdrawGuide(activity)) {
                        TasklistPopDialog.show(activity)
                    }
                }
            }
            // An auto-claim withdraws when the task now has a config and otherwise claims coins.
            // The payload is passed on only if it is a RequestListener, and null otherwise.
            if (withdraw) {
                if (task.withdrawConfig != null) {
                    TaskManager.requestWithdraw(activity, task, payload as? RequestListener)
                } else {
                    TaskManager.startTaskReward(activity, task, payload as? RequestListener)
                }
            }
        }
    }

    /**
     * Errors only release the task id and stamp the request time. The task itself keeps its old
     * values.
     */
    override fun onError(code: Int, message: String?, response: PostTaskResultResponse?) {
        ClickGuard.lastRequestTime = System.currentTimeMillis()
        TaskManager.runningTaskIds.remove(task.id)
    }
}

/**
 * 领取收益专用回调，处理失败 Toast 与统计。
 */
internal class TaskProfitCallback(
    private val task: TasksItem,
    private val listener: RequestListener?,
    private val activity: BaseActivity,
) : HttpClient.HeaderCallback<GetTaskProfitResultResponse> {
    override fun fillHeaders(params: HashMap<String, Any>): HashMap<String, Any> {
        params["type"] = task.type
        params["taskId"] = task.id
        params["group"] = task.group
        return params
    }

    /**
     * Both ids are released before the body is checked, so they are freed even when the body or
     * its data is null. In that case the listener is not called.
     */
    override fun onSuccess(body: GetTaskProfitResultResponse?) {
        ClickGuard.lastRequestTime = System.currentTimeMillis()
        TaskManager.runningTaskIds.remove(task.id)
        if (task.withdrawConfig != null) {
            TaskManager.withdrawConfigIds.remove(task.withdrawConfig?.id)
        }
        val profit = body?.data
        // On a usable result, updateTaskFromResult with null marks the task finished. Then the
        // listener gets true, the profit popup is shown and a list refresh is broadcast.
        if (body != null && profit != null) {
            TaskManager.updateTaskFromResult(task, null)
            listener?.onResult(true)
            TaskManager.showTaskProfit(activity, task, profit)
            EventBus.getDefault().post("REFRESH_TASK_LIST")
            // The analytics event is logged only for tasks with a positive id. money falls back to
            // "0" when the task has no withdraw config.
            if (task.id > 0) {
                Analytics.logEventWithBlock(30030) {
                    putString("type", task.id.toString())
                    putString("scene", TaskManager.scene)
                    putString("gold", profit.profit.toString())
                    putString("money", task.withdrawConfig?.amount ?: "0")
                }
            }
        }
    }

    /**
     * Releases both ids as the success path does, then shows the server message if there is one
     * and reports false to the listener.
     */
    override fun onError(
        code: Int,
        message: String?,
        response: GetTaskProfitResultResponse?,
    ) {
        ClickGuard.lastRequestTime = System.currentTimeMillis()
        TaskManager.runningTaskIds.remove(task.id)
        if (task.withdrawConfig != null) {
            val withdrawConfig = task.withdrawConfig
            if (withdrawConfig != null) {
                TaskManager.withdrawConfigIds.remove(withdrawConfig.id)
            }
        }
        if (message != null) ToastUtil.showSimple(message)
        listener?.onResult(false)
    }
}

/**
 * Holds the ad position in a Ref box and, when the delayed post from showIntegralWall runs, asks
 * loadAd to show that position.
 */
internal class ShowTextRunnable(
    private val activity: BaseActivity,
    private val text: Ref.ObjectRef<String>,
) : Runnable {
    override fun run() {
        TaskManager.loadAd(activity, text.element)
    }
}

/**
 * Handles messages from the SafeHandler given to PaytmAccountDialog. what 1001 carries the account
 * text in obj and binds it through requestWithdrawAccount with the stored task, listener and type.
 * what 1002 ends the dialog state: arg1 of 1 clears guidePending, any other value sets it, and
 * only arg1 of 0 goes on to checkGuideAd. Every message is reported as handled.
 */
internal class TaskMessageHandler(
    private val activity: BaseActivity,
    private val task: TasksItem?,
    private val listener: RequestListener?,
    private val text: String,
) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        if (message.what == 1001) {
            val messageText = message.obj.toString()
            TaskManager.requestWithdrawAccount(activity, messageText, task, listener, text)
        } else if (message.what == 1002) {
            TaskManager.guidePending = message.arg1 != 1
            TaskManager.dialogShowing = false
            if (message.arg1 == 0) {
                TaskManager.checkGuideAd(activity)
            }
        }
        return true
    }
}

/**
 * Fills the floating withdraw tip. The title gets the platform name, the icon is the bank one for
 * platform 4 and the paytm one otherwise, and the given text is formatted into the content string.
 * After 5000 ms the float with this tag is dismissed and, if asked, the scoring guide is shown
 * once.
 */
internal class WithdrawTipView(
    val items: String,
    private val bindItem: DrawMoneyBindsItem,
    private val showDialog: String,
    private val activity: AppCompatActivity,
    private val tag: String,
    private val showScoringGuide: Boolean,
) : OnInvokeView {
    override fun invoke(view: View) {
        view.findViewById<TextView>(R.id.tv_msg_title).text = items
        view.findViewById<ImageView>(R.id.iv_msg_icon).setImageResource(if (bindItem.platform == 4) R.mipmap.ic_bank_tip else R.mipmap.paytm)
        view.findViewById<TextView>(R.id.tv_msg_content).text =
            view.resources.getString(R.string.withdraw_msg_tip_content, showDialog)
        view.postDelayed({
            EasyFloat.dismiss(activity, tag)
            if (showScoringGuide) {
                GuideScoringPop.showGuideOnce(activity)
            }
        }, 5000L)
    }
}

/**
 * Serves as the bundle filler passed to Analytics.logEvent and puts the scene string under scene.
 */
internal class SceneEventParams(private val scene: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        fillBundle(bundle)
    }

    fun fillBundle(bundle: Bundle) {
        bundle.putString("scene", scene)
    }
}

object TaskManager {
    const val REQUEST_CODE = 100
    /**
     * Set by showTaskProfit to the last task whose profit result was non-null.
     */
    var lastTask: TasksItem? = null
    /**
     * The claimable task (status 0) chosen by updateCurrentTask, or null.
     */
    var currentTask: TasksItem? = null
    /**
     * The pending flags are set when the user is sent out to finish a task, in notification
     * settings or a webview, so that runPendingTasks or refreshOnReturn can report it on return.
     * They are cleared when that task's result comes back without data.
     */
    private var notificationPending = false
    private var type12Pending = false
    private var type13Pending = false
    private var type14Pending = false
    /**
     * Read by handleType15Tasks during setTasks, which always clears it.
     */
    var type15Pending: Boolean = false
    /**
     * Kept by onTaskClick for type 16 while its video ad plays. runPendingCoinTask reports it and
     * clears it.
     */
    var pendingCoinTask : TasksItem? = null
    var pendingWithdrawTask : TasksItem? = null
    /**
     * guideType and guidePending record which bind guide opened the account dialog and whether
     * checkGuideAd should follow up. checkGuideAd resets both.
     */
    var guideType = 0
    var guidePending = false
    /**
     * A value of -1 makes checkGuideAd ask the server, and a positive value opens the turntable
     * page directly and resets to -1. A value of 0 does nothing.
     */
    var guideAdState = -1
    /**
     * Keeps a second PaytmAccountDialog from opening. It is cleared when message 1002 is handled.
     */
    var dialogShowing = false
    var adLoading = false
    var integralWallActive = false
    var scene = ""
    /**
     * While true, updateCurrentTask may pick the first claimable task from the list by itself. It
     * turns off once a task of type 5 to 8 is shown in the bubble, and back on when a task
     * finishes.
     */
    var autoSelectNext = true

    var taskList: ArrayList<TasksItem>? = null
    /**
     * Per task type, the ids of videos already reported. runFirstTaskOfType uses them to skip a
     * video that was already counted.
     */
    val idsByType = SparseArray<HashSet<Any>>()
    /**
     * Each observer is posted the task that has just finished.
     */
    val taskObservers = ArrayList<MutableLiveData<TasksItem>>()

    /**
     * These are rebuilt from the list by setTasks, and the two counts also take the latest server
     * values in updateTaskFromResult. When several tasks share a type, the last one put wins in
     * typeCounts and typeConditions.
     */
    private val typeCounts = SparseIntArray()
    private val typeConditions = SparseIntArray()
    private val tasksByType = SparseArray<ArrayList<TasksItem>>()
    /**
     * Ids of tasks with a count or profit request in flight. A false result from add is how a
     * duplicate request is refused.
     */
    val runningTaskIds = HashSet<Long>()
    /**
     * Ids of withdraw configs with a withdraw, bind or profit request in flight, used the same
     * way.
     */
    val withdrawConfigIds = HashSet<Long>()

    /**
     * Clears the list in place and the pending state. The per-type maps, the id sets, guideType,
     * dialogShowing, type15Pending and currentTask keep their values.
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
     * Picks by status priority rather than by list order: the first task with status 0, else the
     * first with 2, else the first with -1. With statuses [2, -1, 0] it returns the third task,
     * and with only 1s it returns null.
     */
    fun findNextTask(): TasksItem? {
        val list = taskList ?: return null
        return list.firstOrNull { it.finishStatus == 0 }
            ?: list.firstOrNull { it.finishStatus == 2 }
            ?: list.firstOrNull { it.finishStatus == -1 }
    }

    /**
     * Acts only when a guide type is set and follow-up was asked for. Both values are cleared on
     * the way out in every case, so each call uses up the guide.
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

    @JvmOverloads
    fun runFirstTaskOfType(type: Int, context: BaseActivity, ad: Any?, allowWebview: Boolean = false) {
        if (!MigrationCache.isWorkModeOn(context)) return
        if (isVideoShown(type, ad)) return
        val task = tasksByType.get(type)?.firstOrNull { it.finishStatus != 1 && it.finishStatus != 0 }
        if (task == null || task.count == task.condition) return
        executeTask(task, context, ad, allowWebview)
    }

    /**
     * The scene is stored before the null check, so it changes even when nothing else happens.
     */
    fun onTaskClick(activity: BaseActivity?, task: TasksItem, scene: String) {
        this.scene = scene
        if (activity == null) return

        // Group 4 tasks and tasks not yet claimable open their rule page when they have one,
        // through its scheme if that can be handled and otherwise in WebviewActivity. Without a
        // rule URL they fall through to the checks below.
        if (task.group == 4 || task.finishStatus != 0) {
            if (!StringUtils.isEmptyText(task.ruleUrl)) {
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

        // Status 0 means ready to claim. The reward goes through startTaskReward, or through
        // requestWithdraw when the task carries a withdraw config.
        if (task.finishStatus == 0) {
            Analytics.logEvent(30029, TaskSceneBundle(task))
            if (task.withdrawConfig == null) {
                startTaskReward(activity, task)
            } else {
                requestWithdraw(activity, task)
            }
            return
        }

        // Any other status starts the action for the task's type, and types not listed do nothing.
        when (task.type) {
            2 -> if (task.withdrawConfig != null) requestWithdraw(activity, task)
            11 -> openNotificationSettings(activity)
            5, 7, 43 -> postFastPlayVideo()
            6 -> playRandomHomeVideo()
            13, 14 -> openTaskWebview(activity, task, scene)
            45, 46, 47, 48 ->
                openTaskWebview(activity, task, scene)
            // Type 15 needs the typeTwo login type. Without it the login screen opens instead of a
            // withdraw.
            15 -> {
                if (UserSession.getLoginType() != AppConstants.typeTwo) {
                    ActivityUtils.startActivity(activity, NewLoginActivity::class.java)
                } else if (task.withdrawConfig != null) {
                    requestWithdraw(activity, task)
                }
            }
            // An unfinished type 16 task is parked as pendingCoinTask while a reward video plays,
            // and the time-scope position is used when the task has a next heap task. A finished
            // one only shows its tips near the top.
            16 -> {
                if (task.finishStatus != 1) {
                    pendingCoinTask = task
                    loadVideoAd(activity, if (task.nextHeapTask == null) "AD_POSITION_TASK_CORE_VIDEO" else "AD_POSITION_TIME_SCOPE_REWARD_VIDEO")
                } else {
                    ToastUtil.showAt(task.currentTips, Gravity.TOP, SizeUtils.dp2px(260f))
                }
            }
            44 -> activity.checkPermissionAndInsertCalendarEvent(CalendarEventCallback(task, activity))
            49 -> showIntegralWall(activity)
        }
    }

    // region Task Execution API

    fun runPendingCoinTask(activity: BaseActivity) {
        // The parked task is reported with autoClaim on, so reaching its condition also claims it.
        // The field is cleared whether or not a task was parked.
        pendingCoinTask?.let { executeTask(it, activity, null, true) }
        pendingCoinTask = null
    }

    /**
     * With work mode off the list is dropped, but the per-type lookups keep their old contents.
     * Otherwise the list is kept by reference and the lookups are rebuilt from it, a pending type
     * 15 withdraw runs, and the current task is chosen again.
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

        handleType15Tasks(activity)
        updateCurrentTask(null)
    }

    @JvmOverloads
    fun requestWithdraw(activity: BaseActivity, task: TasksItem, callback: RequestListener? = null) {
        val kyc = GuideKYCInfoPop.isKycWithDrawLocked()
        if (kyc && GuideKYCInfoPop.showKycHintIfLocked(activity, Runnable { handleKycVerified(activity, task, callback) })) {
            pendingWithdrawTask = task
            return
        }
        GuideKYCInfoPop.refreshKycLockState()
        val config = task.withdrawConfig!!
        if (!withdrawConfigIds.add(config.id)) return

        val bind = UserSession.getDrawMoneyBind()
        MediaApi.postWithdraw(activity, WithdrawResponse::class.java,
            WithdrawCallback(bind, config, task, activity, callback))
    }

    /**
     * A task already in flight, or one whose withdraw config is in flight, is refused before the
     * profit request is sent.
     */
    fun startTaskReward(activity: BaseActivity, task: TasksItem, callback: RequestListener? = null) {
        if (!runningTaskIds.add(task.id)) return
        task.withdrawConfig?.let { if (!withdrawConfigIds.add(it.id)) return }
        MediaApi.postTaskGroupProfit(activity, TaskProfitCallback(task, callback, activity))
    }

    fun startWithdrawConfig(activity: BaseActivity, withdrawConfig: WithdrawConfig) {
        // Wraps a bare withdraw config in a new TasksItem so that it takes the same withdraw path
        // as a task.
        requestWithdraw(activity, TasksItem().apply { this.withdrawConfig = withdrawConfig })
    }

    /**
     * Returns true only when the last notification task time is more than a week old, or was never
     * stored (0), and notifications are still off.
     */
    fun needNotificationReminder(activity: AppCompatActivity): Boolean {
        // The CacheDoubleUtils store is read first. If it holds 0, the PrefsUtil value is used and copied into
        // CacheDoubleUtils, so later reads find it there.
        var lastTime = CacheDoubleUtils.getInstance().getSerializable("TIME_NOTIFICATION_TASK_DO", 0L) as Long
        if (lastTime == 0L) {
            val saved = PrefsUtil.get(activity, "TIME_NOTIFICATION_TASK_DO", 0L) as Long
            lastTime = saved
            if (saved > 0) { CacheDoubleUtils.getInstance().put("TIME_NOTIFICATION_TASK_DO", saved) }
        }
        // one week
        val threshold = System.currentTimeMillis() - 604800000L
        return lastTime < threshold && !NotificationManagerCompat.from(activity).areNotificationsEnabled()
    }

    /**
     * Only results for REQUEST_CODE are handled. A pending type 14 task is reported as soon as the
     * user comes back. When no task is reported here, a list refresh is broadcast instead.
     */
    fun refreshOnReturn(activity: BaseActivity, requestCode: Int) {
        if (requestCode != REQUEST_CODE) return
        var refreshed = true
        if (type13Pending) {
            taskList?.firstOrNull { it.type == 13 && it.finishStatus != 1 }
                ?.let { task ->
                    var timestamp = CacheDoubleUtils.getInstance().getSerializable("TIME_GAME_TIME_TASK_TIME" + UserSession.getUserId() + " ${task.id}", 0L) as Long
                    if (timestamp == 0L) {
                        val saved = PrefsUtil.get(App.getInstance(), "TIME_GAME_TIME_TASK_TIME" + UserSession.getUserId() + " ${task.id}", 0L) as Long
                        timestamp = saved
                        if (saved > 0) { CacheDoubleUtils.getInstance().put("TIME_GAME_TIME_TASK_TIME" + UserSession.getUserId() + " ${task.id}", saved) }
                    }
                    // The stored value is divided by 1000 and then by 60 and compared with
                    // conditionTime. For example, 300000 gives 5, which meets a conditionTime of
                    // 5, while 240000 gives 4 and does not.
                    if ((timestamp / 1000 / 60) >= task.conditionTime) {
                        executeTask(task, activity, null, true); refreshed = false
                    }
                }
        }
        if (type14Pending) {
            taskList?.firstOrNull { it.type == 14 && it.finishStatus != 1 }
                ?.let { executeTask(it, activity, null, true); refreshed = false }
        }
        if (refreshed) EventBus.getDefault().post("REFRESH_TASK_LIST")
    }

    /**
     * A notification task is reported only once the user has turned notifications on, and a
     * pending type 12 task whenever its flag is set. Both flags stay set until a result without
     * data clears them.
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
     * Narrows the type 15 tasks to the first one whose status is not 0 or 1 and withdraws it if it
     * has a config. The flag is cleared even when no such task is found.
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
     * Guides show only to users without binds whose trial has expired. Guides 1, 2 and 4 open the
     * account dialog at most once per ClickGuard interval and store the time, and each shown guide
     * sets guideType and passes its own dialog type string.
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
                // Guide 3 counts visits and starts the count again when the last visit is outside
                // the interval. The first visit gives 1, a second visit within the interval gives
                // 2 and shows the guide, and a third gives 3 and does not.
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
                // Same fallback read as needNotificationReminder, but the new time is written only
                // to the CacheDoubleUtils store.
                var lastTime = CacheDoubleUtils.getInstance().getSerializable("TIME_GUIDE_BIND_START_APP", 0L) as Long
                if (lastTime == 0L) {
                    val saved = PrefsUtil.get(activity, "TIME_GUIDE_BIND_START_APP", 0L) as Long
                    lastTime = saved
                    if (saved > 0) { CacheDoubleUtils.getInstance().put("TIME_GUIDE_BIND_START_APP", saved) }
                }
                if (!ClickGuard.isWithinInterval(lastTime)) {
                    CacheDoubleUtils.getInstance().put("TIME_GUIDE_BIND_START_APP", System.currentTimeMillis())
                    guideType = 4
                    showWithdrawDialog(activity, null, null, "7")
                    return true
                }
            }
        }
        return false
    }

    /**
     * An empty list gives false. Otherwise it is true only when every task has status 0 or 1, so
     * [1, 0] gives true and [1, 2] gives false.
     */
    fun hasNoTasks(arrayList: ArrayList<TasksItem>): Boolean {
        if (arrayList.isEmpty()) return false
        return arrayList.firstOrNull { !(it.finishStatus == 1 || it.finishStatus == 0) } == null
    }

    /**
     * Keeps types 5 to 8 and 11 to 15 inclusive in a new list, and null stays null.
     */
    private fun filterTasks(tasks: ArrayList<TasksItem>?): ArrayList<TasksItem>? {
        return tasks?.filterTo(ArrayList()) { t -> t.type in 5..8 || t.type in 11..15 }
    }

    /**
     * Replaces the list's contents in place with at most one task, the first whose status is not 0
     * or 1. The list becomes empty when there is no such task.
     */
    fun keepFirstUnfinished(list: ArrayList<TasksItem>?) {
        val selected = list?.firstOrNull { it.finishStatus != 0 && it.finishStatus != 1 }
        list?.clear()
        selected?.let { list?.add(it) }
    }

    /**
     * Returns early for a finishing or destroyed activity or when work mode is off. A positive
     * profit first gives way to guide 2. After that, types 11 to 14 and 16 show a success pop and
     * every other type shows the reward ad dialog.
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

    fun executeTask(task: TasksItem, activity: BaseActivity, ad: Any?, autoClaim: Boolean = false) {
        if (!runningTaskIds.add(task.id)) return
        recordVideoShown(task.type, ad)
        MediaApi.postTaskGroupCount(activity, PostTaskCallback(task, ad, activity, autoClaim))
    }

    /**
     * With data, the response values overwrite the task and the per-type counts. The task is then
     * chosen as current from that data, which is a TasksItem itself.
     */
    fun updateTaskFromResult(task: TasksItem, result: PostTaskResultResponse?) {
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
                Analytics.logEvent(30028, TaskCountBundle(data))
            }
        }

        // Without data, from a null response or from empty data alike, the task is taken as
        // finished: status 1, auto-selection back on, observers notified and the type's pending
        // flag cleared.
        if (result?.data == null) {
            task.finishStatus = 1
            autoSelectNext = true
            taskObservers.forEach { it.postValue(task) }

            when (type) {
                11 -> { notificationPending = false; CacheDoubleUtils.getInstance().put("TIME_NOTIFICATION_TASK_DO", System.currentTimeMillis()) }
                12 -> type12Pending = false
                // Writing 0 here makes the next read in refreshOnReturn fall back to the PrefsUtil
                // value for the same key.
                13 -> { type13Pending = false; CacheDoubleUtils.getInstance().put("TIME_GAME_TIME_TASK_TIME" + UserSession.getUserId() + " ${task.id}", 0L) }
                14 -> type14Pending = false
            }
        }

        updateCurrentTask(result?.data ?: task)
    }

    /**
     * With no tasks by type the bubble is hidden. A given task is used only if its status is 0.
     * With none given, the first status-0 task in the list is picked, but only while
     * autoSelectNext is set. Only types 5 to 8 appear in the bubble, and currentTask is set even
     * when the bubble is hidden.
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
     * Only VideoItem ads are checked, and any other ad, or none, counts as not shown.
     */
    private fun isVideoShown(type: Int, ad: Any?): Boolean {
        val id = when (ad) {
            is VideoItem -> ad.id
            else -> return false
        }
        return id != null && idsOfType(type).contains(id)
    }

    /**
     * Only VideoItem ids are stored, but a non-null ad of another class still creates the empty
     * set for the type.
     */
    private fun recordVideoShown(type: Int, ad: Any?) {
        if (ad == null) return
        idsOfType(type).apply {
            when (ad) {
                is VideoItem -> if (ad.id != null) add(ad.id)
            }
        }
    }

    /**
     * Creates the set on the first use of a type and stores it.
     */
    private fun idsOfType(type: Int): HashSet<Any> =
        idsByType.get(type) ?: HashSet<Any>().also { idsByType.put(type, it) }

    private fun postFastPlayVideo() {
        EventBus.getDefault().post("HOME_SHOW_VIDEO_LIST")
        EventBus.getDefault().post(FastPlayVideoMsg())
    }

    private fun playRandomHomeVideo() {
        EventBus.getDefault().post("HOME_SHOW_VIDEO_LIST")
        // Only items with itemType 1 are candidates. The list broadcast goes out even when there
        // are none.
        val videos = MigrationCache.getVideoList().filter { it.itemType == 1 }
        if (videos.isNotEmpty()) {
            // The index is floor(random × size). With 5 videos it falls in 0..4, and with
            // one video it is 0.
            videos.getOrNull((Math.random() * videos.size).toInt())?.let { video ->
                EventBus.getDefault().post(PlayHomeVideoMsg().apply { this.video = video; isFromHome = true })
            }
        }
    }

    /**
     * A href handled as a scheme ends here, so no pending flag is set. For types 13 and 14 the
     * flag is assigned from the status and is true only outside 0..1, which lets refreshOnReturn
     * report the task on return. Type 13 also passes its id as taskTimerId.
     */
    private fun openTaskWebview(activity: BaseActivity, task: TasksItem, source: String) {
        if (ActivityUtils.handleScheme(activity, task.href)) return

        val bundle = Bundle().apply {
            putString("url", task.href)
            putString("title", task.name ?: "")
            putInt("from", 1)
            when (task.type) {
                14 -> {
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

    private fun showIntegralWall(activity: BaseActivity) {
        // integralWallActive tells the ad listeners and the delayed runnable that a wall request
        // is open. If the ad is not ready, it is asked for again after 2000 ms, and the listener
        // acts only if the flag is still set.
        integralWallActive = true
        activity.showProDialogCancel()
        val position = "AD_POSITION_COMMON_INTEGRAL_WALL"
        if (MultiPriceAdManager.getInstance().isAdReady(position)) {
            loadAd(activity, position)
        } else {
            Handler(Looper.getMainLooper()).postDelayed(ShowTextRunnable(activity, Ref.ObjectRef<String>().apply { element = position }), 2000)
        }
    }

    /**
     * TaskAdLoadListener handles the result for this position.
     */
    fun loadAd(activity: BaseActivity, adPosition: String) {
        MultiPriceAdManager.getInstance().showAd(activity, adPosition, TaskAdLoadListener(activity, adPosition))
    }

    fun loadVideoAd(activity: BaseActivity, adType: String) {
        adLoading = true
        activity.showProDialogCancel()
        val adManager = MultiPriceAdManager.getInstance()
        // The primary callback is set before showAd, so it is in place when the ad loads. The load
        // listener clears adLoading on its first result.
        adManager.setPrimaryCallback(VideoRewardAdListener(adType, activity))
        MultiPriceAdManager.getInstance().showAd(activity, adType, FallbackAdLoadListener(activity, adType))
    }

    /**
     * Runs after KYC passes. A task with a withdraw config reopens the account dialog with the KYC
     * type unless one is already showing, and a task without one is claimed directly.
     */
    private fun handleKycVerified(activity: BaseActivity, task: TasksItem, remote: RequestListener?) {
        if (activity !is AppCompatActivity || activity.isFinishing) return
        if (task.withdrawConfig != null) {
            GuideMoneyGiftPop.dismiss()
            VibrateUtils.vibrate(300)
            if (dialogShowing) return
            dialogShowing = true
            pendingWithdrawTask = task
            PaytmAccountDialog(activity, SafeHandler(TaskMessageHandler(activity, task, remote, TaskType.DIALOG_KYC)), TaskType.DIALOG_KYC)
        } else {
            startTaskReward(activity, task, remote)
        }
    }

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
                    intent.data = Uri.parse("package:" + AppUtils.getAppPackageName())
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
     * Logs the scene, then opens the novice turntable URL from the common config, through its
     * scheme when that can be handled and otherwise in TransWebviewActivity without a title bar. A
     * missing config or value opens nothing.
     */
    fun openTurntableUrl(context: Context, scene: String) {
        Analytics.logEvent(10087, SceneEventParams(scene))
        val config = UserSession.getCommonConfig(context, "DICT_NOVICE_TURNTABLE_H5_URL")
        config?.value?.takeIf { !ActivityUtils.handleScheme(context, it) }?.let { url ->
            ActivityUtils.startActivityWithExtras(context, TransWebviewActivity::class.java, Bundle().apply {
                putString("url", url)
                putBoolean("showTitleLin", false)
            })
        }
    }

    /**
     * With a task, the task must carry a withdraw config whose id is not already in flight. With
     * no task, as when the dialog came from a bind guide, only the account is bound.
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
     * Opens only one account dialog at a time, and dialogShowing stays set until message 1002 is
     * handled. A given task becomes the pending withdraw task.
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
        VibrateUtils.vibrate(300)
        TaskScheduler.getInstance().reset()
        UserSession.getDrawMoneyBind()?.let { bind ->
            val platform = activity.getString(if (bind.platform == 4) R.string.bank else R.string.paytm)
            EasyFloat.with(activity)
                .setMatchParent(true)
                .setDragEnable(false)
                .setSidePattern(SidePattern.TOP)
                .setLayout(R.layout.layout_withdraw_msg_tip, WithdrawTipView(platform, bind, data, activity, tag, forceShow))
                .setGravity(Gravity.TOP, 0, BarUtils.getStatusBarHeight())
                .setTag(tag)
                .show()
        }
    }
}
