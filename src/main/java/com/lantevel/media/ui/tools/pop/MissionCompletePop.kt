/*
 * Slide-up popup announcing a completed task. It logs event 10022 with the task number when shown
 * and closes itself after ten seconds unless it is dismissed first. Touches are not consumed, so
 * the screen beneath stays usable while it is visible.
 */
package com.lantevel.media.ui.tools.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lantevel.media.R
import com.lantevel.media.cache.Analytics
import com.lantevel.media.utils.WeakHandler

/**
 * 任务完成弹窗
 */
@SuppressLint("ViewConstructor")
class MissionCompletePop(
    val task: Int,
    context: Activity
) : BasePopupView(context) {
    /**
     * Main-looper handler holding the auto-dismiss timer; onDismiss clears it so the delayed
     * dismiss cannot run after the popup has already closed.
     */
    private val closeHandler = WeakHandler(Looper.getMainLooper())

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.ll_go_task)?.setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()
        closeHandler.removeCallbacksAndMessages(null)
    }

    override fun onShow() {
        super.onShow()
        // 十秒钟后取消弹窗
        closeHandler.postDelayed(Runnable {
            dismiss()
        }, 10000)
        // 显示事件埋点
        Analytics.logEventWithBlock(10022) {
            putString("type", task.toString())
        }
    }

    override fun getPopupLayoutId(): Int {
        return R.layout.layout_mission_complete
    }

    // 不消费触摸事件
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    companion object {

        /**
         * 展示任务完成弹窗，任务 7 延迟五秒展示
         */
        fun showMission(task: Int, activity: Activity) {
            val popupView = MissionCompletePop(task, activity)
            // asCustom attaches the builder's options to popupView, so the later show() calls made
            // on popupView itself use them.
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .isRequestFocus(false)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(popupView)
            if (task == 7) {
                // The delay is posted on the decor view, so the show runs on the UI thread.
                activity.window.decorView.postDelayed(Runnable {
                    popupView.show()
                }, 5000)
            } else {
                popupView.show()
            }
        }
    }
}
