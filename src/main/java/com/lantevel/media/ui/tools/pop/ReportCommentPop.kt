package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.view.View
import com.lantevel.media.R
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.model.response.DetailReviewItem

/**
 * The report reasons for one comment. A reason closes the sheet and posts 20003 with the comment
 * and the reason's index (0 to 4) as arg1.
 */
@SuppressLint("ViewConstructor")
class ReportCommentPop(context: Context, var item: DetailReviewItem?, handler: SafeHandler) :
    BottomSheetBehaviorPopView(context, handler) {

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_pop_report_select
    }

    override fun onCreate() {
        getChildAt(0).setOnClickListener(NoOpClickListener)
        findViewById<View>(R.id.iv_close_pop).setOnClickListener { dismiss() }
        arrayOf(R.id.tv_item_00, R.id.tv_item_01, R.id.tv_item_02, R.id.tv_item_03, R.id.tv_item_04).forEachIndexed { i, id ->
            findViewById<View>(id).setOnClickListener {
                dismiss()
                handler.sendMessage(Message.obtain(null, 20003, i, 0, item))
            }
        }
    }
}
