package com.lantevel.media.ui.tools.task

import android.content.Context
import android.view.View
import com.lantevel.media.model.response.TasksItem

/**
 * The task bubble beside the floating coin timer. TaskManager shows the current task of types 5
 * to 8 in it or hides it; the bound RewardViewHolder draws it, and listeners (one per key) hear
 * whether it is shown.
 */
object RewardCoinManager {
    fun interface Listener {
        fun onBubbleChanged(isShow: Boolean)
    }

    val bubble = Bubble()
    private val listeners = LinkedHashMap<String, Listener>()
    private var holder: RewardViewHolder? = null

    /** Binds the coin view's holder and draws the current state on it. */
    fun bind(context: Context, view: View, holder: RewardViewHolder) {
        this.holder = holder
        refresh(bubble.task != null)
    }

    fun addListener(listener: Listener, key: String) {
        listeners[key] = listener
    }

    fun removeListener(key: String) {
        listeners.remove(key)
    }

    /** Draws the bubble again, shown only when asked and a task is held, and tells the listeners. */
    fun refresh(show: Boolean) {
        val shown = show && bubble.task != null
        holder?.show(if (shown) bubble.task else null)
        listeners.values.toList().forEach { it.onBubbleChanged(shown) }
    }

    class Bubble {
        var task: TasksItem? = null
            private set

        fun show(task: TasksItem) {
            this.task = task
            refresh(true)
        }

        /** Hiding drops the task. */
        fun setVisible(visible: Boolean) {
            if (!visible) task = null
            refresh(visible)
        }
    }
}
