/*
 * Shows one comment's avatar, text and liked state in a popup, and sends its actions through the
 * shared handler. refreshUI draws from item, both when the popup is created and whenever
 * refreshItem replaces item. The thumbs-up button sends message 10001 with the current item. The
 * report button dismisses this popup, sends message 20001 with the report popup, and then shows
 * that popup 100 ms later using this popup's callback.
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.text.Html
import android.view.View
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.lantevel.media.R
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.model.response.DetailReviewItem
import com.lantevel.media.widget.MySimpleDraweeView

@SuppressLint("ViewConstructor")
class CommentDetailPop(
    context: Context, var item: DetailReviewItem?, handler: SafeHandler
) : BottomSheetBehaviorPopView(context, handler) {

    /**
     * Built on the first report tap; its item is overwritten before each use, so the value
     * captured here does not stay in effect.
     */
    private val reportPop by lazy { ReportCommentPop(context, this.item, handler) }

    private fun refreshUI() {
        item?.apply {
            findViewById<MySimpleDraweeView>(R.id.sv_user_avatar)
                .setImageURI(this.member?.portrait ?: "")
            findViewById<TextView>(R.id.tv_comment).text =
                Html.fromHtml(this.content ?: "")
            // Selected only when liked equals 1; 0, any other value or null leaves it unselected.
            findViewById<TextView>(R.id.tv_thumbs_up).isSelected = this.liked == 1
        }
    }

    override fun onCreate() {
        refreshUI()
        // A no-op listener makes the content view clickable, so taps on it are consumed there
        // instead of reaching the views behind it.
        getChildAt(0).setOnClickListener(NoOpClickListener)
        val thumbsUpTextView = findViewById<TextView>(R.id.tv_thumbs_up)
        thumbsUpTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val msg = Message()
                msg.what = 10001
                msg.obj = item
                handler.sendMessage(msg)
            }

        })
        findViewById<TextView>(R.id.tv_report).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //report
                this@CommentDetailPop.dismiss()
                reportPop.item = item
                val msg = Message()
                msg.what = 20001
                msg.obj = reportPop
                handler.sendMessage(msg)
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        XPopup.Builder(context)
                            .hasShadowBg(false)
                            .setPopupCallback(popupInfo?.xPopupCallback)
                            .asCustom(reportPop)
                            .show()
                    }
                }, 100L)
            }

        })
    }

    fun refreshItem(item: DetailReviewItem?) {
        this.item = item
        refreshUI()
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.pop_video_comment
    }

}
