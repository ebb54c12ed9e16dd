/*
 * Turns a task response into a flat list of typed list rows and keeps the parsed groups and tasks
 * in shared singleton state. loadTasks clears that state, admits each non-empty group with its
 * GroupType, sorts the groups, and filters and adjusts each group's tasks. It then collapses tasks
 * that share a heap value, copies the survivors into allTasks, stores some task JSON, hands the
 * tasks to TaskManager and builds the rows. Mode 0 emits rows per group; any other mode emits one
 * flat, re-sorted list of tasks marked for home display. buildItems, getAdVideoItems and
 * saveH5Urls read state that only loadTasks fills, so they should run after it.
 */
package com.lantevel.media.ui.tools.task

import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.keyIterator
import com.lantevel.media.ads.manager.MultiPriceAdManager
import com.lantevel.media.api.JsonUtils
import com.lantevel.media.cache.Logger
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.model.TaskMultiItem
import com.lantevel.media.model.TaskMultiUI
import com.lantevel.media.model.response.GroupType
import com.lantevel.media.model.response.TaskGroupList
import com.lantevel.media.model.response.TasksGroup
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.ui.App
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.pop.GuideMoneyGiftPop

object TaskListManager {
    /**
     * Set by loadTasks only when an AD_VIDEO group still has tasks after filtering; cleared by
     * clearAll.
     */
    var hasAdVideo = false
    val groupList: ArrayList<TasksGroup> = ArrayList()
    private val allTasks = ArrayList<TasksItem>()
    /**
     * True only when both the group list and the flat task list are empty.
     */
    fun isEmpty2() = groupList.isEmpty() && allTasks.isEmpty()

    /**
     * Set once when the object is first touched, so every load in the same process writes the same
     * "t" query value into image URLs.
     */
    var startTime = 0L

    init {
        startTime = System.currentTimeMillis()
    }


    /**
     * Groups that are null or have no tasks are skipped, so groupList only ever holds groups that
     * were non-empty when loaded.
     */
    private fun addGroup(group: TasksGroup?, type: GroupType) {
        group ?: return
        val list = group.tasks
        if (list.isNullOrEmpty()) return
        groupList.add(group)
        group.type = type
    }

    private fun clearAll() {
        groupList.clear()
        allTasks.clear()
        hasAdVideo = false
    }

    /**
     * Appends the rows for one group, or for the flat list when group is null, to multiItems. The
     * group type picks the view type and span size. In mode 0, every group except the first in an
     * "else" type gets a type 0 header row first.
     */
    private fun buildGroupItems(
        multiItems: ArrayList<TaskMultiItem>,
        group: TasksGroup?,
        list: ArrayList<TasksItem>,
        gIndex: Int,
        mode: Int
    ) {
        var hasHeader = false
        var spanSize = 4

        // Only used when group is null: task group 8 gives view type 2, 9 gives 4, anything else
        // gives 1.
        fun resolveViewType(task: TasksItem): Int {
            return when (task.group) {
                8 -> 2
                9 -> 4
                else -> 1
            }
        }

        val viewType: Int = when (group?.type) {
            GroupType.GAME, GroupType.QUIZ -> {
                // GAME and QUIZ groups become one type 3 row carrying the whole group, with no
                // per-task rows.
                multiItems.add(TaskMultiItem(3, null, group))
                return
            }
            GroupType.CHAIN_NOVICE_WITHDRAW -> {
                spanSize = 4
                hasHeader = false
                2
            }
            GroupType.STICK, GroupType.H5 -> {
                spanSize = 4
                hasHeader = false
                1
            }

            GroupType.CHIP -> {
                spanSize = 2
                hasHeader = false
                7
            }

            GroupType.AD_VIDEO -> {
                spanSize = 1
                hasHeader = false
                4
            }

            else -> {
                if (group != null && mode == 0 && gIndex != 0) {
                    multiItems.add(TaskMultiItem(0, null, group))
                    hasHeader = true
                }
                spanSize = 4
                1
            }
        }

        // The header row, if any, is already added at this point, so a group whose tasks were all
        // filtered out still leaves its header.
        if (list.isEmpty()) return
        if (list.size == 1) {
            val task = list[0]
            val currentViewType = if (group != null) {
                viewType
            } else {
                // 全局列表，強制根據 Type 判斷
                resolveViewType(task)
            }

            // The only row gets both the first-row flag (true unless a header precedes it) and the
            // last-row flag.
            val ui = TaskMultiUI(!hasHeader, true, false)
            multiItems.add(TaskMultiItem(currentViewType, task, group, ui, spanSize))
        } else {
            // Only the first and last rows carry a TaskMultiUI; middle rows pass null.
            for ((index, t) in list.withIndex()) {
                val ui = when (index) {
                    0 -> TaskMultiUI(!hasHeader)
                    list.size - 1 -> TaskMultiUI(false, true, false)
                    else -> null
                }

                val currentViewType = if (group != null) {
                    viewType
                } else {
                    resolveViewType(t)
                }

                multiItems.add(TaskMultiItem(currentViewType, t, group, ui, spanSize))
            }
        }
    }

    /**
     * Collapses tasks with the same non-zero heap to one per heap. The task kept is the first
     * seen, replaced by a later one whenever the kept one's isTimerCountDown(0) is false. Tasks of
     * one heap are linked through nextHeapTask in list order.
     */
    private fun mergeHeapTasks(group: TasksGroup, srcList: ArrayList<TasksItem>) {
        val hasHeapTasks = SparseArray<TasksItem>()
        val heapZeroTasks = ArrayList<TasksItem>()
        val tailHeapTasks = SparseArray<TasksItem>()
        var dirty = false
        for (tasksItem in srcList) {
            if (tasksItem.heap == 0) {
                heapZeroTasks.add(tasksItem)
            } else {
                // A second task on an already-seen heap marks the list dirty, which is the only
                // case where the list is rewritten.
                val item = hasHeapTasks[tasksItem.heap]
                if (item == null) {
                    hasHeapTasks.put(tasksItem.heap, tasksItem)
                } else {
                    //倒计时 已完成任务，要取最新的期数
                    if (!item.isTimerCountDown(0)) {
                        hasHeapTasks.put(tasksItem.heap, tasksItem)
                    }
                    dirty = true
                }
                val prev = tailHeapTasks[tasksItem.heap]
                if (prev != null) {
                    prev.nextHeapTask = tasksItem
                    tasksItem.nextHeapTask = tasksItem
                }
                tailHeapTasks.put(tasksItem.heap, tasksItem)
            }
        }
        // Example: heaps [0, 4, 7] leave the list and group.heapTasks untouched, while heaps [0,
        // 4, 4] rewrite it.
        if (!dirty) {
            //没有重复期数的，不做任何处理
            return
        }

        // The full uncollapsed list is kept on the group before srcList is rebuilt in place.
        val heapTasks = ArrayList<TasksItem>()
        group.heapTasks = heapTasks
        heapTasks.addAll(srcList)

        srcList.clear()
        srcList.addAll(heapZeroTasks)
        // SparseArray iterates keys in ascending order. For heaps [0, 4, 4, 9] the rebuilt list is
        // the heap-0 task, then the heap-4 pick, then the heap-9 task, before the index sort.
        for (index in hasHeapTasks.keyIterator()) {
            val item = hasHeapTasks[index]!!
            srcList.add(item)
        }
        // Negated key sorts by descending index.
        if (srcList.size > 1) {
            srcList.sortBy { -it.index }
        }
    }

    /**
     * Mode 0 builds rows per group from groupList; other modes build one ungrouped run from
     * allTasks.
     */
    fun buildItems(mode: Int): ArrayList<TaskMultiItem> {
        val multiItems = ArrayList<TaskMultiItem>()
        if (mode == 0) {
            for (gi in groupList.indices) {
                val group = groupList[gi]
                val list = group.tasks
                if (list != null) {
                    buildGroupItems(multiItems, group, list, gi, mode)
                }
            }
        } else {
            buildGroupItems(multiItems, null, allTasks, 0, mode)
        }

        // A type 5 row is appended at the end whenever the ad for that position is ready.
        if (MultiPriceAdManager.getInstance().isAdReady("AD_POSITION_TASK_PAGE_BOTTOM_NATIVE")) {
            multiItems.add(TaskMultiItem(5, null, null))
        }

        return multiItems
    }

    fun loadTasks(
        activity: BaseActivity,
        responseData: TaskGroupList,
        mode: Int = 0
    ): ArrayList<TaskMultiItem> {
        // All shared state is reset, so each call replaces the previous load rather than adding to
        // it.
        clearAll()

        addGroup(responseData.stick, GroupType.STICK)
        addGroup(responseData.withdraw, GroupType.WITHDRAW)
        addGroup(responseData.game, GroupType.GAME)
        addGroup(responseData.quiz, GroupType.QUIZ)
        addGroup(responseData.daily, GroupType.DAILY)
        addGroup(responseData.h5, GroupType.H5)

        addGroup(responseData.chain_novice_withdraw, GroupType.CHAIN_NOVICE_WITHDRAW)
        addGroup(responseData.ad_video, GroupType.AD_VIDEO)
        addGroup(responseData.chip, GroupType.CHIP)
        addGroup(responseData.novice, GroupType.NOVICE)

        // Groups are ordered by descending index, so the order of the addGroup calls above does
        // not fix display order.
        if (groupList.size > 1) {
            groupList.sortBy { -it.index }
        }

        for (group in groupList) {
            var list = group.tasks ?: continue
            when (group.type) {
                GroupType.CHAIN_NOVICE_WITHDRAW -> {
                    // After this call only the first task is used: it triggers GuideMoneyGiftPop
                    // and gets "t" appended to its icon and background.
                    TaskManager.keepFirstUnfinished(list)

                    val task = list.getOrNull(0)
                    if (task != null) {
                        GuideMoneyGiftPop.show(activity, task)
                        task.icon = StringUtils.setQueryParam(task.icon, "t", startTime.toString())
                        task.background =
                            StringUtils.setQueryParam(task.background, "t", startTime.toString())
                    }
                }

                GroupType.STICK -> {
                    // Sticky groups drop tasks of type 43, 5 and 7.
                    list.removeAll { it.type == 43 || it.type == 5 || it.type == 7 }
                }

                GroupType.CHIP -> {
                    for (task2 in list) {
                        task2.background =
                            StringUtils.setQueryParam(task2.background, "t", startTime.toString())
                    }
                }

                else -> {
                }
            }

            // Every group drops tasks with type above 49, logging each task's background as it is
            // checked.
            list.removeAll {
                Logger.log("pics: ${it.background}")
                it.type > 49
            }

            mergeHeapTasks(group, list)

            if (group.type == GroupType.AD_VIDEO && list.isNotEmpty()) {
                hasAdVideo = true
            }

            // allTasks collects tasks after per-group filtering and heap merging, but before
            // saveH5Urls filters the group lists.
            allTasks.addAll(list)
        }
        saveH5Urls(activity, mode)

        // TaskManager receives allTasks as it stands after saveH5Urls, which in non-zero modes has
        // been rebuilt from home-display tasks.
        TaskManager.setTasks(activity, allTasks)

        return buildItems(mode)
    }

    /**
     * Returns null when there is no AD_VIDEO group; otherwise one type 4 row per task, with no UI
     * flags.
     */
    fun getAdVideoItems(): List<TaskMultiItem>? {
        val group = groupList.find { it.type == GroupType.AD_VIDEO } ?: return null
        val list = group.tasks ?: return null
        return list.map {
            TaskMultiItem(
                4,
                it,
                group,
                null
            )
        }
    }

    /**
     * AD_VIDEO groups map to view type 4 and any other group to Int.MAX_VALUE; a null group or
     * null task list gives null.
     */
    fun convertGroup(group: TasksGroup?): List<TaskMultiItem>? {
        group ?: return null
        val viewType = if (group.type == GroupType.AD_VIDEO) {
            4
        } else {
            Int.MAX_VALUE
        }
        val list = group.tasks ?: return null
        return list.map { TaskMultiItem(viewType, it, group, null) }
    }

    /**
     * Filters tasks and stores JSON for task types 10 and 1 that have a rule URL. In modes other
     * than 0, it also rebuilds and re-sorts allTasks from tasks whose homeDisplay is 1.
     */
    fun saveH5Urls(activity: AppCompatActivity, mode: Int) {
        if (mode == 0) {
            //普通模式
            if (!TaskManager.needNotificationReminder(activity)) {
                //没有打开通知，过滤掉Reminder 任务
                for (group in groupList) {
                    val list = group.tasks ?: continue
                    list.removeAll {
                        it.type == 11
                    }
                }
            }
        } else {
            //首页模式
            allTasks.clear()
            // This removal also changes each group's own task list, not only the copy collected
            // into allTasks.
            for (group in groupList) {
                val list = group.tasks ?: continue
                list.removeAll {
                    it.homeDisplay != 1
                }
                allTasks.addAll(list)
            }

            if (allTasks.size > 1) {
                // Sort key, ascending: group 8 tasks come first at Int.MIN_VALUE. Types 8 and 14
                // use -homeIndex. Unfinished tasks (finishStatus 0) get very low keys, and
                // finished ones (finishStatus 1) sink to the end.
                fun key(item: TasksItem): Int {
                    return if (item.group == 8) {
                        Int.MIN_VALUE
                    } else if (item.type == 8
                        || item.type == 14
                    ) {
                        -item.homeIndex
                    } else {
                        if (item.finishStatus == 0) {
                            -2147383648 - item.homeIndex
                        } else if (item.finishStatus == 1) {
                            // Example: homeIndex 3 gives 2147483644 when finishStatus is 1, and
                            // -2147383651 when it is 0.
                            Int.MAX_VALUE - item.homeIndex
                        } else {
                            -item.homeIndex
                        }
                    }
                }
                allTasks.sortBy { key(it) }
            }
        }

        // When several tasks match a type, each write overwrites the previous one, so the last
        // matching task in allTasks is the one stored.
        for (task in allTasks) {
            when (task.type) {
                // Type 10 tasks with a rule URL are saved to preferences as JSON under
                // "CHECKIN_H5_URL".
                10 -> {
                    if (!TextUtils.isEmpty(task.ruleUrl)) {
                        val ctx: Context = App.instance
                        PrefsUtil.put(ctx, "CHECKIN_H5_URL", JsonUtils.toJson(task))
                    }
                }

                // Type 1 tasks with a rule URL are saved as JSON under "INVITE_H5_URL" in
                // CacheDoubleUtils instead of preferences.
                1 -> {
                    if (!TextUtils.isEmpty(task.ruleUrl)) {
                        val ctx: Context = App.instance
                        com.blankj.utilcode.util.CacheDoubleUtils.getInstance().put("INVITE_H5_URL", JsonUtils.toJson(task))
                    }
                }
            }
        }
    }
}
