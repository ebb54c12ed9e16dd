package com.lantevel.media.ui.adapter

import android.graphics.Color
import android.text.Html
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.lantevel.media.R
import com.lantevel.media.ad.AdCallback
import com.lantevel.media.ads.manager.MultiPriceAdManager
import com.lantevel.media.cache.DisplayUtils
import com.lantevel.media.model.TaskMultiItem
import com.lantevel.media.model.response.TasksItem
import org.greenrobot.eventbus.EventBus

/**
 * The task list of the Tasks tab (mode 1) and of the box popup (mode 2), rows built in code: a
 * group header (0), a task row (1, 2 and other types), a whole group that opens its own list (3),
 * a task cell of a quarter or half row (4, 7) and the bottom native ad (5). A finished task in its
 * cool-down shows the time left, which notifyAllTimerChange moves on.
 */
class HomeMultiTaskListAdapter(private val mode: Int) : BaseMultiItemQuickAdapter<TaskMultiItem, BaseViewHolder>(null) {
    /** The time (ms) the count-downs have run since the list was loaded. */
    private var runTime = 0L
    private val counting = HashSet<Long>()

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val c = parent.context
        val cell = viewType == 4 || viewType == 7
        val root = if (viewType == 5) FrameLayout(c).apply { id = R.id.adContainer } else LinearLayout(c).apply {
            orientation = if (cell) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            gravity = if (cell) Gravity.CENTER else Gravity.CENTER_VERTICAL
        }
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        root.setBackgroundColor(Color.WHITE)
        if (root !is LinearLayout) return createBaseViewHolder(root)
        val pad = DisplayUtils.dp2px(if (mode == 2) 10 else 12)
        root.setPadding(pad, pad, pad, pad)
        if (viewType != 0) {
            root.addView(SimpleDraweeView(c).apply { id = R.id.icon }, LinearLayout.LayoutParams(DisplayUtils.dp2px(40), DisplayUtils.dp2px(40)))
        }
        val texts = if (cell) root else LinearLayout(c).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, 0, pad, 0)
            root.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        texts.addView(TextView(c).apply { id = R.id.nameTv; textSize = 15f; setTextColor(c.resources.getColor(R.color.txt_333333)) })
        texts.addView(TextView(c).apply { id = R.id.desTv; textSize = 12f; setTextColor(c.resources.getColor(R.color.txt_999999)) })
        if (viewType != 0) {
            root.addView(TextView(c).apply {
                id = R.id.doDraw
                textSize = 13f
                gravity = Gravity.CENTER
                minWidth = DisplayUtils.dp2px(72)
                setPadding(pad, pad / 2, pad, pad / 2)
                setTextColor(c.resources.getColor(R.color.colorPrimary))
                setBackgroundResource(R.drawable.bg_corner_edge_ff5252_8)
            })
        }
        return createBaseViewHolder(root)
    }

    override fun convert(helper: BaseViewHolder, item: TaskMultiItem) {
        val task = item.task
        when {
            item.itemType == 5 -> showAd(helper.getView(R.id.adContainer))
            task == null -> {
                helper.setText(R.id.nameTv, item.group?.name ?: "")
                helper.setText(R.id.desTv, Html.fromHtml(item.group?.summary ?: ""))
                if (item.itemType == 0) return
                helper.getView<SimpleDraweeView>(R.id.icon).setImageURI(item.group?.icon)
                helper.setText(R.id.doDraw, R.string.go_on)
            }
            else -> {
                helper.getView<SimpleDraweeView>(R.id.icon).setImageURI(task.icon)
                helper.setText(R.id.nameTv, task.name ?: "")
                val progress = if (task.condition > 1) " (${task.count}/${task.condition})" else ""
                helper.setText(R.id.desTv, Html.fromHtml((task.summary ?: "") + progress))
                helper.setText(R.id.doDraw, buttonText(task))
                helper.addOnClickListener(R.id.doDraw)
            }
        }
    }

    private fun buttonText(task: TasksItem): String {
        val left = task.coolDownTime - task.lastIntervalTime - runTime / 1000
        return when {
            task.finishStatus == 1 && left > 0 -> String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
            task.finishStatus == 1 -> mContext.getString(R.string.signed)
            task.finishStatus == 0 && task.withdrawConfig != null -> mContext.getString(R.string.do_draw_grid)
            task.finishStatus == 0 -> "+" + (task.displayProfit ?: task.profit ?: "")
            else -> mContext.getString(R.string.go_on)
        }
    }

    private fun showAd(container: FrameLayout) {
        val position = "AD_POSITION_TASK_PAGE_BOTTOM_NATIVE"
        val ad = MultiPriceAdManager.getInstance().getAdItem(container.context, position) ?: return
        container.removeAllViews()
        MultiPriceAdManager.getInstance().directShowAdNoHolder(container.context, position, container, ad, object : AdCallback {
            override fun onSuccess() {}

            override fun onError() {}
        })
    }

    /**
     * Moves the count-downs to time (ms since the list loaded). Returns whether one still runs;
     * when one has run out the list is loaded again, its task being open anew.
     */
    fun notifyAllTimerChange(time: Long): Boolean {
        runTime = time
        var running = false
        var ended = false
        data.forEachIndexed { i, item ->
            val task = item.task ?: return@forEachIndexed
            if (task.finishStatus == 1 && task.isTimerCountDown(time)) {
                running = true
                counting.add(task.id)
            } else if (counting.remove(task.id)) {
                ended = true
            } else {
                return@forEachIndexed
            }
            notifyItemChanged(i + headerLayoutCount)
        }
        if (ended) EventBus.getDefault().post("REFRESH_TASK_LIST")
        return running
    }

    /** A new list is coming: its count-downs start from its own load time. */
    fun notifyProgressReset() {
        runTime = 0
        counting.clear()
    }

    /** Redraws the rows of this task; false when it is not in the list. */
    fun notifyTasksItemChange(task: TasksItem): Boolean {
        var found = false
        data.forEachIndexed { i, item ->
            if (item.task === task || item.task?.id == task.id) {
                found = true
                notifyItemChanged(i + headerLayoutCount)
            }
        }
        return found
    }
}
