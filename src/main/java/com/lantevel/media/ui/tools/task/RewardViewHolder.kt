package com.lantevel.media.ui.tools.task

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lantevel.media.model.response.TasksItem

/**
 * The task bubble of the floating coin view: a text line built in code over the top of the view,
 * with the task's name and progress. It takes the same clicks as the coin.
 */
class RewardViewHolder(itemView: View) {
    private val bubbleView = TextView(itemView.context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(0xCCFF6A00.toInt())
        textSize = 9f
        maxLines = 2
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    init {
        (itemView as? ViewGroup)?.addView(bubbleView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun getClickView(): View = bubbleView

    /** Shows the task, or hides the bubble when there is none. */
    fun show(task: TasksItem?) {
        bubbleView.text = task?.let { "${it.name} ${it.count}/${it.condition}" }
        bubbleView.visibility = if (task == null) View.GONE else View.VISIBLE
    }
}
