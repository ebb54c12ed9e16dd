/*
 * Shows a task group passed in the intent. Each serialized task is wrapped as a type-1 item for
 * the adapter. A tap on a row, or on any child view in it, opens that task through TaskManager
 * with scene "2". When a started screen returns, TaskManager gets the request code so it can
 * refresh.
 */
package com.lantevel.media.ui.fragment.task

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lantevel.media.R
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.model.TaskMultiItem
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.adapter.HomeMultiTaskListAdapter
import com.lantevel.media.ui.tools.task.TaskManager

/**
 * The tasks of one group (extras "taskList", "name"), each opened as in the task list.
 */
class TaskTypeListActivity : BaseActivity() {
    private val adapter = HomeMultiTaskListAdapter(1)

    override fun getContentView() = R.layout.activity_task_type_list

    override fun initViews() {
        titleTv.text = intent.getStringExtra("name")
        leftIcon.setOnClickListener { finish() }
        @Suppress("UNCHECKED_CAST")
        val tasks = intent.getSerializableExtra("taskList") as? ArrayList<TasksItem> ?: arrayListOf()
        adapter.setNewData(tasks.mapTo(ArrayList()) { TaskMultiItem(1, it, null) })
        adapter.setOnItemClickListener { _, _, position -> click(position) }
        adapter.setOnItemChildClickListener { _, _, position -> click(position) }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@TaskTypeListActivity)
            // The this@ label is needed because inside apply, a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@TaskTypeListActivity.adapter
        }
    }

    private fun click(position: Int) {
        if (ClickGuard.isFastClick()) return
        // Taps that ClickGuard rejects are ignored, and a null item or task is skipped.
        adapter.getItem(position)?.task?.let { TaskManager.onTaskClick(this, it, "2") }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        TaskManager.refreshOnReturn(this, requestCode)
    }
}
