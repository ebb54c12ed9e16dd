/*
 * Reacts to inserting a calendar event for a task: failure shows a toast, and success runs the
 * task through TaskManager.executeTask with no listener and the flag true.
 */
package com.lantevel.media.ui.tools.task

import com.lantevel.media.R
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.LoadCallback

class CalendarEventCallback(private val task: TasksItem, private val activity: BaseActivity) : LoadCallback {
    override fun onFail() {
        ToastUtil.showResource(activity, R.string.tip_insert_calendarevent_fail)
    }

    override fun onSuccess() {
        TaskManager.executeTask(task, activity, null, true)
    }
}
