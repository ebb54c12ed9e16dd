/*
 * Handles the reply to a request that binds a withdrawal account for platform 5, then continues
 * into the withdrawal for the pending task. fillHeaders adds the platform and account to the
 * outgoing params. On success with a task, it stamps the withdraw click time, releases the task's
 * withdraw config id, stores a local bind record and calls TaskManager.requestWithdraw while the
 * activity lives. Both outcomes log an analytics event with the scene. Errors report false to the
 * listener and toast the server message.
 */
package com.lantevel.media.ui.tools.task

import com.lantevel.media.api.HttpClient
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.model.response.BaseResponse
import com.lantevel.media.model.response.DrawMoneyBindsItem
import com.lantevel.media.model.response.RequestListener
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.UserSession
import java.util.HashMap

class BindAccountCallback(private val account: String, private val task: TasksItem?, private val activity: BaseActivity, private val listener: RequestListener?, private val scene: String) : HttpClient.HeaderCallback<BaseResponse> {
    override fun fillHeaders(params: HashMap<String, Any>): HashMap<String, Any> {
        params["platform"] = 5
        params["account"] = account
        return params
    }

    override fun onSuccess(baseResponse: BaseResponse?) {
        task?.let {
            ClickGuard.lastWithdrawTime = System.currentTimeMillis()
            // Removed on both success and error, so the config id never stays in TaskManager's set
            // after this request ends.
            TaskManager.withdrawConfigIds.remove(task.withdrawConfig.id)
            val request_withdraw_info = DrawMoneyBindsItem()
            request_withdraw_info.platform = 5
            request_withdraw_info.name = "Paytm"

            UserSession.saveDrawMoneyBind(request_withdraw_info)

            if (!activity.isDestroyed) {
                TaskManager.requestWithdraw(activity, task, listener)
            }
        }
        Analytics.logEventWithBlock(40011) {
            putString("scene", scene)
            putString("type", "5")
            putString("account", account)
        }
    }

    override fun onError(i: Int, str: String?, baseResponse: BaseResponse?) {
        task?.let {
            ClickGuard.lastWithdrawTime = System.currentTimeMillis()
            TaskManager.withdrawConfigIds.remove(task.withdrawConfig.id)
        }
        // Called even with no task; on success the listener is reached only through
        // requestWithdraw.
        listener?.onResult(false)
        if (!activity.isDestroyed && str != null) {
            ToastUtil.showSimple(str)
        }
        Analytics.logEventWithBlock(10059) {
            putString("method", "5")
            putString("scene", scene)
            putString("type", i.toString())
        }
    }
}
