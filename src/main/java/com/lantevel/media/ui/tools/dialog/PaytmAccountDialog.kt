package com.lantevel.media.ui.tools.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.blankj.utilcode.util.ScreenUtils
import com.lantevel.media.R
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.tools.pop.SelectPayFunPop
import com.lantevel.media.widget.FlipperNotificationView

/**
 * Shows the layout in a cancelable dialog at full screen width over a 75% dim, as the other
 * account dialogs of this package do.
 */
internal fun showAccountDialog(context: Context, layout: Int): AlertDialog {
    val dialog = AlertDialog.Builder(context).create()
    dialog.setView(LayoutInflater.from(context).inflate(layout, null))
    dialog.show()
    dialog.window?.let {
        it.setContentView(layout)
        it.setBackgroundDrawableResource(android.R.color.transparent)
        it.attributes = it.attributes.apply { dimAmount = 0.75f; width = ScreenUtils.getScreenWidth() }
        it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        it.setGravity(Gravity.CENTER)
    }
    return dialog
}

/**
 * Asks for the account that withdrawals go to, like its sibling PaytmAccountDialog2, and shows on
 * construction. Confirm sends what 1001 with the trimmed account in obj; an empty one is refused
 * with emptyText. Every dismiss sends what 1002 with arg1 0 (closed), 1 (confirmed) or 2 (no Paytm:
 * SelectPayFunPop opens for the scene).
 */
open class PaytmAccountDialog @JvmOverloads constructor(context: Context, handler: SafeHandler, scene: String = "2") {
    protected val dialog: AlertDialog = showAccountDialog(context, R.layout.layout_dialog_input_paytm2)
    protected val edi: EditText = dialog.findViewById(R.id.edi)
    protected var emptyText = R.string.paytm_account_cannot_be_null
    private var selectedType = 0

    init {
        dialog.setOnDismissListener { handler.sendMessage(Message.obtain(null, 1002, selectedType, 0)) }
        dialog.findViewById<View>(R.id.doSure).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            val account = edi.text.toString().trim()
            if (account.isEmpty()) {
                edi.setText("")
                ToastUtil.showResource(context, emptyText)
                edi.requestFocus()
                return@setOnClickListener
            }
            handler.sendMessage(Message.obtain(null, 1001, account))
            selectedType = 1
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener(DismissClickListener(dialog))
        dialog.findViewById<View>(R.id.tv_no_paytm).setOnClickListener {
            selectedType = 2
            dialog.dismiss()
            SelectPayFunPop.showPopup(context, scene)
        }
        dialog.findViewById<FlipperNotificationView>(R.id.fnv_notification).run { setShowType(4); setDataType(1) }
        handler.postDelayed(ShowKeyboardRunnable(edi, context), 100)
    }

    fun showDialog(): Dialog = dialog.apply { show() }
}
