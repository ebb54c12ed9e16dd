/*
 * Holds ten task categories of a response, each an optional TasksGroup that may be null.
 */
package com.lantevel.media.model.response

/**
 * As a data class, equality compares all ten groups.
 */
data class TaskGroupList (
    val stick: TasksGroup?,
    val withdraw: TasksGroup?,
    val game: TasksGroup?,
    val quiz: TasksGroup?,
    val daily: TasksGroup?,
    val h5: TasksGroup?,
    val chain_novice_withdraw: TasksGroup?,
    val ad_video: TasksGroup?,
    val chip : TasksGroup?, // 碎片
    val novice : TasksGroup? // 新人任务
)
