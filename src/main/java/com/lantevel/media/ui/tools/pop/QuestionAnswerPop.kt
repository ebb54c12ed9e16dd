/*
 * The popup can be created before its data arrives. refreshUI runs from onCreate and again from
 * setResult once the layout exists, so either order draws the result. It reuses QuestionPop's
 * selections and row helpers on the same listitem_interact layout. Each action row closes the
 * sheet before running its Runnable.
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.content.Context
import com.lantevel.media.R
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.model.response.CommitInteractionData
import com.lantevel.media.model.response.VideoInteractionItem2

/**
 * The outcome of an answer: each option with how many chose it (the member's choice and the right
 * answer marked), the coins it earned, and the buttons to double them (through a reward video)
 * and to share.
 */
@SuppressLint("ViewConstructor")
class QuestionAnswerPop(context: Context) : BottomSheetBehaviorPopView(context, SafeHandler()) {
    private var item: VideoInteractionItem2? = null
    private var data: CommitInteractionData? = null
    private var onDouble: Runnable? = null
    private var onShare: Runnable? = null

    override fun getPopupLayoutId(): Int {
        return R.layout.listitem_interact
    }

    override fun onCreate() {
        getChildAt(0).setBackgroundResource(R.color.white)
        // Taps on the sheet's content are consumed here instead of passing through.
        getChildAt(0).setOnClickListener(NoOpClickListener)
        refreshUI()
    }

    fun setResult(item: VideoInteractionItem2, data: CommitInteractionData, onDouble: Runnable, onShare: Runnable) {
        this.item = item
        this.data = data
        this.onDouble = onDouble
        this.onShare = onShare
        // A childCount of 0 means the layout is not inflated yet, and onCreate will draw the
        // result later.
        if (childCount > 0) refreshUI()
    }

    private fun refreshUI() {
        val item = item ?: return
        val data = data ?: return
        // selections empties the rows first, so calling refreshUI again does not duplicate them.
        val lin = QuestionPop.selections(this, item)
        (data.qas ?: data.votes)?.forEach {
            val row = QuestionPop.row(lin, "${it.answer}    ${it.choice}")
            // The right answer takes precedence, so an option that is both right and chosen gets
            // txt_F5A623.
            val color = if (it.right == 1) R.color.txt_F5A623 else if (it.choiced == 1) R.color.colorPrimary else R.color.txt_333333
            row.setTextColor(resources.getColor(color, null))
        }
        // A profit of 0 or less shows no doubling row; a vote (type 2) then gets a thank-you line
        // instead.
        if (data.profit > 0) {
            QuestionPop.row(lin, context.getString(R.string.got_extra_coins, "" + data.profit))
            // The profit is appended straight after the label, so a profit of 20 ends the text
            // with "20".
            QuestionPop.row(lin, context.getString(R.string.get_more_coins) + data.profit).setOnClickListener {
                dismiss()
                onDouble?.run()
            }
        } else if (item.type == 2) {
            QuestionPop.row(lin, context.getString(R.string.thanks_for_answer))
        }
        QuestionPop.row(lin, context.getString(R.string.share)).setOnClickListener {
            dismiss()
            onShare?.run()
        }
        QuestionPop.row(lin, context.getString(R.string.close)).setOnClickListener { dismiss() }
    }
}
