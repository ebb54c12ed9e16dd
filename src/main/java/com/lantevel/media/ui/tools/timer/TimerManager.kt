package com.lantevel.media.ui.tools.timer

/**
 * The detail player's hold on the coin timer (TimerCoinsManager). A video that the detail played on
 * by itself (autoNext) runs no coin time until the user plays, pauses or replays it.
 */
object TimerManager {
    var autoNext = false
        set(value) {
            field = value
            if (value) stopTimer()
        }

    val isRunning: Boolean
        get() = TimerCoinsManager.isRunning

    fun startTimer() {
        if (!autoNext) TimerCoinsManager.startTimer()
    }

    fun stopTimer() {
        TimerCoinsManager.stopTimer()
    }
}
