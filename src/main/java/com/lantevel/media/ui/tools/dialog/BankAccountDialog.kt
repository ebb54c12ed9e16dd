package com.lantevel.media.ui.tools.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lantevel.media.R
import com.lantevel.media.cache.SafeHandler

/**
 * Asks for the Alipay account (platform 2): PaytmAccountDialog's form with the account filled in,
 * the title (Alipay when null) and no no-Paytm link. Confirm sends what 1001 with the account.
 */
class BankAccountDialog(context: Context, account: String?, handler: SafeHandler, title: String?) : PaytmAccountDialog(context, handler) {
    init {
        dialog.findViewById<TextView>(R.id.iv_text).text = title ?: context.getString(R.string.alipay)
        dialog.findViewById<View>(R.id.tv_no_paytm).visibility = View.GONE
        edi.setHint(R.string.alipay)
        edi.setText(account)
        emptyText = R.string.please_enter_account_number
    }

    fun dismissDialog() = dialog.dismiss()
}
