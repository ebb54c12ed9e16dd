/*
 * Shows a centred popup that explains the coin exchange rule, with a native ad in its bottom slot.
 * The companion show builds it through XPopup with back-press and outside-touch dismissal, a
 * shadow and a scale-alpha animation. In onCreate the rule text takes the minimum exchange amount
 * from the common config, and the close icon dismisses the popup. MultiPriceAdManager is then
 * asked for the ad. Its load listener and its show callback both return early once the popup is
 * dismissed, and they hide the ad frame on failure.
 */
package com.lantevel.media.ui.tools.pop

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lantevel.media.R
import com.lantevel.media.ad.AdCallback
import com.lantevel.media.ads.manager.MultiPriceAdManager
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener
import com.lantevel.media.model.ad.MPAdItem
import com.lantevel.media.ui.tools.UserSession
import java.util.concurrent.ConcurrentHashMap

class CoinsRulePop(val context: AppCompatActivity) : BasePopupView(context) {
    companion object {
        fun show(
            activity: AppCompatActivity,
        ) {
            XPopup.Builder(activity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(CoinsRulePop(activity))
                .show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_coins_rule
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_dialog_coins_rule
    }

    override fun onCreate() {
        super.onCreate()
        // The config value is parsed with toInt. A missing entry or a null value falls back to
        // 100, so in that case the rule text reads with 100 coins.
        val minCoins =
            UserSession.getCommonConfig(context, "DICT_PROFIT_EXCHANGE_MIN")?.value?.toInt()
                ?: 100
        findViewById<TextView>(R.id.tv_rule)?.text =
            resources.getString(R.string.how_to_exchange_coins_rule, minCoins.toString())

        findViewById<View>(R.id.iv_close).setOnClickListener {
            this@CoinsRulePop.dismiss()
        }

        val adFrameLayout = findViewById<FrameLayout>(R.id.ads_layout)
        // Loading and showing are two steps. showAd reports through this listener, and only
        // onLoaded fetches the loaded item for the same position and shows it into the frame.
        MultiPriceAdManager.getInstance().showAd(context, "AD_POSITION_EXCHANGE_RULE_BOTTOM_NATIVE", object :
            OnLoadMultipriceAdListener {
            override fun onLoadFail(ErrorMsg: Boolean) {
                if (isDismiss) return
                adFrameLayout.visibility = View.GONE
            }

            override fun onLoaded(loadedAd: ConcurrentHashMap<String, MPAdItem>) {
                if (isDismiss) return

                val adItem = MultiPriceAdManager.getInstance()
                    .getAdItem(context, "AD_POSITION_EXCHANGE_RULE_BOTTOM_NATIVE")
                MultiPriceAdManager.getInstance()
                    .directShowAdNoHolder(context, "AD_POSITION_EXCHANGE_RULE_BOTTOM_NATIVE",
                        adFrameLayout, adItem, object : AdCallback {
                            override fun onSuccess() {
                            }

                            override fun onError() {
                                if (isDismiss) return
                                adFrameLayout.visibility = View.GONE
                            }
                        })
            }

            // The listener asks for a Context, and this returns the activity the popup was built
            // with.
            override fun getContext(): Context {
                return this@CoinsRulePop.context
            }
        })
    }
}
