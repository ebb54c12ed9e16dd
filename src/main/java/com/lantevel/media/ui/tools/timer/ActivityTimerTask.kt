package com.lantevel.media.ui.tools.timer

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.blankj.utilcode.util.CacheDoubleUtils

/**
 * The play time of a timed web task (type 13): it counts while its activity is in the foreground
 * and keeps the total (ms, from setWatchTimeAll on) under key, where TaskManager.refreshOnReturn
 * reads it.
 */
class ActivityTimerTask(activity: AppCompatActivity?, runnable: Runnable?, private val key: String) :
    BaseTimerTask(activity, runnable) {

    init {
        setRunnable {
            save()
            runnable?.run()
        }
        activity?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> startRun()
                Lifecycle.Event.ON_PAUSE -> stopRun()
                else -> {}
            }
        })
    }

    private fun save() {
        CacheDoubleUtils.getInstance().put(key, watchTimeAll())
    }

    override fun stopRun() {
        super.stopRun()
        save()
    }
}
