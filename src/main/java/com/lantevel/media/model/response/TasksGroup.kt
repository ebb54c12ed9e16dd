/*
 * Models one task group from a response, with display strings, an index and optional task lists.
 */
package com.lantevel.media.model.response

/**
 * Every field has a default; only type and heapTasks can change after construction.
 */
data class TasksGroup(
    val name: String = "",
    val summary: String = "",
    val icon: String = "",
    val background: String = "",
    val guide: String = "",
    val index: Int = 0,
    val tasks: ArrayList<TasksItem>? = null,

    var type: GroupType? = null,
    var heapTasks: ArrayList<TasksItem>? = null,
)
