package com.lantevel.media.ui.tools.timer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Counts time on the main looper between startRun and stopRun and runs its runnable once a second
 * while it counts. runTime is the time counted since the last setRunTimeHistory, watchTimeAll the
 * time counted in all. It stops when its activity is destroyed.
 */
open class BaseTimerTask(val activity: AppCompatActivity?, private var runnable: Runnable?) : Runnable {
    private val handler = Handler(Looper.getMainLooper())
    private var runTime = 0L
    private var watchTime = 0L
    private var limit = 0L
    private var mark = 0L
    var isRunning = false
        private set

    init {
        activity?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) stopRun()
        })
    }

    private fun elapsed() = if (isRunning) SystemClock.elapsedRealtime() - mark else 0L

    /** Adds the time since the last mark to both counts. */
    private fun sync() {
        val e = elapsed()
        runTime += e
        watchTime += e
        mark = SystemClock.elapsedRealtime()
    }

    fun setRunnable(runnable: Runnable?) {
        this.runnable = runnable
    }

    fun runTime() = runTime + elapsed()

    fun watchTimeAll() = watchTime + elapsed()

    /** Counting goes on from time; with a positive limit it stops when runTime reaches it. */
    fun setRunTimeHistory(time: Long, limit: Long = this.limit) {
        sync()
        runTime = time
        this.limit = limit
    }

    fun setWatchTimeAll(time: Long) {
        sync()
        watchTime = time
    }

    open fun startRun() {
        if (isRunning) return
        mark = SystemClock.elapsedRealtime()
        isRunning = true
        handler.postDelayed(this, 1000)
    }

    open fun stopRun() {
        if (!isRunning) return
        sync()
        isRunning = false
        handler.removeCallbacks(this)
    }

    override fun run() {
        sync()
        if (limit > 0 && runTime >= limit) {
            runTime = limit
            stopRun()
        } else {
            handler.postDelayed(this, 1000)
        }
        runnable?.run()
    }
}
