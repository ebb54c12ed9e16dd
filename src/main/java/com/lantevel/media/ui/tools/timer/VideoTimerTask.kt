package com.lantevel.media.ui.tools.timer

import androidx.appcompat.app.AppCompatActivity

/**
 * The watch-time clock of the floating coin timer: TimerCoinsManager starts it while a video plays
 * and turns its runTime into coins.
 */
class VideoTimerTask(activity: AppCompatActivity?, runnable: Runnable?) : BaseTimerTask(activity, runnable)
