/*
 * The companion keeps the single shown popup in pop and a needShow switch, both static and shared
 * across activities. show runs the gates and picks the login or the withdraw variant. The login,
 * bind and withdraw callbacks close the popup through dismiss. On the form, the button dismisses
 * and hands the trimmed account to TaskManager.requestWithdrawAccount. The no-Paytm link opens
 * SelectPayFunPop for scene "1".
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.text.Html
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lantevel.media.R
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.cache.KeyboardUtils
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.AppConstants
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.task.TaskManager
import com.lantevel.media.widget.FlipperNotificationView

/**
 * The new member's withdraw gift (the chain-novice task): enter a Paytm account and the task's
 * amount is withdrawn to it. A guest gets the sign-up variant, GuideMoneyGiftPopForLogin.
 */
@SuppressLint("ViewConstructor")
class GuideMoneyGiftPop(val context: BaseActivity, private val tasksItem: TasksItem) : BasePopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val account = findViewById<EditText>(R.id.et_account)
        // A tap on the card only hides the keyboard; a tap on the content area around it closes
        // the popup.
        findViewById<android.view.View>(R.id.ll_content).setOnClickListener { KeyboardUtils.hideSoftInput(account, context) }
        popupContentView.setOnClickListener { dismiss() }
        // setForegroundColor applies to the span appended just before it, so only the amount part
        // is coloured. A task with amount 50 puts "50 " into rs2, and a null withdraw config puts
        // in a lone space.
        SpanUtils.with(findViewById(R.id.tv_withdraw_hint)).append(resources.getString(R.string.withdraw3)).append(" ")
            .append(resources.getString(R.string.rs2, "${tasksItem.withdrawConfig?.amount ?: ""} "))
            .setForegroundColor(ContextCompat.getColor(context, R.color.bg_FF5252))
            .append(" ")
            .append(resources.getString(R.string.now))
            .create()
        // A null summary renders as empty text; otherwise its HTML tags are applied as styling.
        findViewById<TextView>(R.id.tv_withdraw_hint2).text = Html.fromHtml(tasksItem.summary ?: "")
        findViewById<SimpleDraweeView>(R.id.iv_guide_cash_bg).setImageURI(tasksItem.background)
        findViewById<FlipperNotificationView>(R.id.flipView).setShowType(6)
        findViewById<FlipperNotificationView>(R.id.flipView).setDataType(1)
        findViewById<TextView>(R.id.iv_guide_cash_btn).setOnClickListener {
            val text = account.text.toString().trim()
            // The popup stays open on an empty account so the member can type one.
            if (text.isEmpty()) {
                ToastUtil.showResource(context, R.string.paytm_account_cannot_be_null)
                return@setOnClickListener
            }
            // The popup is closed before the request starts, so it is gone whatever the request's
            // outcome.
            dismiss()
            TaskManager.requestWithdrawAccount(context, text, tasksItem)
        }
        findViewById<TextView>(R.id.tv_no_paytm).setOnClickListener {
            dismiss()
            SelectPayFunPop.showPopup(context, "1", true)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every way the popup closes, so the keyboard never stays up over the page.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_account), context)
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_money_gift_guide
    }

    companion object {
        /**
         * Holds the view, and through it the activity, until dismiss or release clears it.
         */
        private var pop: BasePopupView? = null
        /**
         * Once false, show does nothing until setNeedShow(true) is called.
         */
        private var needShow = true

        /**
         * At most once a day, while allowed, for a member without a bound account and a task that
         * carries a withdraw config.
         */
        fun show(activity: BaseActivity, task: TasksItem) {
            if (!needShow || pop?.isShow == true || activity.isFinishing || UserSession.hasBinds || task.withdrawConfig == null) return
            // The time is saved before the popup appears, so a popup closed at once still counts
            // as shown.
            if (ClickGuard.isWithinInterval(PrefsUtil.get(activity, "TIME_GUIDE_MONEY_GIFT", 0L) as Long)) return
            PrefsUtil.put(activity, "TIME_GUIDE_MONEY_GIFT", System.currentTimeMillis())
            // Any login type other than AppConstants.typeTwo gets GuideMoneyGiftPopForLogin.
            val view = if (UserSession.getLoginType() != AppConstants.typeTwo) GuideMoneyGiftPopForLogin(activity, task) else GuideMoneyGiftPop(activity, task)
            pop = XPopup.Builder(activity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .moveUpToKeyboard(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(view)
                .show()
        }

        fun dismiss() {
            pop?.dismiss()
            // Clearing pop means show's isShow check no longer sees the old instance.
            pop = null
        }

        fun setNeedShow(show: Boolean) {
            needShow = show
        }

        /** A login makes the guest's sign-up guide void. */
        fun onLogin(type: String) {
            // The type is not used; any login closes the current popup.
            dismiss()
        }

        fun onBindSuccess() {
            dismiss()
        }

        /** The gift has been withdrawn: no more guide in this run. */
        fun onWithdrawSuccess() {
            dismiss()
            // The flag is cleared after the popup closes and blocks further shows.
            needShow = false
        }

        /** Drops the popup (and its activity) without closing it. */
        fun release() {
            pop = null
        }
    }
}
