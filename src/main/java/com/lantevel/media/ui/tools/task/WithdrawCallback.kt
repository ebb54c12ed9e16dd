/*
 * Handles the reply to a withdrawal request for a task and routes the user to the next step.
 * fillHeaders sends the bound platform (5 when there is no bind item), the amount and the config
 * id. Success and error both stamp the withdraw time and release the config and task ids from
 * TaskManager's sets. Success also clears the pending withdraw task, reports true, shows the
 * withdraw tip and branches on task type. Errors report false and choose a toast, dialog or reward
 * flow by API code.
 */
package com.lantevel.media.ui.tools.task

import com.lantevel.media.R
import com.lantevel.media.api.HttpClient
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.model.response.DrawMoneyBindsItem
import com.lantevel.media.model.response.RequestListener
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.model.response.WithdrawConfig
import com.lantevel.media.model.response.WithdrawResponse
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.pop.GuideMoneyGiftPopForLogin
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class WithdrawCallback(private val item: DrawMoneyBindsItem?, private val config: WithdrawConfig?, private val task: TasksItem, private val activity: BaseActivity, private val listener: RequestListener?) : HttpClient.HeaderCallback<WithdrawResponse> {
    override fun fillHeaders(params: HashMap<String, Any>): HashMap<String, Any> {
        // Empty strings are sent for amount and configId when no config is given.
        params["platform"] = item?.platform ?: 5
        params["amount"] = config?.amount ?: ""
        params["configId"] = config?.id ?: ""
        return params
    }

    override fun onSuccess(withdrawResponse: WithdrawResponse?) {
        ClickGuard.lastWithdrawTime = System.currentTimeMillis()
        TaskManager.withdrawConfigIds.remove(config!!.id)
        TaskManager.runningTaskIds.remove(task.id)
        TaskManager.pendingWithdrawTask = null
        val withdrawResponseData = withdrawResponse?.data
        // Without response data nothing further runs, not even the listener, though the ids are
        // already released.
        if (!activity.isDestroyed && withdrawResponseData != null) {
            listener?.onResult(true)
            TaskManager.showWithdrawTip(activity, config!!.id.toString(), withdrawResponseData.amount ?: "", task.type != 2)
            Analytics.logEventWithBlock(40009) {
                putString("scene", "1")
                putString("money", withdrawResponseData.amount ?: "")
                putString("withdrawid", config!!.id.toString())
            }
            if (task.group == 5) {
                PrefsUtil.put(activity, "HAS_SHOWN_TASKPOP_WITHDRAW_GUIDE", true)
            }
            // Example: a type 7 task with id 12 goes to startTaskReward and returns, so it gets
            // neither the list refresh nor event 30030.
            if (task.id > 0L) {
                when (task.type) {
                    15 -> {
                        task.displayAmount = withdrawResponseData.amount
                        TaskManager.showTaskProfit(activity, task, null)
                    }
                    // A type 2 task shows the login gift pop only when no listener was passed,
                    // then falls through to the refresh and the event.
                    2 -> if (listener == null) {
                        GuideMoneyGiftPopForLogin.show4(activity, task)
                    }
                    else -> {
                        TaskManager.startTaskReward(activity, task, null)
                        return
                    }
                }
            }
            // Tasks with id 0 or less skip the refresh but still log event 30030.
            if (task.id > 0L) {
                EventBus.getDefault().post("REFRESH_TASK_LIST")
            }
            Analytics.logEventWithBlock(30030) {
                putString("type", task.id.toString())
                putString("scene", TaskManager.scene)
                putString("gold", "0")
                putString("money", config?.amount ?: "0")
            }
        }
    }

    override fun onError(apiCode: Int, apiMsg: String?, response: WithdrawResponse?) {
        ClickGuard.lastWithdrawTime = System.currentTimeMillis()
        TaskManager.withdrawConfigIds.remove(config!!.id)
        TaskManager.runningTaskIds.remove(task.id)
        // The ids are released before this check, so they are freed even when the activity is
        // gone.
        if (activity.isDestroyed) {
            return
        }
        listener?.onResult(false)

        when (apiCode) {
            200300 -> {
                ToastUtil.showBottom(activity, apiMsg)
            }
            200301 -> {
                TaskManager.showWithdrawDialog(activity, task)
            }
            // Splits again: 200200 toasts the raw message, 200304 restarts the task reward for
            // positive ids, and 401, 402 and 412 toast the message, or a generic failure text when
            // it is null.
            402, 412, 401, 200200, 200304 -> {
                if (apiCode == 200200) {
                    ToastUtil.showBottom(activity, apiMsg)
                } else if (apiCode == 200304) {
                    if (task.id > 0L) {
                        listener?.onResult(false)
                        TaskManager.startTaskReward(activity, task, null)
                    }
                } else {
                    ToastUtil.showBottom(activity, apiMsg ?: activity.getString(R.string.getdata_fail))
                }
            }
            else -> {
                ToastUtil.showBottom(activity, apiMsg)
            }
        }
    }
}
