package com.lantevel.media.ui.tools.dialog

import android.app.Dialog
import android.content.Context
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lantevel.media.R
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.toast.ToastUtil

/**
 * Asks for the Paytm account and its holder's name, on the bank form without the IFSC part, and
 * shows on construction. Confirm sends what 3001 with [name, account] when a name is given,
 * otherwise what 3002 with the account alone; an empty account is refused.
 */
class CashAccountDialog(context: Context, handler: SafeHandler) {
    private val dialog = showAccountDialog(context, R.layout.layout_dialog_change_bind_bank)

    init {
        dialog.findViewById<TextView>(R.id.iv_text).setText(R.string.please_enter_paytm_account)
        dialog.findViewById<View>(R.id.et_ifsc_code).visibility = View.GONE
        dialog.findViewById<View>(R.id.tvHowToGetIfsc).visibility = View.GONE
        val accountEt = dialog.findViewById<EditText>(R.id.et_account)
        val nameEt = dialog.findViewById<EditText>(R.id.et_account_holder)
        accountEt.setHint(R.string.paytm)
        dialog.findViewById<View>(R.id.doSure).setOnClickListener {
            if (ClickGuard.isFastClick()) return@setOnClickListener
            val account = accountEt.text.toString().trim()
            if (account.isEmpty()) {
                ToastUtil.showResource(context, R.string.paytm_account_cannot_be_null)
                accountEt.requestFocus()
                return@setOnClickListener
            }
            val name = nameEt.text.toString().trim()
            handler.sendMessage(if (name.isEmpty()) Message.obtain(null, 3002, account) else Message.obtain(null, 3001, arrayOf(name, account)))
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener(DismissClickListener(dialog))
        handler.postDelayed(ShowKeyboardRunnable(accountEt, context), 100)
    }

    fun showDialog(): Dialog = dialog.apply { show() }
}
