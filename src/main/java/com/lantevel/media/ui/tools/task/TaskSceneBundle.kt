/*
 * Fills a Bundle with the task id as "type" and TaskManager's current scene, read at call time, as
 * "scene".
 */
package com.lantevel.media.ui.tools.task

import android.os.Bundle
import com.lantevel.media.model.response.TasksItem

class TaskSceneBundle(private val task: TasksItem) : Function1<Bundle, Unit> {
    override fun invoke(b: Bundle) {
        fillTaskSceneBundle(b)
    }

    fun fillTaskSceneBundle(b: Bundle) {
        b.putString("type", task.id.toString())
        b.putString("scene", TaskManager.scene)
    }

}
