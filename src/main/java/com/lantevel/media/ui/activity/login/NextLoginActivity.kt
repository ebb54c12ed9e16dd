/*
 * One header callback serves both requests, and doLogin picks postBind or postLoginTyped by
 * isBind. The progress dialog opens before the request and is closed in both the success and the
 * error callback.
 */
package com.lantevel.media.ui.activity.login

import android.view.View
import android.widget.EditText
import com.lantevel.media.R
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.model.response.BaseResponse
import com.lantevel.media.model.response.LoginResponse
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.AppConstants
import com.lantevel.media.ui.tools.UserSession
import org.greenrobot.eventbus.EventBus

/**
 * The SMS code step after NewLoginActivity (extras phone, areaCode, isBind): the code logs the
 * member in through POST /login, or with isBind binds the number to the member through POST /bind.
 * The session is stored and LOGIN_SUCCESS (BINDPHONE_SUCCESS) posted; a wrong code shows the
 * server's message.
 */
class NextLoginActivity : BaseActivity() {
    /**
     * Area code and number are joined with no separator, so "91" and "9876543210" become
     * "919876543210". This is the value sent and stored.
     */
    private val mobile by lazy { intent.getStringExtra("areaCode") + intent.getStringExtra("phone") }
    private val isBind by lazy { intent.getBooleanExtra("isBind", false) }

    override fun getContentView(): Int = R.layout.activity_next_login

    override fun initViews() {
        leftIcon.setOnClickListener { finish() }
        // The same extras, shown for the user as "+91 9876543210".
        titleTv.text = "+" + intent.getStringExtra("areaCode") + " " + intent.getStringExtra("phone")
        findViewById<View>(R.id.tv_login).setOnClickListener { doLogin() }
    }

    private fun doLogin() {
        showProDialogCancel()
        val callback = object : HttpClient.HeaderCallback<BaseResponse> {
            override fun fillHeaders(headers: HashMap<String, Any>): HashMap<String, Any> {
                headers["mobile"] = mobile
                // The code is read when the request is built, so it reflects what is typed at tap
                // time.
                headers["code"] = findViewById<EditText>(R.id.et_sms_code).text.toString().trim()
                if (isBind) headers["source"] = "mobile"
                return headers
            }

            override fun onSuccess(data: BaseResponse?) {
                disProDialog()
                // Only a LoginResponse carries login data. A bind reply is parsed as BaseResponse,
                // so login is null and only the mobile gets stored.
                val login = (data as? LoginResponse)?.data
                // A login reply without a token counts as failed and stores nothing.
                if (!isBind && (login == null || StringUtils.isEmpty(login.token))) {
                    ToastUtil.showResource(activity, R.string.login_error)
                    return
                }
                UserSession.setMobile(mobile)
                if (login != null) {
                    UserSession.setLoginType(AppConstants.typeTwo)
                    UserSession.setUserId("" + login.id)
                    UserSession.setNickname(StringUtils.nullToEmpty(login.name))
                    UserSession.setPortrait(StringUtils.nullToEmpty(login.portrait))
                    UserSession.setLastLoginTime(login.time)
                    UserSession.setToken(login.token)
                    UserSession.setNewer(login.newer)
                }
                // Posted after the session is written, so subscribers already see the new session.
                EventBus.getDefault().post(if (isBind) "BINDPHONE_SUCCESS" else "LOGIN_SUCCESS")
                finish()
            }

            override fun onError(code: Int, message: String?, data: BaseResponse?) {
                disProDialog()
                ToastUtil.showBottom(activity, message)
            }
        }
        if (isBind) MediaApi.postBind(activity, BaseResponse::class.java, callback)
        else MediaApi.postLoginTyped(activity, LoginResponse::class.java, callback)
    }
}
