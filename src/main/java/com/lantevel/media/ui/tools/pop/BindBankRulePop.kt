/*
 * Shows a centred XPopup built by the companion's show. It has a shadow behind it, a
 * scale-and-fade animation, and it also closes on back press or a touch outside. The rule text is
 * read from the common config each time the popup is created.
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lantevel.media.R
import com.lantevel.media.ui.tools.UserSession

/**
 * The withdraw rules (config DICT_RULE_TEXT_WITHDRAW) over the bank form; OK or close dismisses.
 */
@SuppressLint("ViewConstructor")
class BindBankRulePop(context: AppCompatActivity) : BasePopupView(context) {
    companion object {
        fun show(activity: AppCompatActivity) {
            XPopup.Builder(activity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(BindBankRulePop(activity))
                .show()
        }
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_dialog_rule2
    }

    override fun onCreate() {
        super.onCreate()
        (popupContentView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        // A missing config entry or a null value leaves the title empty instead of failing.
        findViewById<TextView>(R.id.titleTv).text = UserSession.getCommonConfig(context, "DICT_RULE_TEXT_WITHDRAW")?.value ?: ""
        findViewById<View>(R.id.doKnow).setOnClickListener { dismiss() }
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }
}
