/*
 * Installed as the ad manager's secondary callback, it removes itself on the first result,
 * whatever the status.
 */
package com.lantevel.media.ui.tools.task

import com.lantevel.media.ads.manager.IntResultCallback
import com.lantevel.media.ads.manager.MultiPriceAdManager

object AdCallbackReset : IntResultCallback {
    override fun onResult(adStatus: Int) {
        MultiPriceAdManager.getInstance().setSecondaryCallback(null)
    }
}
