/*
 * Handles an OAuth authorization request that another app starts with the extras appId, scope,
 * state, result and package, and returns an authorization code as the activity result. initViews
 * checks the extras, records the redirect URI and opens NewLoginActivity after 400 ms unless the
 * login type is 2. onResume uploads device data first and only then fetches the requesting app's
 * info. A "LOGIN_SUCCESS" string event either requests the token or refreshes the screen.
 * authCodeParams is filled in by initViews, buildParams and the info response, and is read only
 * when requestToken serializes it, so the token request depends on those steps running first.
 */
package com.lantevel.media.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.TextView
import com.lantevel.media.R
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.cache.DeviceMonitor
import com.lantevel.media.cache.Logger
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.cache.RuntimeMarker
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.model.response.OAuthInfo
import com.lantevel.media.model.response.OAuthInfoResponse
import com.lantevel.media.model.response.OAuthToken
import com.lantevel.media.model.response.OAuthTokenResponse
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.widget.MySimpleDraweeView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.lzy.okgo.model.HttpParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RuntimeMarker
class OAuthLoginActivity : BaseActivity() {

    private val appId by lazy {
        intent.getStringExtra("appId")
    }

    private val scope by lazy {
        intent.getStringExtra("scope")
    }

    private val state by lazy {
        intent.getStringExtra("state")
    }

    private var oAuthSuccess = false

    /**
     * Keys collected here become the form body of the token request; writing a key again replaces
     * its earlier value.
     */
    private val authCodeParams = HashMap<String, String>()
    /**
     * Builds key=value pairs in HashMap order, so the order is unspecified; each pair ends with
     * "&", including the last. Only values are encoded, e.g. scope "a b" gives "scope=a%20b&".
     */
    private fun authCodeParamsString(): String {
        val result = StringBuilder()
        for (entry in authCodeParams.entries) {
            result.append(entry.key)
                .append("=")
                .append(Uri.encode(entry.value))
                .append("&")
        }
        return result.toString()
    }


    override fun getContentView(): Int {
        return R.layout.activity_oauth_login
    }

    /**
     * Sends the token back to the calling app as a VIEW intent aimed at the "result" URI and
     * limited to the "package" app. Null code or state become empty strings.
     */
    private fun doCallBack(token: OAuthToken) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(getIntent().getStringExtra("result"))
        intent.setPackage(getIntent().getStringExtra("package"))
        intent.putExtra("code", token.code ?: "")
        intent.putExtra("scopes", token.scopes)
        intent.putExtra("state", token.state ?: "")
        setResult(Activity.RESULT_OK, intent)
        // When this is the only activity left, remove its task as well
        if (com.blankj.utilcode.util.ActivityUtils.getActivityList().size > 1) {
            finish()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask()
            } else {
                finish()
            }
        }
    }

    private fun getOAuthAppInfo() {
        MediaApi.getOAuthAuthorize(this, object : HttpClient.ParamsCallback<OAuthInfoResponse?> {
            override fun onSuccess(response: OAuthInfoResponse?) {
                disProDialog()
                // A null response or null data leaves the logo and the "state" entry unset, while
                // the dialog is still dismissed.
                response?.data?.run {
                    authCodeParams["state"] = state
                    refreshUI(this)
                }
            }

            override fun onError(code: Int, msg: String?, response: OAuthInfoResponse?) {
                disProDialog()
                ToastUtil.showSimple(msg ?: getString(R.string.getdata_fail))
            }

            // Besides building the query, this mirrors client_id, response_type and scope into
            // authCodeParams so that the later token request carries the same values.
            override fun buildParams(params: HttpParams): HttpParams {
                params.put("client_id", appId)
                params.put("response_type", "code")
                params.put("scope", scope)
                authCodeParams["client_id"] = appId
                authCodeParams["response_type"] = "code"
                authCodeParams["scope"] = scope
                return params
            }

        })
    }

    private fun refreshLoginUI() {
        findViewById<TextView>(R.id.tv_user_name).run {
            text = UserSession.getNickname()
        }
    }

    private fun refreshUI(info: OAuthInfo) {
        findViewById<MySimpleDraweeView>(R.id.sv_app_logo).run {
            setImageURI(info.application.logo)
        }
    }

    private fun requestToken() {
        MediaApi.postOAuthAuthorize(this, authCodeParamsString(), object : HttpClient.HeaderCallback<OAuthTokenResponse?> {
            override fun onSuccess(response: OAuthTokenResponse?) {
                // A null body does nothing here: no callback runs and no toast is shown, so the
                // screen stays open.
                response?.data?.apply {
                    doCallBack(this)
                }
            }

            override fun onError(code: Int, msg: String?, response: OAuthTokenResponse?) {
                ToastUtil.showSimple(msg ?: getString(R.string.getdata_fail))
            }

            override fun fillHeaders(params: HashMap<String, Any>): HashMap<String, Any> {
                return params
            }

        })
    }

    override fun initViews() {
        // If any of the three required extras is missing or empty, the screen closes before any
        // view or request setup.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(scope) || TextUtils.isEmpty(state)) {
            finish()
            return
        }

        leftIcon.setImageResource(R.mipmap.ic_close_black)
        titleTv.text = getString(R.string.log_in_with_intube)
        leftIcon.setOnClickListener {
            onBackPressed()
        }

        // The "result" extra serves both as the redirect_uri sent to the server and as the
        // callback intent's data URI.
        authCodeParams["redirect_uri"] = intent.getStringExtra("result")
        findViewById<QMUIRoundButton>(R.id.btn_ok).setOnClickListener {
            if (UserSession.getLoginType() != 2) {
                startActivity(Intent(this, NewLoginActivity::class.java).apply {
                    putExtra("isOAuthLogin", true)
                })
            } else {
                // When the login type is already 2, this posts the same event a login would, which
                // sends onMessageEvent straight to requestToken.
                EventBus.getDefault().post("LOGIN_SUCCESS")
            }
        }
        showProDialogCancel()

        refreshLoginUI()
        // The 400 ms delayed post repeats the button's login check.
        findViewById<QMUIRoundButton>(R.id.btn_ok).postDelayed({
            if (UserSession.getLoginType() != 2) {
                startActivity(Intent(this, NewLoginActivity::class.java).apply {
                    putExtra("isOAuthLogin", true)
                })
            }
        }, 400)
    }

    override fun onBackPressed() {
        if (!oAuthSuccess) {
            // Closing without a grant still sends RESULT_OK, but with an empty code and the
            // original state, so the caller always gets a reply.
            doCallBack(OAuthToken("",state,"","",arrayListOf()))
        }
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: String) {
        // Only the exact "LOGIN_SUCCESS" string is handled; any other String event is ignored.
        if (!StringUtils.isEmpty(data)
            && data == "LOGIN_SUCCESS") {

            if (UserSession.getLoginType() == 2) {
                requestToken()
            } else {
                disProDialog()
                refreshLoginUI()
                getOAuthAppInfo()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Login type 0 skips the upload, and in that case no app info is fetched here.
        if (UserSession.getLoginType() != 0) {
            DeviceMonitor.getInstance().uploadDeviceData(object : DeviceMonitor.MonitorCallback{
                override fun onResult(success: Boolean) {
                    if (success) {
                        PrefsUtil.put(activity, "HAS_COMMIT_MONITORDATA", true)
                        Logger.i("timer 提交防作弊接口后再执行激活")
                        // App info is fetched only after a successful upload; on failure the app
                        // info is not fetched.
                        getOAuthAppInfo()
                    } else {
                        Logger.i("timer 提交防作弊接口失败 未执行激活")
                    }

                }

            })
        }
    }

}
