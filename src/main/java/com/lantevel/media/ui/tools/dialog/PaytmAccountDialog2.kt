/*
 * Shows a full-width, dimmed dialog asking for a Paytm account, reports back through a SafeHandler
 * and logs analytics events tagged with scene. Submitting a non-blank account sends 1001 with the
 * trimmed text, sets selectedType to 1 and dismisses. Tapping tv_no_paytm sets selectedType to 2,
 * dismisses and opens SelectPayFunPop. Every dismissal sends 1002 with selectedType in arg1, so
 * the handler can tell how the dialog closed.
 */
package com.lantevel.media.ui.tools.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Message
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
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.cache.FontManager
import com.lantevel.media.cache.KeyboardUtils
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.tools.MemoryUtils
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.pop.SelectPayFunPop
import com.lantevel.media.widget.FlipperNotificationView

class PaytmAccountDialog2(context: Context, handler: SafeHandler, scene: String) {
    /**
     * 0 means closed by the close button, back or outside touch, 1 means submitted, and 2 means
     * no-Paytm was chosen; it must be set before dismiss because onDismiss reads it.
     */
    private var selectedType = 0

    init {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val dialog: AlertDialog = builder.create()
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input_paytm2, null)
        dialog.setView(view)
        dialog.show()
        // Event 10069 is logged each time the dialog is shown.
        Analytics.logEventWithBlock(10069) { putString("scene", scene) }
        val w: Window? = dialog.window
        if (w != null) {
            w.setContentView(R.layout.layout_dialog_input_paytm2)
            w.setBackgroundDrawableResource(android.R.color.transparent)
            val lp: WindowManager.LayoutParams = w.attributes
            lp.dimAmount = 0.75f
            lp.width = ScreenUtils.getScreenWidth()
            w.attributes = lp
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            w.setGravity(Gravity.CENTER)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                val msg: Message = Message()
                msg.arg1 = selectedType
                msg.what = 1002
                handler.sendMessage(msg)
            }
        })
        val edi = dialog.findViewById<EditText>(R.id.edi)
        dialog.findViewById<View>(R.id.doSure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick()) {
                    return
                }
                Analytics.logEventWithBlock(10070) {
                    putString("scene", scene)
                    putString("type", "1")
                }
                // trim with it <= ' ' strips leading and trailing spaces and control characters,
                // for example " 98 " becomes "98".
                val paytmAccount = edi.getText().toString().trim { it <= ' ' }
                if (StringUtils.isEmpty(paytmAccount)) {
                    // Blank input clears the field, shows a toast, refocuses and reopens the
                    // keyboard, logs 10071 and keeps the dialog open.
                    edi.setText("")
                    ToastUtil.showResource(context, R.string.paytm_account_cannot_be_null)
                    edi.requestFocus()
                    KeyboardUtils.showSoftInput(edi, context)
                    Analytics.logEventWithBlock(10071) { putString("scene", scene) }
                } else {
                    val msg: Message = Message()
                    msg.obj = paytmAccount
                    msg.what = 1001
                    handler.sendMessage(msg)
                    // Set after 1001 is sent but before dismiss, so the following 1002 carries
                    // arg1 = 1.
                    selectedType = 1
                    dialog.dismiss()
                }
            }
        })
        dialog.findViewById<View>(R.id.iv_close).setOnClickListener(DismissClickListener(dialog))
        val tvNoPaytm = dialog.findViewById<TextView>(R.id.tv_no_paytm)
        tvNoPaytm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Analytics.logEventWithBlock(10070) {
                    putString("scene", scene)
                    putString("type", "2")
                }
                // Set before dismiss so 1002 carries arg1 = 2; the popup opens after the
                // dismissal.
                selectedType = 2
                dialog.dismiss()
                SelectPayFunPop.showPopup(context, scene)
            }
        })
        val flipperNotification = dialog.findViewById<FlipperNotificationView>(R.id.fnv_notification)
        flipperNotification.setShowType(4)
        flipperNotification.setDataType(1)
        val title = dialog.findViewById<TextView>(R.id.iv_text)
        title.setTypeface(FontManager.getTypeface())
        val ivBg = dialog.findViewById<ImageView>(R.id.bgImg)
        // Without both conditions the background view keeps whatever visibility the layout gives
        // it.
        if (Build.VERSION.SDK_INT > 19 && MemoryUtils.hasEnoughMemory()) {
            ivBg.setVisibility(View.VISIBLE)
            ivBg.setImageResource(R.mipmap.ic_bind_account_bg)
        }
        // Brings up the keyboard for the account field 100 ms later through the handler.
        handler.postDelayed(ShowKeyboardRunnable(edi, context), 100)
        // With an existing bind the title changes and the no-Paytm option is hidden, so
        // selectedType can then only end as 0 or 1.
        if (UserSession.hasBinds) {
            title.setText(R.string.change_paytm_account)
            tvNoPaytm.setVisibility(View.GONE)
        }
    }
}
