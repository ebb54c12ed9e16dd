/*
 * Offers a money guide popup and finishes the host activity afterwards unless the user chose to
 * open the reward. showIfEligible shows it only when the stored last-shown time is outside
 * ClickGuard's cooldown, the guard is off and work mode is on. It records the new time before
 * showing the popup. While open, the popup shows the balance and profit and spins a light.
 * onDismiss stops the spin, logs event 10005 and decides whether to finish the activity.
 */
package com.lantevel.media.ui.tools.pop

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.CacheDoubleUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lantevel.media.R
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.ClickGuard
import com.lantevel.media.ui.activity.base.BaseActivity
import com.lantevel.media.ui.tools.MemoryUtils
import com.lantevel.media.ui.tools.MigrationCache
import com.lantevel.media.ui.tools.UserSession

import org.greenrobot.eventbus.EventBus

/**
 * 视频列表返回退出时的弹窗
 */
@SuppressLint("ViewConstructor")
class GuideBackMoneyPop(val context: BaseActivity) : BasePopupView(context) {
    companion object {
        fun showIfEligible(activity: BaseActivity): Boolean {
            // When nothing is stored, this yields 0L, which is passed to isWithinCooldown as the
            // last time.
            val lastTime = CacheDoubleUtils.getInstance().getSerializable("SHOW_BACK_VIDEO_LIST_TIME", 0L) as Long
            if (ClickGuard.isWithinCooldown(lastTime) || ClickGuard.isGuardOn()) return false

            if(!MigrationCache.isWorkModeOn(activity)) return false

            CacheDoubleUtils.getInstance().put("SHOW_BACK_VIDEO_LIST_TIME", System.currentTimeMillis())
            XPopup.Builder(activity).dismissOnBackPressed(true)
                .dismissOnTouchOutside(false).hasShadowBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter).asCustom(GuideBackMoneyPop(activity))
                .show()
            // True only when the popup was shown; every early exit returns false.
            return true
        }
    }

    private var animator: ObjectAnimator? = null

    /**
     * Starts true, so closing, pressing back or any other dismissal finishes the activity; only
     * the open button clears it.
     */
    private var dismissFinish = true

    override fun onCreate() {
        super.onCreate()
        // The rotating light runs only above API 19 and only when hasEnoughMemory returns true.
        if (Build.VERSION.SDK_INT > 19) {
            if (MemoryUtils.hasEnoughMemory()) {
                findViewById<ImageView>(R.id.iv_light).setImageResource(R.mipmap.ic_light)
                val animator =
                    ObjectAnimator.ofFloat(findViewById<View>(R.id.iv_light), View.ROTATION, 0f, 360f)
                // One full turn every 8000 ms, which is 45 degrees a second, repeated until
                // onDismiss cancels it.
                animator.duration = 8000
                animator.interpolator = LinearInterpolator()
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.start()
                this.animator = animator
            }
        }
        findViewById<TextView>(R.id.tv_money_num).text = UserSession.profitAccountInfo?.balance ?: "0.0"
        findViewById<TextView>(R.id.tv_coins_num).text = UserSession.profitAccountInfo?.profit ?: "0"
        findViewById<View>(R.id.tv_open_red).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Analytics.logEventWithBlock(10049) {
                    putString("money", UserSession.profitAccountInfo?.balance ?: "0.0")
                    putString(
                        "gold", UserSession.profitAccountInfo?.profit ?: "0"
                    )
                }
                // Cleared before dismiss() so that onDismiss keeps the activity open while
                // HOME_SHOW_TASK_LIST is posted.
                dismissFinish = false
                dismiss()
                EventBus.getDefault().post("HOME_SHOW_TASK_LIST");
            }
        })
        findViewById<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_back_money_guide
    }

    override fun onDismiss() {
        super.onDismiss()
        // animator is null when the light never started, and then nothing is cancelled.
        animator?.cancel()
        Analytics.logEvent(10005)
        if (dismissFinish) context.finish()
    }
}
