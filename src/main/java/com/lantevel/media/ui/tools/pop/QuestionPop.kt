package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lantevel.media.R
import com.lantevel.media.cache.DisplayUtils
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.model.response.InteractionItem
import com.lantevel.media.model.response.VideoInteractionItem2

/**
 * One in-video question or vote with its options. Choosing an option closes the sheet and posts
 * 30001 with the OptionItem.
 */
@SuppressLint("ViewConstructor")
class QuestionPop(context: Context, var item: VideoInteractionItem2?, handler: SafeHandler) :
    BottomSheetBehaviorPopView(context, handler) {

    override fun getPopupLayoutId(): Int {
        return R.layout.listitem_interact
    }

    override fun onCreate() {
        getChildAt(0).setBackgroundResource(R.color.white)
        getChildAt(0).setOnClickListener(NoOpClickListener)
        refreshUI()
    }

    fun refreshItem(item: VideoInteractionItem2?) {
        this.item = item
        if (childCount > 0) refreshUI()
    }

    private fun refreshUI() {
        val item = item ?: return
        val lin = selections(this, item)
        body(item)?.options?.forEach { option ->
            row(lin, option.option).setOnClickListener {
                dismiss()
                handler.sendMessage(Message.obtain(null, 30001, option))
            }
        }
    }

    companion object {
        /** The question, vote or guess of an interaction. */
        @JvmStatic
        fun body(item: VideoInteractionItem2): InteractionItem? = item.qa ?: item.vote ?: item.guess

        /**
         * Shows the part of listitem_interact for the item's type (votes, or questions and the
         * rest) and returns its rows, emptied, with the question on the first one.
         */
        fun selections(pop: View, item: VideoInteractionItem2): LinearLayout {
            val vote = item.type == 2
            pop.findViewById<View>(R.id.qaLin).visibility = if (vote) View.GONE else View.VISIBLE
            pop.findViewById<View>(R.id.voteLin).visibility = if (vote) View.VISIBLE else View.GONE
            val lin = pop.findViewById<LinearLayout>(if (vote) R.id.voteSelectionsLin else R.id.selectionsLin)
            lin.removeAllViews()
            row(lin, body(item)?.question).setTypeface(null, Typeface.BOLD)
            return lin
        }

        fun row(lin: LinearLayout, text: CharSequence?): TextView {
            val row = TextView(lin.context)
            val dp8 = DisplayUtils.dp2px(8)
            row.setPadding(dp8, dp8, dp8, dp8)
            row.text = text ?: ""
            row.setTextColor(lin.resources.getColor(R.color.txt_333333, null))
            lin.addView(row)
            return row
        }
    }
}
