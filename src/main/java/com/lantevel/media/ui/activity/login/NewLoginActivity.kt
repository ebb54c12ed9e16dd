/*
 * Collects a phone number for login. The user picks a dial prefix from a popup built from a
 * comma-separated config entry and types digits that are grouped as 3-4-4 with spaces while
 * typing. Once enough digits are entered, the activity requests an SMS code and opens
 * NextLoginActivity with the number. The chosen prefix sets the minimum digit count that gates the
 * next button, and phoneStr holds the space-free digits shared by the text watcher, the SMS
 * request and the next screen. The activity stays open until an EventBus string reports login or
 * phone-binding success. It also passes a Facebook profile, together with the model's token, to
 * thirdLogin. Tapping outside a focused text field hides the keyboard.
 */
package com.lantevel.media.ui.activity.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu

import com.lantevel.media.R
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.BindEventBus
import com.lantevel.media.cache.Logger
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.model.FacebookUser
import com.lantevel.media.model.ThirdLoginRequestModel
import com.lantevel.media.model.response.BaseResponse
import com.lantevel.media.ui.activity.UserAgreementActivity
import com.lantevel.media.ui.activity.base.ThirdLoginBaseActivity
import com.lantevel.media.ui.fragment.main.NewMeFragment
import com.lantevel.media.ui.tools.AppConstants
import com.lantevel.media.ui.tools.MigrationCache
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.facebook.FacebookUserFetcher
import com.lantevel.media.ui.tools.pop.GuideMoneyGiftPop
import com.lantevel.media.ui.tools.pop.NoOpClickListener
import com.lantevel.media.widget.FlipperNotificationView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import com.lzy.okgo.model.HttpParams

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class NewLoginActivity : ThirdLoginBaseActivity(), FacebookUserFetcher.FacebookUserListener {
    private val tv_phone_area_code by lazy { findViewById<TextView>(R.id.tv_phone_area_code) }
    private val et_input_number by lazy { findViewById<EditText>(R.id.et_input_number) }
    private val iv_clear_input by lazy { findViewById<View>(R.id.iv_clear_input) }
    private val tv_login_next by lazy { findViewById<View>(R.id.tv_login_next) }
    private val tv_login_terms by lazy { findViewById<View>(R.id.tv_login_terms) }
    private val tv_oauth_login_terms by lazy { findViewById<View>(R.id.tv_oauth_login_terms) }
    private val tv_oauth_title by lazy { findViewById<View>(R.id.tv_oauth_title) }
    private val doClose by lazy { findViewById<View>(R.id.doClose) }
    private val loginByFacebook by lazy { findViewById<View>(R.id.loginByFacebook) }
    private val flipView by lazy { findViewById<FlipperNotificationView>(R.id.flipView) }
    /**
     * Digits of the typed number with every space removed, kept current by afterPhoneChanged and
     * read by doNext and refreshMinPhoneLength.
     */
    private var phoneStr = ""
    /**
     * Dial prefixes without plus signs, split from the comma-separated config value; null when the
     * config entry or its value is missing, which leaves the popup without entries.
     */
    private val areaCodeList by lazy {
        UserSession.getCommonConfig(
            this,
            "DICT_SMS_AREA_LIST"
        )?.value?.split(",".toRegex())
    }
    /**
     * Built on the first tap. Choosing an entry sets the prefix label, clears the number and
     * recomputes the minimum length from the title, so "+91" gives 10.
     */
    private val areaPopMenu by lazy {
        PopupMenu(this, tv_phone_area_code).apply {
            areaCodeList?.forEach { menu.add("+$it") }
            setOnMenuItemClickListener {
                tv_phone_area_code.text = it.title ?: ""
                et_input_number.setText("")
                refreshMinPhoneLength(it.title)
                true
            }
        }
    }
    private var model: ThirdLoginRequestModel = ThirdLoginRequestModel()
    /**
     * Both intent flags default to false when the activity is started without extras.
     */
    private val isBindPhone by lazy { intent?.extras?.getBoolean("isBind") ?: false }
    /**
     * Minimum digit count, spaces excluded, needed to enable the next button; initViews replaces
     * it as soon as it sets the first prefix.
     */
    private var minPhoneLength = 11
    private val isOAuthLogin by lazy {
        intent?.extras?.getBoolean("isOAuthLogin") ?: false
    }

    override fun getContentView(): Int {
        return R.layout.activity_new_login
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // onTextChanged reformats the text and afterTextChanged trims and validates it. Because
        // setText inside the watcher triggers it again, the cycle stops only when onPhoneChanged
        // gets back an already formatted string unchanged.
        et_input_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, st: Int, before: Int, count: Int) {
                onPhoneChanged(s, st, before)
            }

            override fun afterTextChanged(s: Editable?) {
                afterPhoneChanged()
            }
        })
        iv_clear_input.setOnClickListener {
            et_input_number.setText("")
        }

        tv_login_next.setOnClickListener {
            doNext()
        }
        tv_phone_area_code.setOnClickListener {
            areaPopMenu.show()
        }
        tv_login_terms.setOnClickListener {
            val bundle = Bundle().apply {
                putString("url", AppConstants.privacyPageUrl)
                putString(
                    "title",
                    resources.getString(R.string.agreement_and_privacy)
                )
            }
            ActivityUtils.startActivity(
                activity,
                UserAgreementActivity::class.java,
                bundle
            )
        }
        tv_oauth_login_terms.setOnClickListener {
            val bundle = Bundle().apply {
                putString("url", AppConstants.privacyPageUrl)
                putString(
                    "title",
                    resources.getString(R.string.agreement_and_privacy)
                )
            }
            ActivityUtils.startActivity(
                activity,
                UserAgreementActivity::class.java,
                bundle
            )
        }
        doClose.setOnClickListener { activity.finish() }
        loginByFacebook.setOnClickListener(NoOpClickListener)

        // The first configured prefix is shown as the default.
        val areaCode =
            areaCodeList?.getOrNull(0)
        tv_phone_area_code.text = "+$areaCode"
        refreshMinPhoneLength("+$areaCode")
        // The flipper runs only in work mode and only for non-OAuth logins; outside work mode it
        // is removed from the layout.
        if (MigrationCache.isWorkModeOn(activity)) {
            if (!isOAuthLogin) {
                flipView.setShowType(3)
                flipView.setDataType(1, false)
            }
        } else {
            flipView.visibility = View.GONE
        }
        // OAuth mode shows its own title and terms link. Otherwise the title keeps its space but
        // is hidden, and the regular terms link shows.
        tv_oauth_title.visibility = if (isOAuthLogin) View.VISIBLE else View.INVISIBLE
        tv_login_terms.visibility = if (isOAuthLogin) View.GONE else View.VISIBLE
        tv_oauth_login_terms.visibility = if (!isOAuthLogin) View.GONE else View.VISIBLE
    }

    private fun afterPhoneChanged() {
        // The cap of 2 + minPhoneLength leaves room for the two separator spaces, so 11 digits
        // allow at most 13 characters, as in "138 1234 5678".
        if (et_input_number.text.toString().length > (2 + minPhoneLength)) {
            et_input_number.setText(
                et_input_number.text.toString().substring(0, 2 + minPhoneLength)
            )
        }
        // Keeps the cursor at the end after every change, including the truncation above.
        et_input_number.setSelection(et_input_number.text.toString().length)

        phoneStr = et_input_number.text.toString().trim { it <= ' ' }

        if (StringUtils.isEmpty(phoneStr).not()) {
            iv_clear_input.visibility = View.VISIBLE;
            // Splitting on single spaces and joining the pieces removes every space, so "138 1234
            // 5678" becomes "13812345678".
            val strArray = phoneStr.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            phoneStr = "";
            strArray.forEach {
                phoneStr += it
            }
        } else {
            iv_clear_input.visibility = View.GONE;
        }

        if (StringUtils.isEmpty(phoneStr) && (phoneStr.isNotEmpty())) {
            et_input_number.setText("");
        }
        // With a minimum of 11, eleven digits enable the button and ten disable it.
        tv_login_next.isEnabled =
            phoneStr.length >= minPhoneLength
    }

    /**
     * Rebuilds the text so spaces survive only at positions 3 and 8, giving groups of 3, 4 and 4;
     * any other space is dropped.
     */
    private fun onPhoneChanged(s: CharSequence?, start: Int, before: Int) {
        run {
            if (s == null || s.isEmpty()) return
            val stringBuilder = java.lang.StringBuilder()
            for (i in s.indices) {
                if (i != 3 && i != 8 && s[i] == ' ') {
                    continue
                } else {
                    stringBuilder.append(s[i])
                    // When the builder reaches 4 or 9 characters ending in a digit, a space is
                    // inserted before that digit. For example, "1381" becomes "138 1".
                    if ((stringBuilder.length == 4 || stringBuilder.length == 9)
                        && stringBuilder[stringBuilder.length - 1] != ' '
                    ) {
                        stringBuilder.insert(stringBuilder.length - 1, ' ')
                    }
                }
            }
            // Writes back only when formatting changed anything, which ends the re-entrant watcher
            // calls.
            if (stringBuilder.toString() != s.toString()) {
                // Places the cursor from where the edit began. It moves past an inserted space
                // when typing (before == 0) and back over one when deleting. Trace: typing the
                // fourth digit of "1381" gives start 3 and before 0, so index starts at 4;
                // stringBuilder[3] is a space, so index becomes 5, the end of "138 1".
                var index = start + 1
                if (stringBuilder.length <= index) {
                    index -= 1
                }
                if (start >= 0 && start < stringBuilder.length) {
                    if (stringBuilder[start] == ' ') {
                        if (before == 0) {
                            index += 1
                        } else {
                            index -= 1
                        }

                    } else {
                        if (before == 1) {
                            index -= 1
                        }
                    }

                }
                et_input_number
                    .setText(stringBuilder.toString())
                et_input_number.setSelection(index)
            }
        }
    }

    /**
     * Logs the number, shows a cancellable progress dialog and requests an SMS code; both
     * callbacks dismiss the dialog.
     */
    private fun doNext() {
        Analytics.logEventWithBlock(40002) {
            // The prefix without its plus sign is joined to the digits, so "+86" and "13812345678"
            // give "8613812345678"; the same value is sent as mobile.
            putString("number", tv_phone_area_code.text.toString().substringAfter("+") + phoneStr)
        }
        showProDialogCancel()
        MediaApi.getSms(
            activity,
            BaseResponse::class.java,
            object : HttpClient.ParamsCallback<BaseResponse> {
                override fun buildParams(params: HttpParams): HttpParams {
                    params.put("rand", "login")
                    params.put(
                        "mobile",
                        tv_phone_area_code.text.toString().substringAfter("+") + phoneStr
                    )
                    return params
                }

                override fun onError(code: Int, message: String?, response: BaseResponse?) {
                    disProDialog()
                    ToastUtil.showBottom(activity, message)
                }

                // The next screen receives the digits and the prefix separately. This activity
                // stays open until a success event arrives.
                override fun onSuccess(response: BaseResponse?) {
                    disProDialog()
                    val bundle = Bundle()
                    bundle.putString("phone", phoneStr)
                    bundle.putString("areaCode", tv_phone_area_code.text.toString().substringAfter("+"))
                    bundle.putBoolean("isBind", isBindPhone)
                    ActivityUtils.startActivity(
                        this@NewLoginActivity,
                        NextLoginActivity::class.java,
                        bundle
                    )
                }
            }
        )
    }

    private fun fastLoginByFacebook() {
        Analytics.logEvent(40003)
        if (!HttpClient.isNetworkAvailable(activity)) {
            ToastUtil.showResource(activity, R.string.net_error)
            return
        }
    }

    /**
     * On each press, the keyboard is hidden if a text field has focus and the touch lands outside
     * it. The event always goes on to super, so the touched view still receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isHideInput(v, ev)) {
                hideSoftInput(v?.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * A null token means there is no focused window to hide the keyboard from.
     */
    private fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            im.hideSoftInputFromWindow(
                token,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    /**
     * Compares the event coordinates with the field's rectangle in the window, and touches on an
     * edge count as outside. A focused view that is not an EditText never hides the keyboard.
     */
    private fun isHideInput(v: View?, ev: MotionEvent): Boolean {
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0];
            val top = l[1];
            val bottom = top + v.height
            val right = left + v.width
            return ev.x <= left || ev.x >= right
                    || ev.y <= top || ev.y >= bottom
        }
        return false
    }

    /**
     * Shows an error toast and stops when the model has no access token. Otherwise it copies the
     * picture and email when a profile is given, then starts thirdLogin behind a progress dialog.
     */
    override fun onCompleted(user: FacebookUser?) {
        if (StringUtils.isEmpty(model.accessToken)) {
            ToastUtil.showResource(activity, R.string.login_error)
            return
        }
        if (user != null) {
            model.portrait = user.picture.toString()
            model.email = user.email
            Logger.log("gender: ${user.gender}")
        }

        showProDialogCancel()
        thirdLogin(model)
    }

    /**
     * Resets the shared login flag on NewMeFragment and the gift popup flag when the screen is
     * destroyed.
     */
    override fun onDestroy() {
        NewMeFragment.dealLogin = 0
        GuideMoneyGiftPop.setNeedShow(false)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        QMUIStatusBarHelper.setStatusBarDarkMode(activity)
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Runs on the main thread because it dismisses the dialog and finishes the activity; any other
     * string is ignored.
     */
    fun onMessageEvent(data: String) {
        if (StringUtils.isEmpty(data)) return
        when (data) {
            "LOGIN_SUCCESS", "BINDPHONE_SUCCESS" -> {
                Logger.log("收到登录成功消息")
                disProDialog()
                activity.finish()
            }
        }
    }
    /**
     * "+86" needs 11 digits and every other prefix needs 10.
     */
    private fun refreshMinPhoneLength(areaCode: CharSequence?) {
        minPhoneLength = when(areaCode) {
            "+86" -> 11
            "+91" -> 10
            "+01" -> 10
            else -> 10
        }
        // Only ever enables the button here; disabling happens in afterPhoneChanged, which the
        // menu handler triggers by clearing the field.
        if (phoneStr.length >= minPhoneLength) {
            tv_login_next.isEnabled = true
        }
    }

}
