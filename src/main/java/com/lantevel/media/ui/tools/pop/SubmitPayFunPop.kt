/*
 * Shows a coming-soon notice for one payout method, where type 0 to 2 indexes the parallel title
 * and icon arrays. The back link reopens SelectPayFunPop and suppresses the guide-ad check. The
 * accept button and other closes leave isSimpleDismiss true, so onDismiss runs
 * TaskManager.checkGuideAd. Both buttons log the type shifted by two, which matches the position
 * numbering SelectPayFunPop logs.
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lantevel.media.R
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.FontManager
import com.lantevel.media.ui.tools.task.TaskManager
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

@SuppressLint("ViewConstructor")
class SubmitPayFunPop(context: Context, val scene: String, val type: Int) :
    BasePopupView(context) {

    override fun getPopupLayoutId(): Int {
        return R.layout.pop_submit_pay_fun
    }

    /**
     * Parallel arrays: each index pairs a title with its icon, so both must keep the same order
     * and length.
     */
    private val titleStrIds = arrayOf<Int>(R.string.mobile_recharge_coming_soon, R.string.google_pay_coming_soon, R.string.phonepe_coming_soon)
    private val topTipIds = arrayOf<Int>(R.mipmap.ic_pay_fun_mobile_big, R.mipmap.ic_pay_fun_google_big, R.mipmap.ic_pay_fun_phonepe_big)

    @Override
    override fun onCreate() {
        getChildAt(0).setOnClickListener(SwallowClickListener)
        findViewById<TextView>(R.id.tv_title).setText(titleStrIds[type])
        findViewById<TextView>(R.id.tv_title).setTypeface(FontManager.getTypeface())
        findViewById<ImageView>(R.id.iv_top_tip).setImageResource(topTipIds[type])
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            // Cleared first so this dismissal does not run the guide-ad check while the selection
            // popup is reopened.
            isSimpleDismiss = false
            dismiss()
            // Reopens with isNewUserTip false, so the first item is shown even if the earlier
            // popup hid it.
            SelectPayFunPop.showPopup(context, scene)
            Analytics.logEventWithBlock(10083) {
                putString("scene", scene)
                // type + 2 restores the position from SelectPayFunPop; for example, type 1 logs 3.
                putString("type", "${type + 2}")
            }
        }
        findViewById<QMUIRoundButton>(R.id.btn_accept).setOnClickListener {
            dismiss()
            Analytics.logEventWithBlock(10082) {
                putString("scene", scene)
                putString("type", "${type + 2}")
            }
        }
    }

    private object SwallowClickListener : OnClickListener {
        override fun onClick(view: View) {
            //空实现，拦截事件穿透
        }
    }

    private var isSimpleDismiss = true

    override fun onDismiss() {
        super.onDismiss()
        if (isSimpleDismiss) {
            TaskManager.checkGuideAd(context)
        }

    }

    companion object {
        fun showPopup(activity: Context, scene: String, type: Int) {
            // Only types below 3 reach the arrays, which hold three entries each.
            if (type >= 3) return
            XPopup.Builder(activity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .moveUpToKeyboard(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(SubmitPayFunPop(activity, scene, type)).show()
        }
    }
}
