/*
 * Fills a Bundle with the task's id as "type" and its count as "number". invoke only forwards to
 * fillTaskBundle.
 */
package com.lantevel.media.ui.tools.task

import android.os.Bundle
import com.lantevel.media.model.response.TasksItem

class TaskCountBundle(private val task: TasksItem) : Function1<Bundle, Unit> {

    override fun invoke(b: Bundle) {
        fillTaskBundle(b)
    }

    fun fillTaskBundle(b: Bundle) {
        b.putString("type", task.id.toString())
        b.putString("number", task.count.toString())
    }
}
