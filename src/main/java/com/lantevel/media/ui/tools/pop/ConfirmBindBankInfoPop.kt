package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.core.BasePopupView
import com.lantevel.media.R

/**
 * Shows the bank account to bind, params being [number, holder name, IFSC], for a last look.
 * Confirm sets isConfirm before it dismisses; cancel or any other close leaves it false.
 */
@SuppressLint("ViewConstructor")
class ConfirmBindBankInfoPop(context: AppCompatActivity, private val params: Array<String>) : BasePopupView(context) {
    var isConfirm = false

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_dialog_with2btns
    }

    override fun onCreate() {
        super.onCreate()
        (popupContentView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        findViewById<TextView>(R.id.dialog_text).text = resources.getString(R.string.account_number) + "：" + params[0] + "\n" +
                resources.getString(R.string.accouont_holder_name) + "：" + params[1] + "\n" +
                resources.getString(R.string.ifsc_code) + "：" + params[2]
        findViewById<Button>(R.id.leftBtn).run {
            setText(R.string.cancel)
            setOnClickListener { dismiss() }
        }
        findViewById<Button>(R.id.rightBtn).run {
            setText(R.string.confirm)
            setOnClickListener {
                isConfirm = true
                dismiss()
            }
        }
    }
}
