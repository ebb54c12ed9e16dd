/*
 * Collects a bank account number, holder name and IFSC code, checks them locally, asks the user to
 * confirm in a popup, and then posts them to the withdraw-bind endpoint. initViews sets up error
 * clearing on each field, the submit button's chain of checks, and a button that opens a
 * configured page for looking up IFSC codes. Submission only starts from the popup's dismiss
 * callback when the popup reports isConfirm, and it reads the field values from the views again at
 * that point. On success the bind is saved to UserSession as platform 4 and the activity finishes
 * with RESULT_OK, while an IFSCMessage event can fill in the IFSC field from elsewhere.
 */
package com.lantevel.media.ui.activity.me

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.google.android.material.textfield.TextInputLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.XPopupCallback
import com.lantevel.media.R
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.AmountFormatter
import com.lantevel.media.cache.MaskingTransformationMethod
import com.lantevel.media.cache.RuntimeMarker
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.model.msg.IFSCMessage
import com.lantevel.media.model.response.BaseResponse
import com.lantevel.media.model.response.DrawMoneyBindsItem
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.activity.WebviewActivity
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.pop.BindBankRulePop
import com.lantevel.media.ui.tools.pop.ConfirmBindBankInfoPop
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen that binds a bank account for withdrawals, using the layout and lifecycle hooks that
 * BaseActivity expects.
 */
@RuntimeMarker
class BindBankAccountActivity: BaseActivity() {
    override fun getContentView() = R.layout.activity_bind_bank_account

    /**
     * Wires every listener once; each later handler looks its views up again through findViewById.
     */
    override fun initViews() {
        findViewById<TextView>(R.id.leftTv).setText(R.string.bank_account)
        leftIcon.setOnClickListener { onBackPressed() }
        rightTv.setOnClickListener {
            BindBankRulePop.show(activity)
        }
        findViewById<TextView>(R.id.tv_my_balance).setText(getString(R.string.available_balance_1, AmountFormatter.format(UserSession.profitAccountInfo?.balance)))
        // Each field's watcher clears its layout's error on any edit, so an error left by the last
        // submit disappears as soon as the user changes that field.
        findViewById<AppCompatEditText>(R.id.et_number).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextInputLayout>(R.id.tl_number).error = ""
            }
        })
        findViewById<AppCompatEditText>(R.id.et_account_holder).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextInputLayout>(R.id.tl_account_holder).error = ""
            }
        })
        findViewById<AppCompatEditText>(R.id.et_ifsc_code).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextInputLayout>(R.id.tl_ifsc_code).error = ""
            }
        })
        // The transformation method only changes what is displayed, so the text read at submit
        // time is still what the user typed.
        findViewById<AppCompatEditText>(R.id.et_ifsc_code).setTransformationMethod(MaskingTransformationMethod())
        findViewById<QMUIRoundButton>(R.id.btn_submit).setOnClickListener {
            // All three errors are cleared first, so after this click only the first failing check
            // shows an error.
            findViewById<TextInputLayout>(R.id.tl_number).error = ""
            findViewById<TextInputLayout>(R.id.tl_account_holder).error = ""
            findViewById<TextInputLayout>(R.id.tl_ifsc_code).error = ""
            // Checks run in this order: number empty, number too short, holder empty, IFSC empty,
            // IFSC format; the first failure returns and the rest are skipped.
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim())) {
                findViewById<TextInputLayout>(R.id.tl_number).error = getString(R.string.please_enter_account_number)
                return@setOnClickListener
            }
            // The length check uses trimmed text, so a 7-character entry like "1234567" fails; it
            // shows a toast instead of a field error.
            if (findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim().length < 8) {
                ToastUtil.showSimple(getString(R.string.invalid_bank_account))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_account_holder).text.toString().trim())) {
                findViewById<TextInputLayout>(R.id.tl_account_holder).error = getString(R.string.please_enter_account_holder_name)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.et_ifsc_code).text.toString().trim())) {
                findViewById<TextInputLayout>(R.id.tl_ifsc_code).error = getString(R.string.please_enter_ifsc_code)
                return@setOnClickListener
            }
            // Uppercasing happens before the regex: "abcd0123xyz" becomes "ABCD0123XYZ", which
            // matches four letters, then 0, then six alphanumerics.
            val ifsc = findViewById<AppCompatEditText>(R.id.et_ifsc_code).text.toString().trim().uppercase(Locale.ENGLISH)
            // IFSC format: four letters, a zero, then six alphanumeric characters
            if (!Regex("[A-Z]{4}0[0-9A-Za-z]{6}").matches(ifsc)) {
                findViewById<TextInputLayout>(R.id.tl_ifsc_code).error = getString(R.string.invalid_ifsc_code)
                return@setOnClickListener
            }
            // Every check passed; the popup receives the values and the bind is not sent yet.
            showConfirmBindInfoPop()
        }
        findViewById<QMUIRoundButton>(R.id.tv_find_ifsc).setOnClickListener {
            // If the config entry or its value is null, the click does nothing, and no analytics
            // event is logged.
            UserSession.getCommonConfig(this, "DICT_WITHDRAW_BANK_PAGE_URL")?.value?.let {
                // Fall back to the in-app web view when the URL is not handled directly
                if (!ActivityUtils.handleUrl(activity, it)) {
                    val b = Bundle()
                    b.putString("url", it)
                    b.putBoolean("showTitleLin", false)
                    ActivityUtils.startActivity(this, WebviewActivity::class.java, b)
                }
                // The event is logged whether the URL was handled directly or opened in
                // WebviewActivity.
                Analytics.logEvent(10080) { args ->
                    args.putString("scene", "3")
                }
            }
        }
    }

    /**
     * Passes the raw, untrimmed field texts in number, holder, IFSC order, so the popup can show
     * spacing or case that submitBankAccount later trims or uppercases.
     */
    private fun showConfirmBindInfoPop() {
        val params = arrayOf(
            findViewById<AppCompatEditText>(R.id.et_number).text.toString(),
            findViewById<AppCompatEditText>(R.id.et_account_holder).text.toString(),
            findViewById<AppCompatEditText>(R.id.et_ifsc_code).text.toString()
        )
        val pop = ConfirmBindBankInfoPop(activity, params)
        XPopup.Builder(activity)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .hasShadowBg(true)
            .moveUpToKeyboard(true)
            .setPopupCallback(object : XPopupCallback {
                override fun onShow() {
                }

                // Back press, outside touch and confirmation all end here, so isConfirm is the
                // only thing that decides whether the bind is submitted.
                override fun onDismiss() {
                    if (pop.isConfirm) {
                        submitBankAccount()
                    }
                }

                // Returning false does not take over the back press, so dismissOnBackPressed still
                // closes the popup.
                override fun onBackPressed(): Boolean {
                    return false
                }

                override fun onCreated() {
                }

                override fun beforeShow() {
                }
            })
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(pop)
            .show()
    }

    /**
     * Shows a progress dialog that both callbacks close, then posts the bind request.
     */
    private fun submitBankAccount() {
        showProDialogCancel()
        MediaApi.postWithdrawBind(activity, BaseResponse::class.java, object : HttpClient.HeaderCallback<BaseResponse> {
            // The bind fields travel in this map; account and bankCode are trimmed and bankCode is
            // uppercased the same way as in validation, while accountName is sent as typed.
            override fun fillHeaders(header: java.util.HashMap<String, Any>): HashMap<String, Any> {
                header["platform"] = 4
                header["account"] = findViewById<AppCompatEditText>(R.id.et_number).text.toString().trim()
                header["accountName"] = findViewById<AppCompatEditText>(R.id.et_account_holder).text.toString()
                header["bankCode"] = findViewById<AppCompatEditText>(R.id.et_ifsc_code).text.toString().trim().uppercase(Locale.ENGLISH)
                return header
            }

            override fun onSuccess(obj: BaseResponse?) {
                // The dialog is closed before the destroyed check here, while onError closes it
                // only inside that check.
                disProDialog()
                if (!isActivityDestroy) {
                    // Records the bind locally as platform 4 named "Bank" so UserSession reflects
                    // it without refetching.
                    val bankBind = DrawMoneyBindsItem()
                    bankBind.platform = 4
                    bankBind.name = "Bank"
                    UserSession.saveDrawMoneyBind(bankBind)
                    ToastUtil.showSimple("Bind Account Success")
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                // Logged even when the activity is already destroyed; it reads et_number at
                // callback time, not when the request was made.
                Analytics.logEvent(40011) {
                    it.putString("account", findViewById<AppCompatEditText>(R.id.et_number).text.toString())
                    it.putString("scene", "3")
                    it.putString("type", "4")
                }
            }

            override fun onError(code: Int, msg: String?, obj: BaseResponse?) {
                if (!isActivityDestroy) {
                    disProDialog()
                    ToastUtil.showBottom(activity, msg)
                }
                // The server error code is sent as the type argument, and the event is logged
                // whatever the activity's state.
                Analytics.logEvent(10059) {
                    it.putString("scene", "3")
                    it.putString("type", code.toString())
                    it.putString("method", "4")
                }
            }
        })
    }

    /**
     * Runs on the main thread, so it can write to the IFSC field directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: IFSCMessage?) {
        // Ignores events that arrive after the screen is destroyed.
        if (isDestroy) return
        // A null message or empty code leaves the field alone, and any text that is set also
        // clears the IFSC error through its watcher.
        if (!StringUtils.isEmpty(message?.code)) {
            findViewById<AppCompatEditText>(R.id.et_ifsc_code).setText(message?.code)
        }
    }
}
