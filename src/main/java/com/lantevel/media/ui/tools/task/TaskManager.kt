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

/**
 * 单一任务提交回调，封装一次性校验与引导流程。
 */
internal class PostTaskCallback(
    private val task: TasksItem,
    private val payload: Any?,
    private val activity: BaseActivity,
    private val withdraw: Boolean,
) : HttpClient.HeaderCallback<PostTaskResultResponse> {
    override fun fillHeaders(params: HashMap<String, Any>): HashMap<String, Any> {
        // Only type 5 sends "data", and only when the payload is a FeedItem; type, taskId and
        // group are always sent.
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

    override fun onSuccess(response: PostTaskResultResponse?) {
        // Success and error both stamp the guard time and free the task id, so the task can be
        // submitted again.
        ClickGuard.lastRequestTime = System.currentTimeMillis()
        TaskManager.getRunningTaskIds().remove(task.id)
        TaskManager.applyTaskResult(task, response)
        var shown = false
        // For type 5, a guide shown here suppresses the withdraw guide dialog below.
        if (task.type == 5 && TaskManager.tryShowGuide(activity, 1)) {
            shown = true
        }
        // Missing count or condition both read as 0, so a response without data passes (0 >= 0);
        // count 2 with condition 3 does not.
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
            // A task with a withdraw config goes to withdrawal, otherwise to a reward claim; the
            // payload is passed as listener only if it is a RequestListener.
            if (withdraw) {
                if (task.withdrawConfig != null) {
                    TaskManager.requestWithdraw(activity, task, payload as? RequestListener)
                } else {
                    TaskManager.startTaskReward(activity, task, payload as? RequestListener)
                }
            }
        }
    }

    override fun onError(code: Int, message: String?, response: PostTaskResultResponse?) {
        ClickGuard.lastRequestTime = System.currentTimeMillis()
        TaskManager.getRunningTaskIds().remove(task.id)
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

    override fun onSuccess(body: GetTaskProfitResultResponse?) {
        ClickGuard.lastRequestTime = System.currentTimeMillis()
        TaskManager.getRunningTaskIds().remove(task.id)
        // Freeing the withdraw config id as well lets that config be requested again.
        if (task.withdrawConfig != null) {
            TaskManager.getWithdrawConfigIds().remove(task.withdrawConfig?.id)
        }
        val profit = body?.data
        // Only a response carrying data counts as a claim; otherwise the listener is never called
        // on success.
        if (body != null && profit != null) {
            TaskManager.applyTaskResult(task, null)
            listener?.onResult(true)
            TaskManager.showTaskProfit(activity, task, profit)
            EventBus.getDefault().post("REFRESH_TASK_LIST")
            // Event 30030 is logged only for positive task ids; "money" is "0" when there is no
            // withdraw config.
            if (task.id > 0) {
                Analytics.logEventWithBlock(30030) {
                    putString("type", task.id.toString())
                    putString("scene", TaskManager.getScene())
                    putString("gold", profit.profit.toString())
                    putString("money", task.withdrawConfig?.amount ?: "0")
                }
            }
        }
    }

    override fun onError(
        code: Int,
        message: String?,
        response: GetTaskProfitResultResponse?,
    ) {
        ClickGuard.lastRequestTime = System.currentTimeMillis()
        TaskManager.getRunningTaskIds().remove(task.id)
        if (task.withdrawConfig != null) {
            val withdrawConfig = task.withdrawConfig
            if (withdrawConfig != null) {
                TaskManager.getWithdrawConfigIds().remove(withdrawConfig.id)
            }
        }
        if (message != null) ToastUtil.showSimple(message)
        listener?.onResult(false)
    }
}

internal class ShowTextRunnable(
    private val activity: BaseActivity,
    private val text: Ref.ObjectRef<String>,
) : Runnable {
    override fun run() {
        // Reads the shared reference at run time, so a value set after posting is the one used.
        TaskManager.loadAdFor(activity, text.element)
    }
}

internal class TaskMessageHandler(
    private val activity: BaseActivity,
    private val task: TasksItem,
    private val listener: RequestListener?,
    private val text: String?,
) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        // 1001 carries the account text in obj; 1002 clears the pending guide when arg1 is 1, and
        // only arg1 0 triggers the guide ad check.
        if (message.what == 1001) {
            val messageText = message.obj.toString()
            TaskManager.requestWithdrawAccount(activity, messageText, task, listener, text)
        } else if (message.what == 1002) {
            TaskManager.setGuidePending(message.arg1 != 1)
            TaskManager.setDialogShowing(false)
            if (message.arg1 == 0) {
                TaskManager.checkGuideAd(activity)
            }
        }
        // Every message is reported as handled, including unknown codes.
        return true
    }
}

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
        // Platform 4 gets the bank icon; every other platform gets the paytm mipmap.
        view.findViewById<ImageView>(R.id.iv_msg_icon).setImageResource(if (bindItem.platform == 4) R.mipmap.ic_bank_tip else R.mipmap.paytm)
        view.findViewById<TextView>(R.id.tv_msg_content).text =
            view.resources.getString(R.string.withdraw_msg_tip_content, showDialog)
        // The float window with this tag closes itself after 5 seconds, and the scoring guide
        // opens only after that.
        view.postDelayed({
            EasyFloat.dismiss(activity, tag)
            if (showScoringGuide) {
                GuideScoringPop.show(activity)
            }
        }, 5000L)
    }
}

/**
 * As a (Bundle) -> Unit it can be passed straight to bundle-building calls; it adds only the
 * "scene" key.
 */
internal class SceneEventParams(private val scene: String) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        fillBundle(bundle)
    }

    fun fillBundle(bundle: Bundle) {
        bundle.putString("scene", scene)
    }
}
