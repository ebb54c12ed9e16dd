/*
 * Waits for an ad at one position to finish loading, then shows it or tells the user to retry.
 * TaskManager.adLoading acts as a shared one-shot flag. Only the first load result that finds it
 * true acts, and that result clears it, so later results are ignored. The show or the failure
 * toast runs 200 ms later on the main thread, after the progress dialog is dismissed. Each step
 * first checks that the activity is still alive.
 */
package com.lantevel.media.ui.tools.task

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lantevel.media.R
import com.lantevel.media.ad.AdCallback
import com.lantevel.media.ads.manager.MultiPriceAdManager
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener
import com.lantevel.media.model.ad.MPAdItem
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.activity.base.BaseActivity
import java.util.concurrent.ConcurrentHashMap

class FallbackAdLoadListener(private val activity: BaseActivity, private val adPosition: String) : OnLoadMultipriceAdListener {
    override fun getContext(): Context {
        return activity
    }

    override fun onLoaded(loadedAd: ConcurrentHashMap<String, MPAdItem>) {
        if (activity.isFinishing || activity.isDestroyed || !TaskManager.adLoading) {
            return
        }
        TaskManager.adLoading = false
        // The activity is checked again inside the delayed block because it can finish during the
        // 200 ms wait.
        Handler(Looper.getMainLooper()).postDelayed({
            if (activity.isFinishing || activity.isDestroyed) {
                return@postDelayed
            }
            activity.disProDialog()
            val adItem = MultiPriceAdManager.getInstance().getAdItem(activity, adPosition)
            MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, adPosition, null, adItem, object : AdCallback {
                override fun onSuccess() {

                }

                override fun onError() {
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        ToastUtil.showSimple(activity.getString(R.string.oops_try_again_latter));
                    }
                }
            })
        }, 200)
    }

    override fun onLoadFail(isAdFinished: Boolean) {
        if (activity.isFinishing || activity.isDestroyed || !TaskManager.adLoading) {
            return
        }
        TaskManager.adLoading = false
        Handler(Looper.getMainLooper()).postDelayed({
            if (activity.isFinishing || activity.isDestroyed) {
                return@postDelayed
            }
            activity.disProDialog()
            ToastUtil.showSimple(activity.getString(R.string.oops_try_again_latter));
        }, 200)
    }

}
