/*
 * Runs TaskManager's pending coin task when a reward video at either of two task positions reports
 * status 1. Other positions or statuses do nothing.
 */
package com.lantevel.media.ui.tools.task

import com.lantevel.media.ads.manager.IntResultCallback
import com.lantevel.media.ui.activity.base.BaseActivity

class VideoRewardAdListener(private val adPosition: String, private val activity: BaseActivity) : IntResultCallback {
    override fun onResult(adStatus: Int) {
        if (adPosition == "AD_POSITION_TASK_CORE_VIDEO" || adPosition == "AD_POSITION_TIME_SCOPE_REWARD_VIDEO") {
            if (adStatus == 1) {
                TaskManager.runPendingCoinTask(activity)
            }
        }
    }
}
