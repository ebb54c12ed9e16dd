/*
 * Shows the signed-in user's name, avatar, invitation code, balance and coins, and links to
 * settings, withdrawal, feedback and several guide pages. initViews runs initHeadView once to
 * attach every listener and set work-mode visibility. getInitData, onResume and several EventBus
 * string messages re-run requestMemberInfo. Its success path first stores the member and account
 * in UserSession, then redraws through refreshHeadInfo and refreshNumbers, which read only from
 * UserSession and the response. The companion field dealLogin carries a pending action across the
 * login screen, and the LOGIN_SUCCESS message consumes it.
 */
package com.lantevel.media.ui.fragment.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CacheDoubleUtils
import com.lantevel.media.R
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.AmountFormatter
import com.lantevel.media.cache.BindEventBus
import com.lantevel.media.cache.DisplayUtils
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.api.HttpClient.HeaderCallback
import com.lantevel.media.api.HttpClient.ParamsCallback
import com.lantevel.media.api.JsonUtils
import com.lantevel.media.api.MediaApi
import com.lantevel.media.model.response.BaseResponse
import com.lantevel.media.model.response.MemberHomeResponse
import com.lantevel.media.model.response.ProfitAccountInfo
import com.lantevel.media.model.response.TasksItem
import com.lantevel.media.ui.activity.WebviewActivity
import com.lantevel.media.ui.activity.login.NewLoginActivity
import com.lantevel.media.ui.activity.me.MeNormalActivity
import com.lantevel.media.ui.activity.me.SettingActivity
import com.lantevel.media.ui.activity.me.WithDrawActivity
import com.lantevel.media.ui.fragment.MainFragment
import com.lantevel.media.ui.fragment.base.BaseFragment
import com.lantevel.media.ui.tools.ImageLoader
import com.lantevel.media.ui.tools.MigrationCache
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.dialog.InputInviteCodeDialog
import com.lantevel.media.ui.tools.pop.CoinsRulePop
import com.lantevel.media.ui.tools.pop.ExchangeCoinPop
import com.lantevel.media.ui.tools.pop.GuideKYCInfoPop
import com.lantevel.media.widget.MySimpleDraweeView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.robinhood.ticker.TickerView
import com.lzy.okgo.model.HttpParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class NewMeFragment : BaseFragment() {

    companion object {
        var dealLogin: Int = 0
            set(value) {
                //0 无需处理    1：进入钱包页面  2：进入MeNormalActivity
                field = value
            }

        /**
         * Returns a fresh instance with no arguments; everything the fragment shows comes later
         * from UserSession, caches and the member request.
         */
        fun createFragment(): NewMeFragment {
            val fragment = NewMeFragment()
            return fragment
        }
    }


    /**
     * Holds the last dialog built by showInputInviteCodeDialog so a successful commit can dismiss
     * it; each tap on the invite row replaces it.
     */
    private var inputInviteCodeDialog: InputInviteCodeDialog? = null

    /**
     * Submits the entered code through putInviterEstablish, keeping a progress dialog up until the
     * reply. On success it logs the code and, if the activity is alive, closes the dialog, toasts
     * and posts REFRESHDATA_WHEN_FINISH_TASK, which this fragment's own onMessageEvent turns into
     * getInitData so member data is fetched again.
     */
    private fun doCommitInviteCode(code: String) {
        showProDialogCancel()
        MediaApi.putInviterEstablish(activity, BaseResponse::class.java, object : HeaderCallback<BaseResponse> {
            override fun fillHeaders(params: HashMap<String, Any>): HashMap<String, Any> {
                params["inviterCode"] = code

                // The inviter channel is read from the CacheDoubleUtils cache first. If that is empty, it falls
                // back to PrefsUtil and copies a non-empty value back into the cache, so later
                // reads skip the prefs lookup.
                var channel = CacheDoubleUtils.getInstance().getString("INVITER_CHANNEL", "")
                if (StringUtils.isEmpty(channel)) {
                    channel = PrefsUtil.get(activity, "INVITER_CHANNEL", "") as String
                    if (!StringUtils.isEmpty(channel))
                        CacheDoubleUtils.getInstance().put("INVITER_CHANNEL", channel)
                }
                // inviterChannel is added only when a channel was found in either store; an empty
                // one is left out rather than sent blank.
                if (!StringUtils.isEmpty(channel)) {
                    params.put("inviterChannel", channel)
                }
                return params
            }

            // disProDialog and the analytics event run before the destroy check, so the progress
            // dialog is always dismissed on success even if the screen is gone.
            override fun onSuccess(t: BaseResponse?) {
                disProDialog()
                Analytics.logEventWithBlock(40015) {
                    putString("number", code)
                }

                if (!isActivityDestroy()) {
                    inputInviteCodeDialog?.dismissDialog()
                    ToastUtils.showShort(R.string.commit_invitecode_success)
                    EventBus.getDefault().post("REFRESHDATA_WHEN_FINISH_TASK")
                }
            }

            // Unlike onSuccess, disProDialog here runs only while the activity is alive, and a
            // null message is replaced by an empty string.
            override fun onError(i: Int, errorString: String?, response: BaseResponse?) {
                if (!isActivityDestroy()) {
                    disProDialog()
                    ToastUtils.showShort(errorString ?: "")
                }
            }
        })
    }

    /**
     * Avatar size in pixels, computed once when the fragment is built; refreshHeadInfo uses it
     * both for the resized picture URL and as the loader's width and height.
     */
    private var dp76 = DisplayUtils.dp2px(76)

    /**
     * Reads the code from UserSession twice, once to check and once to copy; a null or empty code
     * gives the failure toast instead.
     */
    private fun doCopyInviteCode() {
        if (!StringUtils.isEmpty(UserSession.getInviterCode())) {
            StringUtils.copyToClipboard(UserSession.getInviterCode(), activity)
            ToastUtils.showShort(R.string.copy_to_clipboard)
        } else {
            ToastUtils.showShort(R.string.copy_to_clipboard_fail)
        }
    }

    /**
     * Only login type 2 counts as signed in here; any other value opens the login screen. With the
     * KYC lock set, showKycHintIfLocked gets a runnable that opens withdrawal and refreshes the
     * lock; a true result means it took over and this method stops, otherwise it falls through to
     * refresh the lock and open WithDrawActivity directly.
     */
    private fun goWithdraw() {
        if (UserSession.getLoginType() != 2) {
            ActivityUtils.start(this.activity, NewLoginActivity::class.java)
        } else {
            if (GuideKYCInfoPop.isKycWithDrawLocked()) {
                if (GuideKYCInfoPop.showKycHintIfLocked(activity, Runnable { ActivityUtils.start(activity, WithDrawActivity::class.java); GuideKYCInfoPop.refreshKycLockState() })) {
                    return
                }
            }
            GuideKYCInfoPop.refreshKycLockState()
            ActivityUtils.start(activity, WithDrawActivity::class.java)
        }
    }

    /**
     * Runs once from initViews. Work-mode visibility for the invite row, inviteCodeDev,
     * ll_mine_btn and ll_money_content is decided only here, so a later change of work mode does
     * not reach those views until they are built again. It ends with refreshHeadInfo so the header
     * is filled at once.
     */
    private fun initHeadView() {
        val layout = rootView
        // The spacer takes the status bar height so the header content starts below the bar.
        layout.findViewById<View>(R.id.v_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        layout.findViewById<QMUIRoundButton>(R.id.btn_login).setOnClickListener {
            ActivityUtils.start(activity, NewLoginActivity::class.java)
            Analytics.logEvent(40001)
        }
        layout.findViewById<View>(R.id.v_click_setting).setOnClickListener {
            ActivityUtils.start(activity, SettingActivity::class.java)
            Analytics.logEvent(40016)
        }
        layout.findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener {
            goWithdraw()
            Analytics.logEvent(40005)
        }
        layout.findViewById<ConstraintLayout>(R.id.cl_coins).setOnClickListener {
            CoinsRulePop.show(activity)
            Analytics.logEvent(40035)
        }
        layout.findViewById<QMUIRoundButton>(R.id.btn_copy_code).setOnClickListener {
            doCopyInviteCode()
            Analytics.logEvent(40018)
        }
        layout.findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener {
            // The feedback address comes from a config key chosen by work mode: DICT_FEEDBACK_URL
            // when on, DICT_AUDIT_REVIEW_FEEDBACK_URL when off.
            val item = UserSession.getCommonConfig(context, if (MigrationCache.isWorkModeOn(activity)) "DICT_FEEDBACK_URL" else "DICT_AUDIT_REVIEW_FEEDBACK_URL")
            if (item != null && !StringUtils.isEmpty(item.value)) {
                // handleUrl gets the first chance at the address; only when it returns false is
                // WebviewActivity opened with the feedback title and showTitleLin false. A missing
                // or empty config value opens nothing, yet the event below is still logged.
                if (!ActivityUtils.handleUrl(activity, item.value)) {
                    val bundle = Bundle()
                    bundle.putString("url", item.value)
                    bundle.putString("title", resources.getString(R.string.feedback_and_help))
                    bundle.putBoolean("showTitleLin", false)
                    ActivityUtils.startWithBundle(activity, WebviewActivity::class.java, bundle)
                }
            }
            Analytics.logEventWithBlock(40032) {
                putString("scene", "2")
            }
        }
        layout.findViewById<LinearLayout>(R.id.ll_invitation_code).setOnClickListener {
            Analytics.logEvent(40014)
            showInputInviteCodeDialog()
        }

        // The invite-code row and inviteCodeDev appear only in work mode.
        layout.findViewById<LinearLayout>(R.id.ll_invitation_code).visibility = if (MigrationCache.isWorkModeOn(activity)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        layout.findViewById<View>(R.id.inviteCodeDev).visibility = if (MigrationCache.isWorkModeOn(activity)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        layout.findViewById<TextView>(R.id.tv_me_login).setOnClickListener {
            ActivityUtils.start(activity, NewLoginActivity::class.java)
            Analytics.logEventWithBlock(40031) {
                putString("type", "4")
            }
        }
        layout.findViewById<TextView>(R.id.tv_me_invite).setOnClickListener {
            Analytics.logEventWithBlock(40031) {
                putString("type", "1")
            }
            // The invite template is cached in CacheDoubleUtils and falls back to PrefsUtil. It holds JSON for
            // a TasksItem whose ruleUrl and name drive the web page.
            var template = CacheDoubleUtils.getInstance().getString("INVITE_H5_URL", "")
            if (StringUtils.isEmpty(template)) {
                template = PrefsUtil.get(activity, "INVITE_H5_URL", "") as String?
                CacheDoubleUtils.getInstance().put("INVITE_H5_URL", template)
            }
            // A template that fails to parse gives a null item, so nothing opens; the from value 4
            // is passed through to WebviewActivity unchanged.
            if (!StringUtils.isEmpty(template)) {
                val item = JsonUtils.fromJson(template, TasksItem::class.java)
                if (item != null && !ActivityUtils.handleUrl(activity, item.ruleUrl)) {
                    val bundle = Bundle()
                    bundle.putString("url", item.ruleUrl)
                    bundle.putString("title", item.name)
                    bundle.putInt("from", 4)
                    ActivityUtils.startFromContext(context, WebviewActivity::class.java, bundle)
                }
            }
        }
        layout.findViewById<TextView>(R.id.tv_me_watch).setOnClickListener {
            // Fixed guide page, offered to handleUrl first with WebviewActivity as the fallback;
            // the event is logged either way.
            if (!ActivityUtils.handleUrl(activity, "https://www.videoapp.example/app/guide/video.html")) {
                val bundle = Bundle()
                bundle.putString("url", "https://www.videoapp.example/app/guide/video.html")
                ActivityUtils.startWithBundle(activity, WebviewActivity::class.java, bundle)
            }
            Analytics.logEventWithBlock(40031) {
                putString("type", "2")
            }
        }
        layout.findViewById<TextView>(R.id.tv_me_withdraw).setOnClickListener {
            if (!ActivityUtils.handleUrl(activity, "https://www.videoapp.example/app/guide_withdraw.html")) {
                val bundle = Bundle()
                bundle.putString("url", "https://www.videoapp.example/app/guide_withdraw.html")
                ActivityUtils.startWithBundle(activity, WebviewActivity::class.java, bundle)
            }
            Analytics.logEventWithBlock(40031) {
                putString("type", "3")
            }
        }

        layout.findViewById<TextView>(R.id.tv_shop).setOnClickListener {
            // A missing config item or a null value makes this tap do nothing at all, not even the
            // event log, unlike the feedback row.
            val item = UserSession.getCommonConfig(activity, "DICT_MALL_H5_URL")
            if (item != null) {
                val url = item.value
                if (url != null) {
                    if (!ActivityUtils.handleUrl(activity, url)) {
                        val bundle = Bundle()
                        bundle.putString("url", url)
                        bundle.putBoolean("showTitleLin", false)
                        ActivityUtils.startWithBundle(activity, WebviewActivity::class.java, bundle)
                    }
                    Analytics.logEventWithBlock(40031) {
                        putString("type", "5")
                    }
                }
            }
        }
        layout.findViewById<QMUIRoundButton>(R.id.btn_come_task).setOnClickListener() {
            // Only posts HOME_SHOW_TASK_LIST; this fragment's onMessageEvent has no branch for
            // that message.
            EventBus.getDefault().post("HOME_SHOW_TASK_LIST")
        }
        layout.findViewById<LinearLayout>(R.id.ll_setup).setOnClickListener {
            ActivityUtils.start(activity, SettingActivity::class.java)
            Analytics.logEvent(40016)
        }

        layout.findViewById<View>(R.id.v_click_btn_exchange).setOnClickListener {
            ExchangeCoinPop.show(activity, "2")
        }

        // Placeholder values until refreshNumbers fills in the real balance and coins.
        layout.findViewById<TickerView>(R.id.tv_coins_num).setText("0")
        layout.findViewById<TickerView>(R.id.tv_money_num).setText("0.0")

        layout.findViewById<LinearLayout>(R.id.ll_mine_btn).visibility = if (MigrationCache.isWorkModeOn(activity)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        layout.findViewById<LinearLayout>(R.id.ll_money_content).visibility = if (MigrationCache.isWorkModeOn(activity)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        refreshHeadInfo()
    }

    /**
     * Redraws the header from UserSession alone, with no request, so it is cheap enough for
     * onResume and for the moment after saveMemberInfo.
     */
    private fun refreshHeadInfo() {
        val layout = rootView

        // The bind label depends only on whether an inviter is bound (inviter id 0: none), not on the login type.
        layout.findViewById<TextView>(R.id.tv_invitation_code_bind_state).text = getString(if (UserSession.getInviterId() == 0L) R.string.input else R.string.bounded)

        // Signed out (login type not 2): name and avatar become INVISIBLE, keeping their space in
        // the layout, while the copy button and code text become GONE.
        if (UserSession.getLoginType() != 2) {
            layout.findViewById<QMUIRoundButton>(R.id.btn_login).visibility = View.VISIBLE
            layout.findViewById<TextView>(R.id.tv_user_name).visibility = View.INVISIBLE
            layout.findViewById<MySimpleDraweeView>(R.id.sv_user_avatar).visibility = View.INVISIBLE
            layout.findViewById<QMUIRoundButton>(R.id.btn_copy_code).visibility = View.GONE
            layout.findViewById<TextView>(R.id.tv_invitation_code).visibility = View.GONE
        } else {
            layout.findViewById<QMUIRoundButton>(R.id.btn_login).visibility = View.GONE
            layout.findViewById<TextView>(R.id.tv_user_name).visibility = View.VISIBLE
            layout.findViewById<MySimpleDraweeView>(R.id.sv_user_avatar).visibility = View.VISIBLE

            // Even when signed in, the copy button and code text also need work mode.
            if (MigrationCache.isWorkModeOn(activity)) {
                layout.findViewById<QMUIRoundButton>(R.id.btn_copy_code).visibility = View.VISIBLE
                layout.findViewById<TextView>(R.id.tv_invitation_code).visibility = View.VISIBLE
            } else {
                layout.findViewById<QMUIRoundButton>(R.id.btn_copy_code).visibility = View.GONE
                layout.findViewById<TextView>(R.id.tv_invitation_code).visibility = View.GONE
            }

            // An empty portrait gives an empty URL; otherwise dealPicUrl gets dp76, for example 76
            // dp on a screen with density 3 is 228 px.
            val url = if (!StringUtils.isEmpty(UserSession.getPortrait())) StringUtils.dealPicUrl(UserSession.getPortrait(), dp76) else ""
            ImageLoader.loadImageWithThumb(url, "", dp76, dp76, layout.findViewById<MySimpleDraweeView>(R.id.sv_user_avatar))
            layout.findViewById<TextView>(R.id.tv_user_name).text = UserSession.getNickname() ?: ""

            // A null inviter code becomes an empty string, so the formatted label still renders,
            // just without a code.
            layout.findViewById<TextView>(R.id.tv_invitation_code).text = getString(R.string.invitation_code_and_code, UserSession.getInviterCode() ?: "")
        }
    }

    /**
     * The money ticker shows the formatted balance inside the yuan string and the coin ticker
     * shows profit as received; a null balance falls back to 0.0 and a null profit to 0.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshNumbers(info: ProfitAccountInfo) {
        val layout = rootView

        layout.findViewById<TickerView>(R.id.tv_money_num).setText(getString(R.string.yuan, AmountFormatter.formatBalance(info.balance ?: "0.0")))

        val item = UserSession.getCommonConfig(context, "DICT_PROFIT_EXCHANGE_RATE")
        // A missing config item or a value that does not parse as a double leaves rate null, and
        // the exchange line then keeps its previous text.
        val rate = item?.value?.toDoubleOrNull()
        layout.findViewById<TickerView>(R.id.tv_coins_num).setText(info.profit ?: "0")

        if (rate != null) {
            // The line shows what 10000 coins are worth: with a rate of 100, formatDecimal
            // receives 10000 / 100 = 100.0.
            layout.findViewById<TextView>(R.id.tv_exchange_ratio).text = getString(R.string.exchange_10000_coins_to_rs) +
                    " " + AmountFormatter.formatDecimal(10000 / rate) +
                    " " + getString(R.string.rs_text)
        }
    }

    /**
     * Returns early only for login type 0; every other type, not just 2, still sends the request.
     */
    private fun requestMemberInfo() {
        if (UserSession.getLoginType() == 0) {
            return
        }
        MediaApi.getMemberHome(activity, MemberHomeResponse::class.java, object : ParamsCallback<Any?> {
            override fun buildParams(ps: HttpParams): HttpParams {
                // No extra parameters are added to the member request.
                return ps
            }

            override fun onSuccess(result: Any?) {
                // The result is cast with as?, so an unexpected type or a missing data field is
                // ignored without any message.
                if (!isActivityDestroy()) {
                    (result as? MemberHomeResponse)?.data?.let { data ->
                        data.member?.let { member ->
                            UserSession.saveMemberInfo(member)
                            // The member is saved before the refresh because refreshHeadInfo reads
                            // everything from UserSession.
                            refreshHeadInfo()
                        }
                        // binds are passed on as they arrive, null included, without a check here.
                        UserSession.saveBinds(data.binds)
                        data.statistics?.let { statistics ->
                            statistics.totalInviterProfit?.let { UserSession.setTotalInviterProfit(it) }
                        }
                        data.account?.let {
                            // The account is kept in UserSession so that REFRESH_USER_BALANCE can
                            // redraw the numbers without a new request.
                            UserSession.profitAccountInfo = it
                            refreshNumbers(it)
                        }
                    }
                }
            }

            // Shows the server message, or getdata_fail when it is null, only while the fragment
            // is not destroyed.
            override fun onError(i: Int, errorString: String?, response: Any?) {
                if (!isDestroy) {
                    ToastUtils.showShort(errorString ?: getString(R.string.getdata_fail))
                }
            }
        })
    }

    private fun showInputInviteCodeDialog() {
        // Builds a new dialog on each tap. The handler acts only on message 1001, whose obj must
        // be the entered code as a String, and forwards it to doCommitInviteCode; any other
        // message returns false and is left unhandled.
        inputInviteCodeDialog = InputInviteCodeDialog(activity, "", SafeHandler(Handler.Callback {
            when (it.what) {
                1001 -> {
                    val code = it.obj as String
                    doCommitInviteCode(code)
                    return@Callback true
                }
            }
            return@Callback false
        }), null)
    }

    /**
     * 初始化数据
     */
    override fun getInitData() {
        // Member info is fetched before the common config; this pair runs on first load, on
        // resume, after login and after a task or invite commit.
        requestMemberInfo()
        getCommonConfig()
    }

    /**
     * 初始化视图
     */
    override fun initViews() {
        initHeadView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: String) {
        // Each branch matches the posted String exactly; ThreadMode.MAIN delivers on the main
        // thread, so views are touched directly.
        when (data) {
            "REFRESH_MAIN_WHEN_NET_OK" -> {
                requestMemberInfo()
            }
            "LOGIN_SUCCESS" -> {
                // The pending action runs once and is then reset to 0 so a later login does not
                // repeat it: 1 calls goWithdraw, 2 opens MeNormalActivity with index 4, and any
                // larger value is just cleared.
                if (dealLogin > 0) {
                    when (dealLogin) {
                        1 -> goWithdraw()
                        2 -> ActivityUtils.startWithBundle(activity, MeNormalActivity::class.java, Bundle().apply { putInt("index", 4) })
                    }
                    dealLogin = 0
                }
                // Runs after any pending action so the header and numbers reflect the new session.
                getInitData()
            }
            "REFRESHDATA_WHEN_FINISH_TASK" -> {
                getInitData()
            }

            "REFRESH_USER_BALANCE" -> {
                //刷新用户余额
                UserSession.profitAccountInfo?.let { refreshNumbers(it) }
            }
            "START_TEMPLETS_ANI" -> {
                //开始动画
                (rootView ?: return).let {
                    // The avatar animation runs only while MainFragment.currentIndex is 2 and
                    // stops otherwise; an avatar without an animatable is left alone.
                    it.findViewById<MySimpleDraweeView>(R.id.sv_user_avatar)?.let { sv ->
                        val controller = sv.controller
                        if (controller != null) {
                            controller.animatable?.let { ani ->
                                if (MainFragment.currentIndex == 2 && !ani.isRunning) {
                                    ani.start()
                                } else if (MainFragment.currentIndex != 2 && ani.isRunning) {
                                    ani.stop()
                                }
                            }
                        }
                    }
                }
                // While currentIndex is 2, member info is requested again 250 ms later through the
                // base handler.
                if (MainFragment.currentIndex == 2) {
                    handler.postDelayed({
                        requestMemberInfo()
                    }, 250)
                }
            }
            "STOP_TEMPLETS_ANI" -> {
                //停止动画
                rootView?.let {
                    it.findViewById<MySimpleDraweeView>(R.id.sv_user_avatar)?.let { sv ->
                        val controller = sv.controller
                        if (controller != null) {
                            // Stops any avatar animation whatever the current index.
                            controller.animatable?.stop()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        // The header is redrawn from the session at once, before getInitData fetches fresh data,
        // so every return to this screen also costs one member request.
        super.onResume()
        refreshHeadInfo()
        getInitData()
    }

    /**
     * 对应的layout
     */
    override fun initInflateView(): Int {
        return R.layout.fragment_new_me
    }
}
