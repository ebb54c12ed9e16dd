/*
 * Shows a full-width, dimmed dialog that collects a bank account number, holder name and IFSC code
 * and reports back through the caller's SafeHandler. A valid submit sends message 1001 carrying a
 * three-string array, then dismisses. Every dismissal, whether by submit, close button, back or
 * outside touch, sends 1002 and unregisters from EventBus, so after a submit 1001 is queued before
 * 1002. The instance registers with EventBus at the end of init, and while the dialog lives an
 * IFSCMessage can fill the IFSC field.
 */
package com.lantevel.media.ui.tools.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Build
import android.os.Message
import android.text.TextPaint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.lantevel.media.R
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.cache.FontManager
import com.lantevel.media.cache.KeyboardUtils
import com.lantevel.media.cache.MaskingTransformationMethod
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.model.msg.IFSCMessage
import com.lantevel.media.ui.tools.MemoryUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindBankDialog(context: Context, handler: SafeHandler, scene: String) {

    private val dialog: AlertDialog = AlertDialog.Builder(context).create()

    init {
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_dialog_change_bind_bank, null)
        dialog.setView(contentView)
        dialog.show()
        val window: Window? = dialog.window
        window?.also {
            // Dialog lookups below search this window content; dimAmount 0.75 takes effect
            // together with FLAG_DIM_BEHIND, and the width is set to the full screen width.
            it.setContentView(R.layout.layout_dialog_change_bind_bank)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val params: WindowManager.LayoutParams = it.attributes
            params.dimAmount = 0.75f
            params.width = ScreenUtils.getScreenWidth()
            it.attributes = params
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setGravity(Gravity.CENTER)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                // Balances the register call at the end of init; runs once per dismissal, whatever
                // caused it.
                EventBus.getDefault().unregister(this@BindBankDialog)
                handler.sendEmptyMessage(1002)
            }
        })
        dialog.findViewById<View>(R.id.doSure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A click that isFastClick reports as too soon is ignored entirely.
                if (ClickGuard.isFastClick()) {
                    return
                }
                val et_account = dialog.findViewById<EditText>(R.id.et_account)
                val et_account_holder = dialog.findViewById<EditText>(R.id.et_account_holder)
                val et_ifsc_code = dialog.findViewById<EditText>(R.id.et_ifsc_code)
                val account: String = et_account.text.toString()
                // Checks run in order and the first failure shows its toast and returns, leaving
                // the dialog open with input intact.
                if (TextUtils.isEmpty(account.trim())) {
                    ToastUtil.showSimple(context.getString(R.string.please_enter_account_number))
                    return
                }
                val account1: String = et_account.text.toString()
                // At least 8 characters after trimming: "1234567" is rejected, "12345678" passes.
                if (account1.trim().length < 8) {
                    ToastUtil.showSimple(context.getString(R.string.bankcard_illegal))
                    return
                }
                val accountHolder: String = et_account_holder.text.toString()
                if (TextUtils.isEmpty(accountHolder.trim())) {
                    ToastUtil.showSimple(context.getString(R.string.please_enter_account_holder_name))
                    return
                }
                val ifscCode: String = et_ifsc_code.text.toString()
                if (TextUtils.isEmpty(ifscCode.trim())) {
                    ToastUtil.showSimple(context.getString(R.string.please_enter_ifsc_code))
                    return
                }
                val ifscCode1: String = et_ifsc_code.text.toString().trim()
                // The trimmed text must match whole: four uppercase letters, then 0, then six
                // letters or digits, e.g. "ABCD0123456".
                if (!Regex("[A-Z]{4}0[0-9A-Za-z]{6}").matches(ifscCode1)) {
                    ToastUtil.showSimple(context.getString(R.string.invalid_ifsc_code))
                    return
                }
                val msg: Message = Message()
                // The account and IFSC are sent trimmed, the holder as typed.
                msg.obj = arrayOf<String>(et_account.text.toString().trim(), et_account_holder.text.toString(), ifscCode1)
                // Sent before dismiss, so the handler sees 1001 and only then the 1002 that
                // onDismiss sends.
                msg.what = 1001
                handler.sendMessage(msg)
                dialog.dismiss()
            }
        })
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        val tvTitle = dialog.findViewById<TextView>(R.id.iv_text)
        tvTitle.setTypeface(FontManager.getTypeface())
        val tvHowToGetIfsc = dialog.findViewById<TextView>(R.id.tvHowToGetIfsc)
        val paint: TextPaint = tvHowToGetIfsc.getPaint()
        // Underlining makes the text read as a link; tapping it opens the bank page through
        // BankPageClickListener.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        tvHowToGetIfsc.setOnClickListener(BankPageClickListener(context))
        val etIfscCode = dialog.findViewById<EditText>(R.id.et_ifsc_code)
        // A transformation method only changes how the text is displayed; getText still returns
        // what was typed, which the check on submit uses.
        etIfscCode.setTransformationMethod(MaskingTransformationMethod())
        val ivBg = dialog.findViewById<ImageView>(R.id.iv_back_bg)
        // The background image is set only above API 19 and when hasEnoughMemory returns true.
        if (Build.VERSION.SDK_INT > 19 && MemoryUtils.hasEnoughMemory()) {
            ivBg.setImageResource(R.mipmap.ic_bind_account_bg)
        }
        // The keyboard for the account field is requested on the handler 100 ms after init rather
        // than immediately.
        handler.postDelayed(object : Runnable {
            override fun run() {
                KeyboardUtils.showSoftInput(dialog.findViewById<EditText>(R.id.et_account), context)
            }
        }, 100)
        // Registered last, after every view lookup and listener is in place; onDismiss undoes it.
        EventBus.getDefault().register(this)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so setText is called there even if
     * the post came from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: IFSCMessage?) {
        // A null message or an empty code leaves the IFSC field unchanged.
        if (!StringUtils.isEmpty(message?.code)) {
            dialog.findViewById<EditText>(R.id.et_ifsc_code).setText(message?.code)
        }
    }
}
