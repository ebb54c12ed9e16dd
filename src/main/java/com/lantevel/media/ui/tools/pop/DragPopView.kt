/*
 * Base popup that hands its show and dismiss motion to a SmartDragLayout when dragging is enabled
 * and the layout contains v_drag_layout; otherwise the XPopup base animations run. The layout's
 * onOpen and onClose callbacks call doAfterShow and doAfterDismiss, so the show or dismiss
 * lifecycle completes only when the drag finishes. Each show and dismiss is reported to the
 * handler as message 40001 or 40002, carrying this popup.
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Message
import android.view.MotionEvent
import android.view.ViewGroup

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupStatus
import com.lxj.xpopup.util.KeyboardUtils
import com.lxj.xpopup.widget.SmartDragLayout
import com.lantevel.media.R
import com.lantevel.media.cache.SafeHandler

abstract class DragPopView(context: Context, val handler: SafeHandler) : BasePopupView(context) {

    private var dragLayout: SmartDragLayout? = null

    override fun initPopupContent() {
        super.initPopupContent()
        dragLayout =
            findViewById(R.id.v_drag_layout)
        dragLayout?.enableDrag(popupInfo.enableDrag)
        dragLayout?.dismissOnTouchOutside(popupInfo.isDismissOnTouchOutside)
        dragLayout?.hasShadowBg(popupInfo.hasShadowBg)
        dragLayout?.setOnCloseListener(object : SmartDragLayout.OnCloseListener {
            override fun onClose() {
                doAfterDismiss()
            }

            override fun onOpen() {
                doAfterShow()
            }
        })
    }

    override fun doShowAnimation() {
        if (popupInfo.enableDrag && dragLayout != null) {
            dragLayout?.open()
            return
        }
        super.doShowAnimation()
    }

    override fun doDismissAnimation() {
        if (popupInfo.enableDrag && dragLayout != null) {
            dragLayout?.close()
            return
        }
        super.doDismissAnimation()
    }

    override fun dismiss() {
        if (popupInfo.enableDrag && dragLayout != null) {
            // This path replaces super.dismiss, so it sets Dismissing itself; a second call made
            // while the popup is closing returns here, and the layout is not closed twice.
            if (popupStatus === PopupStatus.Dismissing) return
            popupStatus = PopupStatus.Dismissing
            if (popupInfo.autoOpenSoftInput) {
                KeyboardUtils.hideSoftInput(this@DragPopView)
            }
            clearFocus()
            dragLayout?.close()
        } else {
            super.dismiss()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The popup root never consumes a touch that reaches it, so the touch goes back up the
        // view hierarchy.
        return false
    }

    override fun onShow() {
        super.onShow()
        // notify that this popup is now shown
        val msg = Message()
        msg.what = 40001
        msg.obj = this
        handler.sendMessage(msg)
    }

    override fun onDismiss() {
        super.onDismiss()
        try {
            (context as Activity).window?.decorView?.let {
                popupInfo.decorView = it as ViewGroup
            }
        } catch (e: Exception) {
        }
        // notify that this popup has been dismissed
        val msg = Message()
        msg.what = 40002
        msg.obj = this
        handler.sendMessage(msg)
    }
}
