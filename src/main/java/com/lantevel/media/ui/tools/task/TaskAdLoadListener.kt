/*
 * Shows the ad loaded for one ad position, guarded by TaskManager.integralWallActive instead of
 * adLoading, but otherwise following the same path as FallbackAdLoadListener. The first load
 * result that finds the flag set clears it, waits 200 ms on the main thread, dismisses the
 * progress dialog, and then either shows the ad or toasts a retry message. Before showing, it
 * installs AdCallbackReset as the manager's secondary callback, which removes itself on the next
 * result.
 */
package com.lantevel.media.ui.tools.task

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lantevel.media.R
import com.lantevel.media.ad.AdCallback
import com.lantevel.media.ads.manager.MultiPriceAdManager
import com.lantevel.media.ads.manager.OnLoadMultipriceAdListener
import com.lantevel.media.cache.Logger
import com.lantevel.media.model.ad.MPAdItem
import com.lantevel.media.toast.ToastUtil
import com.lantevel.media.ui.activity.base.BaseActivity
import java.util.concurrent.ConcurrentHashMap

class TaskAdLoadListener(private val activity: BaseActivity, private val adPosition: String) : OnLoadMultipriceAdListener {

    override fun getContext(): Context {
        return activity
    }

    override fun onLoaded(loadedAd: ConcurrentHashMap<String, MPAdItem>) {
        Logger.log("adtype TaskManager onLoaded")
        if (activity.isFinishing || activity.isDestroyed || !TaskManager.integralWallActive) {
            return
        }
        // Clearing the flag before the delay stops a second onLoaded or onLoadFail from also
        // showing an ad or toasting.
        TaskManager.integralWallActive = false
        Logger.log("adtype TaskManager onLoaded 1")
        Handler(Looper.getMainLooper()).postDelayed({

            Logger.log("adtype TaskManager onLoaded 2")
            if (activity.isFinishing || activity.isDestroyed) {
                return@postDelayed
            }
            Logger.log("adtype TaskManager onLoaded 3")
            activity.disProDialog()
            // Set before the show, so the one-shot reset is already in place when the ad reports
            // its result.
            MultiPriceAdManager.getInstance().setSecondaryCallback(AdCallbackReset)
            val adItem = MultiPriceAdManager.getInstance().getAdItem(activity, adPosition)
            MultiPriceAdManager.getInstance().directShowAdNoHolder(activity, adPosition, null, adItem, object : AdCallback {
                override fun onSuccess() {
                    Logger.log("adtype 积分墙 展示成功回调")
                }

                override fun onError() {
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        ToastUtil.showSimple(activity.getString(R.string.oops_try_again_latter))
                    }
                }
            })
        }, 200)
    }

    override fun onLoadFail(isAdFinished: Boolean) {
        // Same guard as in onLoaded, so a failure arriving after a handled load is ignored.
        if (activity.isFinishing || activity.isDestroyed || !TaskManager.integralWallActive) {
            return
        }
        TaskManager.integralWallActive = false
        Handler(Looper.getMainLooper()).postDelayed({
            if (activity.isFinishing || activity.isDestroyed) {
                return@postDelayed
            }
            activity.disProDialog()
            ToastUtil.showSimple(activity.getString(R.string.oops_try_again_latter))
        }, 200)
    }
}
