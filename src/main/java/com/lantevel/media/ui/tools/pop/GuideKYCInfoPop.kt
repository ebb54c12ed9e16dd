/*
 * Shows a popup, sliding in from the bottom, that asks a user whose account is flagged for Paytm
 * KYC locking to complete KYC. Its companion object keeps one withdraw-lock flag for the whole
 * process. refreshKycLockState copies the account's locking state into that flag, and
 * showKycHintIfLocked decides whether to show the popup. A successful confirm stores a preference
 * that stops both the refresh and any later popups. Every dismissal clears the flag and runs the
 * caller's Runnable.
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.XPopupCallback
import com.lantevel.media.R
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.model.response.BaseResponse
import com.lantevel.media.ui.App
import com.lantevel.media.ui.activity.WebviewActivity
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.UserSession
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.util.HashMap

@SuppressLint("ViewConstructor")
class GuideKYCInfoPop(
    val context: BaseActivity
) : BasePopupView(context) {

    /**
     * Attached by showKycHintIfLocked and runs on every dismissal, whether by the close icon, a
     * back press or a successful confirm, so the caller's Runnable runs even when the user never
     * confirmed.
     */
    private class KycDismissListener(private val unLockRun: Runnable) : XPopupCallback {
        override fun onDismiss() {
            setKycWithDrawLock(false)
            unLockRun.run()
        }

        override fun onCreated() {}

        override fun beforeShow() {}

        override fun onBackPressed(): Boolean {
            return false
        }

        override fun onShow() {}
    }

    /**
     * Shows a cancelable progress dialog while the request runs. On error only that dialog is
     * hidden and the popup stays open for another try. On success the preference is stored and the
     * popup dismissed, which releases the lock through KycDismissListener.
     */
    private fun openKycLock() {
        context.showProDialogCancel()
        MediaApi.postPaytmKyc(context, object :
            HttpClient.HeaderCallback<BaseResponse?> {
            override fun fillHeaders(params: HashMap<String, Any>): HashMap<String, Any> {
                return params
            }

            override fun onError(code: Int, message: String?, response: BaseResponse?) {
                context.disProDialog()
            }

            override fun onSuccess(response: BaseResponse?) {
                PrefsUtil.put(context, "HAS_NOT_SHOW_POP_KYC_HINT", true)
                context.disProDialog()
                dismiss()
            }
        })
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        SpanUtils.with(findViewById(R.id.tv_paytm_kyc_hint)).append(context.getString(R.string.paytm_kyc_hint_1))
            .appendImage(R.mipmap.ic_withdraw_paytm_small, 2).append(context.getString(R.string.paytm_kyc_hint_2))
            .create()

        findViewById<QMUIRoundButton>(R.id.btn_jump_kyc_info).setOnClickListener {

            // A missing config entry or value makes the tap do nothing. Otherwise the URL is tried
            // as an app scheme first, and WebviewActivity opens it only when openScheme returns
            // false.
            val config = UserSession.getCommonConfig(context, "DICT_PAYTM_KYC_H5")
            if (config != null) {
                val url = config.value
                if (url != null) {
                    if (!ActivityUtils.openScheme(context, url)) {
                        ActivityUtils.startActivity(context, WebviewActivity::class.java, Bundle().apply {
                            putString("url", url)
                        })
                    }
                }

            }
        }

        findViewById<TextView>(R.id.tv_kyc_ok).setOnClickListener {
            openKycLock()
        }
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_kyc_hint_pop
    }

    companion object {

        /**
         * Once the preference is true the flag is no longer refreshed here and keeps its last
         * value. With no account status it is set to false.
         */
        fun refreshKycLockState() {
            if (!(PrefsUtil.get(App.getInstance(), "HAS_NOT_SHOW_POP_KYC_HINT", false) as Boolean)) {
                setKycWithDrawLock(UserSession.accountStatus?.isPaytmKycLocking ?: false)
            }
        }

        /**
         * A single value shared by all instances, starting false.
         */
        private var kycWithDrawLock = false

        fun isKycWithDrawLocked(): Boolean {
            return kycWithDrawLock
        }

        fun setKycWithDrawLock(value: Boolean) {
            kycWithDrawLock = value
        }

        /**
         * Returns true only when the popup was shown: account status exists, isPaytmKycLocking is
         * true and the preference is not yet set. On false the Runnable is not run, so the caller
         * must carry on itself.
         */
        fun showKycHintIfLocked(activity: BaseActivity, unLockRun: Runnable): Boolean {
            val accountStatus = UserSession.accountStatus

            if (accountStatus != null &&
                accountStatus.isPaytmKycLocking) {
                val PopHasShow = PrefsUtil.get(activity, "HAS_NOT_SHOW_POP_KYC_HINT", false) as Boolean
                if (PopHasShow) {
                    return false
                }
            } else {
                return false
            }

            XPopup.Builder(activity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .setPopupCallback(KycDismissListener(unLockRun))
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .asCustom(GuideKYCInfoPop(activity)).show()
            return true
        }
    }
}
