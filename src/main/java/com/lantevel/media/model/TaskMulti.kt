package com.lantevel.media.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lantevel.media.model.response.TasksGroup
import com.lantevel.media.model.response.TasksItem

/**
 * One row of the task list: a group header (0), a task (1, 2, 4, 7), a whole group (3) or the
 * footer (5). spanSize is its width in a row of 4.
 */
class TaskMultiItem(
    val type: Int,
    val task: TasksItem?,
    val group: TasksGroup?,
    val ui: TaskMultiUI? = null,
    val spanSize: Int = 4,
) : MultiItemEntity {
    override fun getItemType(): Int = type
}

/**
 * How a task row is drawn: as the first of its block, as the last, with a divider.
 */
class TaskMultiUI(val isFirst: Boolean, val isLast: Boolean = false, val divider: Boolean = false)
