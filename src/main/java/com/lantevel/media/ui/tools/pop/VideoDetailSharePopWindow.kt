/*
 * A single bottom sheet holds two panels: the share rows from layout_pop_report and the report
 * reasons from layout_pop_report_select. showReasons switches between them. Each action goes
 * through post, which closes the sheet and then sends the message. onDismiss switches back to the
 * share panel, so the sheet shows that panel again the next time it opens.
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.lantevel.media.R
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.model.Platform
import com.lantevel.media.toast.ToastUtil

/**
 * The detail's share sheet: share to an app (2004 with its Platform, or the app's not-installed
 * toast), copy the link (2003), not interested (2001) and report, whose reasons then take the
 * sheet's place and post 20002 with the reason's index as arg1. Every choice closes the sheet.
 */
@SuppressLint("ViewConstructor")
class VideoDetailSharePopWindow(context: Context, handler: SafeHandler) : BottomSheetBehaviorPopView(context, handler) {
    /**
     * Set in onCreate; calling showReasons before that throws, because the lateinit field is not
     * yet set.
     */
    private lateinit var reasons: View

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_dialog_share
    }

    /**
     * The sheet is dismissed before the message goes out; arg2 is always 0.
     */
    private fun post(what: Int, arg1: Int = 0, obj: Any? = null) {
        dismiss()
        handler.sendMessage(Message.obtain(null, what, arg1, 0, obj))
    }

    /** Shows the share rows, or only the report reasons. */
    private fun showReasons(show: Boolean) {
        (getChildAt(0) as ViewGroup).children.forEach { it.visibility = if ((it == reasons) == show) VISIBLE else GONE }
    }

    override fun onCreate() {
        val content = getChildAt(0) as ViewGroup
        content.setOnClickListener(NoOpClickListener)
        // With attachToRoot true the share rows are added directly. The reasons are inflated with
        // false and added by hand, so reasons holds their own root and not the parent.
        LayoutInflater.from(context).inflate(R.layout.layout_pop_report, content, true)
        reasons = LayoutInflater.from(context).inflate(R.layout.layout_pop_report_select, content, false)
        content.addView(reasons)
        // Only the share panel is visible at first.
        showReasons(false)
        // Each panel has its own close icon, and both dismiss the sheet.
        arrayOf(R.id.closeImg, R.id.iv_close_pop).forEach { findViewById<View>(it).setOnClickListener { dismiss() } }
        arrayOf(
            Triple(R.id.shareToFacebook, "facebook", R.string.cantfind_facebook),
            Triple(R.id.shareToMessenger, "messenger", R.string.cantfind_messenger),
            Triple(R.id.shareToWhatsapp, "whatsapp", R.string.cantfind_whatsapp),
            Triple(R.id.shareToTwitter, "twitter", R.string.cantfind_twitter)
        ).forEach { (id, name, notInstalled) ->
            findViewById<View>(id).setOnClickListener {
                val platform = Platform(name)
                // For an app that is not installed, only a toast is shown and the sheet stays
                // open.
                if (platform.isClientValid(context)) post(2004, obj = platform) else ToastUtil.showResource(context, notInstalled)
            }
        }
        findViewById<View>(R.id.copyLink).setOnClickListener { post(2003) }
        findViewById<View>(R.id.rl_not_interested).setOnClickListener { post(2001) }
        // Report sends nothing; it only swaps the share panel for the reasons.
        findViewById<View>(R.id.rl_report).setOnClickListener { showReasons(true) }
        // The reason's position, 0 to 4, becomes arg1 of message 20002.
        arrayOf(R.id.tv_item_00, R.id.tv_item_01, R.id.tv_item_02, R.id.tv_item_03, R.id.tv_item_04).forEachIndexed { i, id ->
            findViewById<View>(id).setOnClickListener { post(20002, i) }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Switching back after the close means a reopened sheet starts on the share panel.
        showReasons(false)
    }
}
