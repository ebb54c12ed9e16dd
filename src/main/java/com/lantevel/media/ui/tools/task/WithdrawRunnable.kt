/*
 * Wraps TaskManager.requestWithdraw for one activity, task and listener as a Runnable, so the
 * withdrawal can be posted or run later.
 */
package com.lantevel.media.ui.tools.task

import com.lantevel.media.model.response.RequestListener
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.ui.activity.base.BaseActivity

class WithdrawRunnable(private val activity: BaseActivity, private val task: TasksItem, private val listener: RequestListener?) : Runnable {
    override fun run() {
        TaskManager.requestWithdraw(activity, task, listener)
    }
}
