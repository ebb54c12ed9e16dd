/*
 * Shows a centered popup that advertises the sign-up cash reward and sends the user either to log
 * in or straight into type-15 task handling. onCreate reads three amounts from the common config
 * and formats them into several texts. It also picks a background image and fixes the shared
 * layout to its sign-up variant by hiding lin1 and the no-Paytm link and showing lin2. The main
 * button sets TaskManager.type15Pending on both routes, then dismisses. onDismiss logs the close
 * event and hides the keyboard.
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lantevel.media.R
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.AmountFormatter
import com.lantevel.media.cache.DisplayUtils
import com.lantevel.media.cache.KeyboardUtils
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.activity.login.NewLoginActivity
import com.lantevel.media.ui.tools.AppConstants
import com.lantevel.media.ui.tools.LanguageUtils
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.task.TaskManager
import com.lantevel.media.widget.FlipperNotificationView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

@SuppressLint("ViewConstructor")
class GuideMoneyGiftPopForLogin(val context: BaseActivity, private val tasksItem: TasksItem) : BasePopupView(
    context
) {


    override fun onCreate() {
        super.onCreate()
        // Giving the content card its own click listener keeps taps on it from reaching
        // popupContentView, whose listener dismisses, so only taps outside the card close the
        // popup.
        findViewById<QMUIRoundLinearLayout>(R.id.ll_content).setOnClickListener { KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_account), context) }
        popupContentView.setOnClickListener{ dismiss() }
        val cashValue: Double = UserSession.getCommonConfig(context, "DICT_NEW_MEMBER_WITHDRAW_DISPLAY_AMOUNT")?.value?.toDouble() ?: 0.0
        val inTubeCashValue: Double = UserSession.getCommonConfig(context, "DICT_MEMBER_REGIST_AMOUNT")?.value?.toDouble() ?: 0.0
        // Remaining amount shown in tv_withdraw_hint2. For example, a registration amount of 100
        // and a display amount of 30 give 70. It goes negative when the display amount is the
        // larger one.
        val inTubeRestValue: Double = inTubeCashValue.minus(cashValue)
        val taskCashValue: Double = UserSession.getCommonConfig(context, "DICT_NEW_MEMBER_WITHDRAW_AMOUNT")?.value?.toDouble() ?: 0.0
        findViewById<TextView>(R.id.tv_withdraw_hint2).apply {
            text = resources.getString(R.string.rs_enter_your_intube_account, "${AmountFormatter.format(inTubeRestValue)} ")
        }
        // Only the rs2 segment holding the display amount turns red, because SpanUtils applies
        // setForegroundColor to the most recently appended segment.
        SpanUtils.with(findViewById(R.id.tv_withdraw_hint)).append(resources.getString(R.string.withdraw3)).append(" ")
            .append(resources.getString(R.string.rs2, "${AmountFormatter.format(cashValue)} "))
            .setForegroundColor(ContextCompat.getColor(context, R.color.bg_FF5252))
            .append(" ")
            .append(resources.getString(R.string.now))
            .create()
        // Language-specific background first, then the default one
        findViewById<SimpleDraweeView>(R.id.iv_guide_cash_bg).setImageURI(
            UserSession.getCommonConfig(context, "DICT_NEW_MEMBER_WITHDRAW_WINDOW_BG_URL" + "_" + LanguageUtils.getCurrentLanguageCode().uppercase())?.value ?: UserSession.getCommonConfig(context, "DICT_NEW_MEMBER_WITHDRAW_WINDOW_BG_URL")?.value)
        DisplayUtils.styleButton(context, findViewById(R.id.iv_guide_cash_btn))
        findViewById<TextView>(R.id.tv_no_paytm).setOnClickListener {
            dismiss()
            SelectPayFunPop.showPopup(context, "1", true)
            Analytics.logEventWithBlock(10027) {
                putString("type", "3")
            }
        }
        SpanUtils.with(findViewById(R.id.signUpTipTv)).append(resources.getString(R.string.signup_tip)).append(" ")
            .append(resources.getString(R.string.rs1,"${AmountFormatter.format(cashValue)} "))
            .setForegroundColor(ContextCompat.getColor(context, R.color.bg_FF5252))
            .create()
        findViewById<TextView>(R.id.signUpTipTv2).apply {
            text = resources.getString(R.string.rs_has_been_sent_to_your_paytm_account, "${AmountFormatter.format(taskCashValue)} ")
        }
        findViewById<FlipperNotificationView>(R.id.flipView).setShowType(6)
        findViewById<FlipperNotificationView>(R.id.flipView).setDataType(1)
        Analytics.logEvent(10060)
        findViewById<LinearLayout>(R.id.lin1).visibility = GONE
        findViewById<LinearLayout>(R.id.lin2).visibility = VISIBLE
        findViewById<TextView>(R.id.tv_no_paytm).visibility = GONE
        findViewById<QMUIRoundButton>(R.id.iv_guide_cash_btn).apply {
            text = resources.getString(R.string.signup_tip2, "${AmountFormatter.format(cashValue)} ")
        }
        findViewById<QMUIRoundButton>(R.id.iv_guide_cash_btn).setOnClickListener {
            Analytics.logEventWithBlock(10061) {
                putString("type", "1")
            }
            // Users whose login type is not typeTwo are sent to NewLoginActivity and only have
            // type15Pending set. typeTwo users have the flag set and handleType15Tasks called at
            // once.
            if (UserSession.getLoginType() != AppConstants.typeTwo)  {
                ActivityUtils.startActivity(context, NewLoginActivity::class.java)
                TaskManager.type15Pending = true
            }else{
                TaskManager.type15Pending = true
                TaskManager.handleType15Tasks(context)
            }
            dismiss()
        }
    }

    /**
     * Runs on every dismissal, including the one after the main button, so a button tap logs event
     * 10061 with type 1 and then again with type 2.
     */
    override fun onDismiss() {
        super.onDismiss()
        Analytics.logEventWithBlock(10061) {
            putString("type", "2")
        }
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_account), context)
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_money_gift_guide
    }

    companion object {
        /**
         * Back press and touching outside both dismiss this popup.
         */
        fun show4(activity: BaseActivity, tasksItem: TasksItem) {
            XPopup.Builder(activity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(GuideMoneyGiftPopForLogin(activity, tasksItem))
                .show()
        }
    }
}
