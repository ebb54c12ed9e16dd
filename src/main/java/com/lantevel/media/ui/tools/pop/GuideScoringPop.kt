/*
 * Full-screen rating prompt built on XPopup. The confirm button opens the store page for this
 * app's package. The cancel button may open a feedback web page. Both buttons dismiss the popup
 * and log event 10032 with type 1 or 2, and showing it logs event 10031. The companion functions
 * share the GUIDE_SCORING_FIRST_SHOW preference: showGuideOnce shows the popup only while that
 * flag is false, loadAndShowGuide shows it whenever the server returns non-empty data, and both
 * set the flag to true before showing.
 */
package com.lantevel.media.ui.tools.pop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lantevel.media.R
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.model.response.BaseResponse
import com.lantevel.media.model.response.StringResponse
import com.lantevel.media.ui.App
import com.lantevel.media.ui.activity.WebviewActivity
import com.lantevel.media.ui.tools.UserSession
import com.lzy.okgo.model.HttpParams

/**
 * 用户评分引导弹窗
 */
class GuideScoringPop(context: Context) : FullScreenPopupView(context) {

    /**
     * 发送评分数据到后台
     */
    private fun postScore(grade: String) {
        // Sends the grade by putting it under "score" in the map handed to fillHeaders; success
        // and error results are ignored.
        MediaApi.postMemberScore(context, object : HttpClient.HeaderCallback<BaseResponse> {
            override fun fillHeaders(params: HashMap<String, Any>): HashMap<String, Any> {
                params["score"] = grade
                return params
            }

            override fun onSuccess(response: BaseResponse?) {
            }

            override fun onError(code: Int, msg: String?, data: BaseResponse?) {
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        // Taps on the content area that the two buttons below do not take close the popup.
        popupContentView?.setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            val feedbackConfig = UserSession.getCommonConfig(context, "DICT_FEEDBACK_URL")
            // The web page opens only when the feedback config exists, its value is non-empty and
            // ActivityUtils.isAppInstalled reports false for that value; in every case the popup
            // is then dismissed and the event logged.
            if (feedbackConfig != null && !StringUtils.isEmpty(feedbackConfig.value)) {
                if (!ActivityUtils.isAppInstalled(context, feedbackConfig.value)) {
                    val params = Bundle()
                    params.putString("url", feedbackConfig.value)
                    params.putString("title", resources.getString(R.string.feedback_and_help))
                    ActivityUtils.startActivity(context, WebviewActivity::class.java, params)
                }
            }
            dismiss()
            Analytics.logEventWithBlock(10032) {
                putString("type", "2")
            }
        }
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            try {
                // Builds a market: URI for this app's own package name; if starting it throws, the
                // exception is caught and printed, so the event is still logged and the popup
                // still dismissed.
                val uri = Uri.parse("market://details?id=${context.packageName}")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Analytics.logEventWithBlock(10032) {
                putString("type", "1")
            }
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // 显示事件埋点
        Analytics.logEvent(10031)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_scoring_guide2
    }

    companion object {
        /**
         * 获取用户首次展示评分弹窗
         */
        fun getFirstShowFlag(): Float {
            // Maps the stored boolean to 1f once the popup has been shown and to 0f otherwise,
            // reading it through the application instance rather than an Activity.
            return if (PrefsUtil.get(App.getInstance(), "GUIDE_SCORING_FIRST_SHOW", false) as Boolean) 1f else 0f
        }

        /**
         * 主动展示评分弹窗
         */
        fun showGuideOnce(activity: Activity) {
            val guideFirstShow = PrefsUtil.get(activity, "GUIDE_SCORING_FIRST_SHOW", false) as Boolean
            if (guideFirstShow) {
                return
            }
            // The flag is written before show(), so a second call returns at the check above and
            // the guide is offered at most once while the preference is kept.
            PrefsUtil.put(activity, "GUIDE_SCORING_FIRST_SHOW", true)
            val builder = XPopup.Builder(activity)
            val popup = builder.dismissOnBackPressed(true).dismissOnTouchOutside(true).hasShadowBg(true).popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(GuideScoringPop(activity))
            popup.show()
        }

        /**
         * 加载评价弹窗
         */
        fun loadAndShowGuide(activity: Activity) {
            MediaApi.getMemberScore(activity, object : HttpClient.ParamsCallback<StringResponse> {
                override fun buildParams(params: HttpParams): HttpParams {
                    return params
                }

                override fun onSuccess(response: StringResponse?) {
                    // The stored flag is not checked here: any non-empty data shows the popup, as
                    // long as the activity was not destroyed while the request ran, and setting
                    // the flag then stops showGuideOnce from showing it again.
                    if (!TextUtils.isEmpty(response?.data) && !activity.isDestroyed) {
                        PrefsUtil.put(activity, "GUIDE_SCORING_FIRST_SHOW", true)
                        val builder = XPopup.Builder(activity)
                        val popup = builder.dismissOnBackPressed(true).dismissOnTouchOutside(true).hasShadowBg(true).popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            .asCustom(GuideScoringPop(activity))
                        popup.show()
                    }
                }

                override fun onError(code: Int, msg: String?, data: StringResponse?) {
                }
            })
        }

    }
}
