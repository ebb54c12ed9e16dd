package com.lantevel.media.ui.tools

import androidx.appcompat.app.AppCompatActivity
import com.lantevel.media.ui.tools.timer.BaseTimerTask

/**
 * The clock of the task list's count-downs: runTime is the time since the list was loaded.
 */
class CountDownTimerTask(activity: AppCompatActivity?, runnable: Runnable?) : BaseTimerTask(activity, runnable)
