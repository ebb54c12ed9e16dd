/*
 * Shows a centered modal for picking a payout method and reports each choice to Analytics. Tapping
 * an entry in items logs it and clears isSimpleDismiss, then routes by position to bank binding, a
 * configured exchange link, or SubmitPayFunPop for the last two. The isSimpleDismiss flag is
 * shared between the click handlers and onDismiss, so TaskManager.checkGuideAd runs only when the
 * popup closes without a method being chosen. The banner comes from a common config, and the three
 * goods tiles only log a tap and show a low-balance toast.
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.facebook.drawee.view.SimpleDraweeView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lantevel.media.R
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.FontManager
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.activity.WebviewActivity
import com.lantevel.media.ui.activity.me.BindBankAccountActivity
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.task.TaskManager

@SuppressLint("ViewConstructor")
class SelectPayFunPop(context: Context, val scene: String, private val isNewUserTip: Boolean = false) : BasePopupView(context) {

    override fun getPopupLayoutId(): Int {
        return R.layout.pop_chose_pay_fun
    }

    @Override
    override fun onCreate() {
        getChildAt(0).setOnClickListener(SwallowClickListener)
        findViewById<CardView>(R.id.cv_item_00).visibility = if (isNewUserTip) View.GONE else View.VISIBLE

        for ((idx, value) in items.withIndex()) {
            value.setOnClickListener {
                // Positions are 1-based: 1 is bank, 2 is the phone bill link, and 3 and 4 open
                // SubmitPayFunPop; the same number is logged as the event type.
                val curIdx = idx + 1
                // Any choice other than the bank entry stores the HAS_NO_PAYTM_SELECT flag.
                if (curIdx > 1) {
                    PrefsUtil.put(context, "HAS_NO_PAYTM_SELECT", true)
                }
                Analytics.logEventWithBlock(10073) {
                    putString("scene", scene)
                    putString("type", "${curIdx}")
                }
                // Cleared before routing so the dismiss below skips the guide-ad check.
                isSimpleDismiss = false
                when (curIdx) {
                    1 -> ActivityUtils.startActivityForResult(context, BindBankAccountActivity::class.java, 1000)
                    2 -> {
                        // If the config or its value is absent, the listener returns here before
                        // dismiss(), and the popup stays open.
                        val config = UserSession.getCommonConfig(
                            context, "DICT_PHONE_BILL_EXCHANGE_URL"
                        ) ?: return@setOnClickListener
                        val url = config.value ?: return@setOnClickListener
                        // Fall back to the in-app web view when no external app handles the link
                        if (!ActivityUtils.tryOpenExternal(context, url)) {
                            val bundle = Bundle()
                            bundle.putString("url", url)
                            bundle.putBoolean("showTitleLin", false)
                            ActivityUtils.startActivityWithBundleForResult(context, WebviewActivity::class.java, bundle, 1000)
                        }
                    }

                    3, 4 -> {
                        // Position 3 becomes type 1 and position 4 becomes type 2, which index
                        // SubmitPayFunPop's title and icon arrays, so type 0 is not reached from
                        // here.
                        SubmitPayFunPop.showPopup(context, scene, curIdx - 2)
                    }
                }
                dismiss()
            }
        }

        var tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.typeface = FontManager.getTypeface()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // An empty or missing banner URL hides the image view instead of loading it.
        val pic = UserSession.getCommonConfig(context, "DICT_PAY_BIND_POPUP_BASE_BANNER_PIC")?.value
        if (TextUtils.isEmpty(pic)) {
            findViewById<SimpleDraweeView>(R.id.sv_goods).visibility = View.GONE
        } else {
            findViewById<SimpleDraweeView>(R.id.sv_goods).setImageURI(pic)
        }

        val goods = arrayOf(
            findViewById<View>(R.id.v_goods_item1), findViewById<View>(R.id.v_goods_item2), findViewById<View>(
                R.id.v_goods_item3
            )
        )
        // Shared by the three goods tiles: the tile's tag (0, 1 or 2) becomes the logged type, and
        // the tap goes no further than a low-balance toast.
        val listener = View.OnClickListener {
            Analytics.logEventWithBlock(10081) {
                putString("type", it.tag.toString())
            }
            ToastUtil.showSimple(resources.getString(R.string.sorry_your_balance_is_not_enough))
        }
        goods.forEachIndexed { index, view ->
            view.tag = index
            view.setOnClickListener(listener)
        }

    }

    /**
     * Lazy because findViewById only finds views once the layout is inflated; the array order
     * defines the 1-based positions used in onCreate.
     */
    private val items by lazy {
        arrayOf(
            findViewById<View>(R.id.vBank),
            findViewById<View>(R.id.cv_item_01),
            findViewById<View>(R.id.cv_item_02),
            findViewById<View>(R.id.cv_item_03)
        )
    }

    private object SwallowClickListener : OnClickListener {
        override fun onClick(view: View) {
            //空实现，拦截事件穿透
        }
    }

    /**
     * Stays true until an item is chosen, so closing by the X, a back press or an outside touch
     * keeps it true.
     */
    private var isSimpleDismiss = true

    override fun onDismiss() {
        super.onDismiss()
        if (isSimpleDismiss) {
            TaskManager.checkGuideAd(context)
        }
    }

    override fun onShow() {
        super.onShow()
        Analytics.logEventWithBlock(10072) {
            putString("scene", scene)
        }
    }

    companion object {
        /**
         * Back press and outside touch both dismiss, so they also trigger the guide-ad check
         * through onDismiss.
         */
        fun showPopup(activity: Context, scene: String, isNewUserTip: Boolean = false) {
            XPopup.Builder(activity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasShadowBg(true)
                .moveUpToKeyboard(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(SelectPayFunPop(activity, scene, isNewUserTip)).show()
        }
    }
}
