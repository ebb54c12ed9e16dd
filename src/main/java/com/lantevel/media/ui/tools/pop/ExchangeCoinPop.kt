/*
 * Shows a popup that converts the user's coins into cash through a server exchange request, and
 * can unlock an extra attempt by playing a reward video. On creation it fetches the current
 * exchange state, and every response goes through refreshUI, which caches it in info and rebinds
 * the cards and the button. The button calls exchange, which checks the cached info before
 * posting. When no free attempt is left, oneMoreTime shows a reward ad whose primary callback
 * calls requestMoreTime, which grants one local free attempt and re-enters exchange. A native ad
 * fills the bottom slot, and dismissal stops the light animation and broadcasts a balance refresh.
 */
package com.lantevel.media.ui.tools.pop

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lantevel.media.R
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.AmountFormatter
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.ad.AdCallback
import com.lantevel.media.ads.manager.IntResultCallback
import com.lantevel.media.ads.manager.MultiPriceAdManager
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.model.ad.MPAdItem
import com.lantevel.media.model.response.ExchangeInfo
import com.lantevel.media.model.response.ExchangeInfoResponse
import com.lantevel.media.ui.activity.MainActivity
import com.lantevel.media.ui.activity.WebviewActivity
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.MemoryUtils
import com.lantevel.media.ui.tools.TaskScheduler
import com.lantevel.media.ui.tools.UserSession
import com.robinhood.ticker.TickerView
import com.lzy.okgo.model.HttpParams
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

/**
 * The scene passed in is used only in analytics events, and info stays null until the first
 * successful fetch.
 */
@SuppressLint("ViewConstructor")
class ExchangeCoinPop(val context: BaseActivity, sc: String) : BasePopupView(context) {
    val scene: String = sc
    private var info: ExchangeInfo? = null

    /**
     * Kept so onShow can restart the rotation and onDismiss can cancel it; it stays null when
     * onCreate skips the animation.
     */
    private var rotationAnim: ObjectAnimator? = null

    companion object {
        /**
         * 弹出版本
         * bad对应30039，good对应30038
         * scene对应30037
         */
        fun show(activity: BaseActivity, scene: String): Boolean {
            // The event is logged before the popup is built, so every call counts as a show, and
            // the method returns true unconditionally.
            Analytics.logEventWithBlock(30037) {
                putString("scene", scene)
            }

            // Back press and taps outside both dismiss the popup, and every dismissal path ends in
            // onDismiss.
            XPopup.Builder(activity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(ExchangeCoinPop(activity, scene))
                .show()

            return true
        }
    }

    /**
     * The checks run in a fixed order: too few coins, then no attempts at all, then no free
     * attempt, which routes to a reward ad. Only after all three does the server request go out.
     * Nothing happens while info is null.
     */
    private fun exchange() {
        val info = info
        if (info != null) {
            if (info.profit < info.min) {
                val str = resources.getString(
                    R.string.less_coins_can_not_convert,
                    info.min.toString()
                )
                // Line breaks in the resource string become spaces before it is toasted, while
                // refreshUI shows the same string unchanged.
                val toastText = str.replace('\n', ' ')
                ToastUtils.showShort(toastText)
                Analytics.logEventWithBlock(30039) {
                    //错误类型，1.金币不足不可兑换；2.兑换次数已用完；其它为接口返回码
                    putString("type", "1")
                }
                return
            }
            // Only a free count of exactly zero counts as exhausted here; with total <= 0 and a
            // negative free, the next check still routes to the reward ad. The toast shows the
            // configured daily limit, or "0" when the config is absent.
            if (info.total <= 0 && info.free == 0) {
                val value = UserSession.getCommonConfig(
                    context,
                    "DICT_PROFIT_EXCHANGE_TIMES_DAY"
                )?.value ?: "0"
                ToastUtils.showShort(context.getString(R.string.exchange_count_null, value))
                Analytics.logEventWithBlock(30039) {
                    //错误类型，1.金币不足不可兑换；2.兑换次数已用完；其它为接口返回码
                    putString("type", "2")
                }
                return
            }
            // Reached with attempts left in total but none free: the user must watch a video, and
            // requestMoreTime comes back here with free set to 1.
            if (info.free <= 0) {
                oneMoreTime()
                return
            }
            MediaApi.postProfitExchange(
                context,
                object : HttpClient.HeaderCallback<ExchangeInfoResponse?> {
                    override fun fillHeaders(map: HashMap<String, Any>): HashMap<String, Any> {
                        // The requested amount is profit rounded down to a whole multiple of min,
                        // then capped at max. For example, profit 1250, min 500 and max 1000 give
                        // 1250 - 250 = 1000. A min of zero or less skips rounding, which avoids a
                        // modulo by zero; the result is sent as the profit header.
                        val canRequestGold = if (info.min > 0) {
                            info.profit - info.profit % info.min
                        } else {
                            info.profit
                        }
                        val mins = canRequestGold.coerceAtMost(info.max)
                        map["profit"] = info.max.coerceAtMost(mins)
                        return map
                    }

                    override fun onError(
                        code: Int,
                        msg: String?,
                        response: ExchangeInfoResponse?
                    ) {
                        if (msg != null) {
                            ToastUtils.showShort(msg)
                        }
                        Analytics.logEventWithBlock(30039) {
                            //错误类型，1.金币不足不可兑换；2.兑换次数已用完；其它为接口返回码
                            putString("type", code.toString())
                        }
                    }

                    override fun onSuccess(r: ExchangeInfoResponse?) {
                        // A response without data is a no-op: no toast, no task refresh, and the
                        // popup stays open.
                        if (r?.data == null)
                            return
                        TaskScheduler.getInstance().refresh()
                        // Recomputed from the cached pre-exchange info with the same rounding as
                        // fillHeaders, only to report the gold amount in analytics.
                        val canRequestProfit = if (info.min > 0) {
                            info.profit - info.profit % info.min
                        } else {
                            info.profit
                        }
                        val mins = canRequestProfit.coerceAtMost(info.max)

                        ToastUtil.showAdaptive(this@ExchangeCoinPop.context, this@ExchangeCoinPop.context.getString(R.string.exchange_successfully),
                            5)

                        // When a skip URL is configured, a web page opens two seconds later, after
                        // the popup has been dismissed. Handler() binds to the looper of the
                        // thread running this callback.
                        val url =
                            UserSession.getCommonConfig(this@ExchangeCoinPop.context, "DICT_EXCHANGE_COIN_SKIP_URL")?.value
                        if (!StringUtils.isEmpty(url)) {
                            Handler().postDelayed({
                                val bundle = Bundle()
                                bundle.putString("url", url)
                                ActivityUtils.startActivity(
                                    this@ExchangeCoinPop.context, WebviewActivity::class.java, bundle
                                )
                            }, 2000)
                        }

                        val data = r.data
                        if (data != null) {
                            // Copies the new balance and profit, as strings, into the session's
                            // cached account when one exists.
                            UserSession.profitAccountInfo?.let {
                                it.balance = "${data.balance}"
                                it.profit = "${data.profit}"
                            }
                            // Rebinds the views with the post-exchange data before dismissing.
                            refreshUI(data)

                            dismiss()
                        }
                        Analytics.logEventWithBlock(30038) {
                            putString("scene", scene)
                            putString("gold", mins.toString())
                        }
                    }
                }
            )
        }
    }

    /**
     * Fetches the exchange state with no extra parameters. A successful response with data is the
     * only path that first fills info and binds the button.
     */
    private fun getExchangeInfo() {
        MediaApi.getProfitExchange(
            context,
            object : HttpClient.ParamsCallback<ExchangeInfoResponse?> {
                override fun buildParams(params: HttpParams): HttpParams {
                    return params
                }

                override fun onSuccess(r: ExchangeInfoResponse?) {
                    if (r == null) return
                    val info = r.data
                    if (info != null) {
                        refreshUI(info)
                    }
                }

                override fun onError(code: Int, msg: String?, t: ExchangeInfoResponse?) {
                    if (msg != null) {
                        ToastUtils.showShort(msg)
                    }
                }
            }
        )
    }

    /**
     * 广告
     */
    var canShowRewardAd = false
    override fun onCreate() {
        super.onCreate()

        popupContentView.setOnClickListener {
            dismiss()  //点击屏幕其它部分关闭页面
        }

        // The empty listener consumes taps on the content, so they never reach the root's dismiss
        // listener.
        findViewById<LinearLayout>(R.id.ll_content)
            .setOnClickListener {}
        // The rotating light runs only above API 19 and with enough free memory; otherwise
        // rotationAnim stays null. One full turn takes six seconds at constant speed and repeats
        // until onDismiss cancels it.
        if (Build.VERSION.SDK_INT > 19) {
            if (MemoryUtils.hasEnoughMemory()) {
                findViewById<ImageView>(R.id.iv_top_light).setImageResource(R.mipmap.ic_exchange_pop_light)
                val rotationAnim = ObjectAnimator.ofFloat(
                    findViewById<ImageView>(R.id.iv_top_light),
                    View.ROTATION,
                    0f, 360f
                )
                rotationAnim.duration = 6000
                rotationAnim.interpolator = LinearInterpolator()
                rotationAnim.repeatCount = ValueAnimator.INFINITE
                rotationAnim.start()
                this.rotationAnim = rotationAnim
            }
        }
        getExchangeInfo() //在刷新后会refreshUI
        // Loads the bottom native ad into adFramelayout. onLoaded bails out if the popup was
        // already dismissed, and load failures and display results are ignored.
        MultiPriceAdManager.getInstance().showAd(context, "AD_POSITION_EXCHANGE_BOTTOM_NATIVE",
            object : OnLoadMultipriceAdListener {
                override fun getContext(): Context {
                    return this@ExchangeCoinPop.context
                }

                override fun onLoadFail(isPrimary: Boolean) {

                }

                override fun onLoaded(adCaches: ConcurrentHashMap<String, MPAdItem>) {
                    if (isDismiss) return
                    val mpAdItem = MultiPriceAdManager.getInstance().getAdItem(this@ExchangeCoinPop.context, "AD_POSITION_EXCHANGE_BOTTOM_NATIVE")
                    MultiPriceAdManager.getInstance().directShowAdNoHolder(this@ExchangeCoinPop.context, "AD_POSITION_EXCHANGE_BOTTOM_NATIVE",
                        findViewById<FrameLayout>(R.id.adFramelayout), mpAdItem, object : AdCallback {
                            override fun onSuccess() {

                            }

                            override fun onError() {

                            }
                        })
                }
            })
    }

    /**
     * Stores info for exchange and requestMoreTime, then picks the hint text and one of two cards.
     * Below min the hint shows the minimum message; otherwise a free count of 0 shows the
     * more-chances message, and any other case, including free of 1 or negative, hides it.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshUI(info: ExchangeInfo) {
        this.info = info
        if (info.profit < info.min || info.free <= 1) {
            if (info.profit < info.min) {
                findViewById<TextView>(R.id.tv_coins_ratio).text =
                    resources.getString(
                        R.string.less_coins_can_not_convert,
                        info.min.toString()
                    )
            } else if (info.free == 0) {
                findViewById<TextView>(R.id.tv_coins_ratio).text =
                    context.getString(R.string.click_and_get_more_chance)
            } else {
                findViewById<TextView>(R.id.tv_coins_ratio).visibility = View.GONE
            }
        } else {	//即（profit>=info.min && info.free>1）
            findViewById<TextView>(R.id.tv_coins_ratio).visibility = View.GONE
        }

        // Below the minimum, the small card shows the raw profit. Otherwise the main card shows
        // the exchangeable amount, so profit 1250, min 500 and max 2000 show 1000.
        if (info.profit < info.min) {
            findViewById<ConstraintLayout>(R.id.cl_card).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_card_s).visibility = View.VISIBLE
            findViewById<TickerView>(R.id.tv_coins_num2).text = "${info.profit}"
        } else {
            findViewById<ConstraintLayout>(R.id.cl_card).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_card_s).visibility = View.GONE
            val canRequestProfit = if (info.min > 0) {
                info.profit - info.profit % info.min
            } else {
                info.profit
            }
            val profit = canRequestProfit.coerceAtMost(info.max)
            findViewById<TickerView>(R.id.tv_coins_num).text = "$profit"
            // The cash equivalent is the exchangeable amount divided by the configured rate; for
            // example, 1000 coins at a rate of 10000 give 0.1 before formatting. A missing or
            // non-numeric rate shows "..." instead.
            val config = UserSession.getCommonConfig(context, "DICT_PROFIT_EXCHANGE_RATE")
            val rate = config?.value?.toDoubleOrNull()
            val input = if (rate != null) {
                AmountFormatter.format(profit.toDouble()/rate)
            } else {
                "..."
            }
            findViewById<TickerView>(R.id.tv_exchange_money_num).text = "（=" + resources.getString(
                R.string.cash_unit) + input + "）"
        }
        // The listener is set on each refresh, so the button does nothing until the first
        // successful fetch.
        findViewById<TextView>(R.id.iv_guide_btn).setOnClickListener {
            exchange()
        }
    }

    /**
     * Starts the extra-attempt flow: logs the ad request with scene "3" when hosted by
     * MainActivity and "2" otherwise, then shows the activity's progress dialog. The primary
     * callback is registered before any ad is shown.
     */
    private fun oneMoreTime() {
        Analytics.logEventWithBlock(10065) {
            putString(
                "scene",
                if (context is MainActivity) "3" else "2"
            )
            putString("code", "AD_POSITION_EXCHANGE_VIDEO")
        }

        val adType = "AD_POSITION_EXCHANGE_VIDEO"
        // A one-shot flag: the first load or failure callback in performShowRewardAd clears it, so
        // later callbacks for the same request do nothing.
        canShowRewardAd = true
        context.showProDialogCancel()

        // On a result, unless the popup is dismissed, the progress dialog is hidden, and only a
        // code of 1 grants the extra attempt.
        MultiPriceAdManager.getInstance().setPrimaryCallback(object : IntResultCallback {
            override fun onResult(code: Int) {
                if ("AD_POSITION_EXCHANGE_VIDEO" == adType) {
                    if (isDismiss()) return
                    this@ExchangeCoinPop.context.disProDialog()
                    if (code == 1) {
                        requestMoreTime()
                    }
                }
            }
        })

        // A ready ad is shown at once; otherwise a single attempt is made two seconds later,
        // skipped if the popup was dismissed meanwhile.
        if (MultiPriceAdManager.getInstance().isAdReady(adType)){
            performShowRewardAd(adType)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                if (isDismiss()) return@postDelayed
                performShowRewardAd(adType)
            }, 2000)
        }
    }

    /**
     * Loads and shows the reward video; every callback first checks isDismiss, and canShowRewardAd
     * lets only the first one act.
     */
    private fun performShowRewardAd(adType: String)
    {
        MultiPriceAdManager.getInstance().showAd(
            context,
            adType,
            object : OnLoadMultipriceAdListener {
                override fun getContext(): Context {
                    return this@ExchangeCoinPop.context
                }

                // On failure the progress dialog is hidden 200 ms later and a try-again toast
                // appears at once.
                override fun onLoadFail(isPrimary: Boolean) {
                    if (isDismiss()) return
                    if (canShowRewardAd) {
                        canShowRewardAd = false
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (isDismiss()) return@postDelayed
                            this@ExchangeCoinPop.context.disProDialog()
                        }, 200)
                        ToastUtils.showShort(R.string.try_again_later)
                    }
                }

                // On load, the ad item is fetched and shown 200 ms later with no container view; a
                // null item shows nothing.
                override fun onLoaded(adCaches: ConcurrentHashMap<String, MPAdItem>) {
                    if (isDismiss()) return
                    if (canShowRewardAd) {
                        canShowRewardAd = false
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (isDismiss()) return@postDelayed
                            val mpAdItem = MultiPriceAdManager.getInstance().getAdItem(this@ExchangeCoinPop.context, adType)
                            if (mpAdItem != null) {
                                MultiPriceAdManager.getInstance().directShowAdNoHolder(
                                    this@ExchangeCoinPop.context, adType, null, mpAdItem, object : AdCallback {
                                        override fun onError() {}
                                        override fun onSuccess() {}
                                    })
                            }
                        }, 200)
                    }
                }
            })
    }

    /**
     * Grants one free attempt locally by moving it out of total, so total 3 and free 0 become
     * total 2 and free 1. It then re-enters exchange, which now passes its free-attempt check and
     * posts the request. Nothing happens while info is null.
     */
    private fun requestMoreTime() {
        val thisinfo = info
        if (thisinfo != null) {
            thisinfo.free = 1
            thisinfo.total = thisinfo.total - 1
            refreshUI(thisinfo)
            exchange()
        }
    }

    override fun onShow() {
        super.onShow()
        // Starts the rotation only when it is not already running, so a repeated show does not
        // restart it.
        rotationAnim?.let { if (!it.isStarted) it.start() }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Cancelling stops the endless rotation. 300 ms later the string event
        // "REFRESH_USER_BALANCE" goes out on the default EventBus to its subscribers.
        rotationAnim?.cancel()
        postDelayed({
            EventBus.getDefault().post("REFRESH_USER_BALANCE")
        }, 300)
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_coins_exchange
    }
}
