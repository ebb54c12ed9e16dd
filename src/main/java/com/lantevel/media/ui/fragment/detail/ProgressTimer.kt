/*
 * Runs a five-second countdown on the main looper for the next video to play, reporting progress
 * to ordered listeners every 500ms. loadVideo picks the next video and restarts the countdown.
 * When it runs out, listeners get progress -1 and then a chance to claim the finish; if none does,
 * the chosen video id is cleared. release drops pending callbacks, listeners and the DetailModel
 * reference.
 */
package com.lantevel.media.ui.fragment.detail

import android.os.Handler
import android.os.Looper
import com.lantevel.media.model.response.VideoItem
import com.lantevel.media.ui.tools.VideoListManager
import com.lantevel.media.widget.slidinguppanel.SlidingUpPanelLayout

class ProgressTimer {
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds left; reset to 5000 by loadVideo and lowered by 500 on each tick.
     */
    private var leftOverTime = 5000

    private val listeners = arrayListOf<TimeProgressListener>()
    private val mDefValue = -1.0f

    var videoId: Long = 0
    var detailModel: DetailModel? = null

    fun addListener(listener: TimeProgressListener) {
        insertListener(listener)
    }

    /**
     * Removing first keeps each listener in the list once; location indexes the list after that
     * removal, and any out-of-range value, including the default -1, appends.
     */
    fun insertListener(listener: TimeProgressListener, location: Int = -1) {
        listeners.remove(listener)
        if (location < 0 || location >= listeners.size) {
            listeners.add(listener)
        } else {
            listeners.add(location, listener)
        }
    }

    private fun resetVideoId() {
        this.videoId = 0
    }

    /**
     * From 5000 the ticks report 1.0, 0.9 down to 0.0, eleven in all, then at -500 the finish
     * branch runs.
     */
    private fun tick() {
        if (leftOverTime < 0) {
            handler.removeCallbacks(tickAction)
            listeners.forEach {
                it.timeProgress(mDefValue, this@ProgressTimer)
            }
            // A listener that handles the finish keeps the current state
            listeners.forEach {
                // This return leaves tick itself, skipping resetVideoId and the decrement, so the
                // first listener returning true keeps videoId.
                if (it.timeFinish()) {
                    return
                }
            }
            resetVideoId()
        } else {
            listeners.forEach {
                it.timeProgress(leftOverTime * 1f / 5000f, this@ProgressTimer)
            }
            handler.postDelayed(tickAction, 500)
        }
        leftOverTime -= 500
    }

    fun loadVideo(video: VideoItem?): VideoItem? {
        leftOverTime = 5000
        // Cancels any queued tick so two countdowns never run at once.
        handler.removeCallbacks(tickAction)
        val nextVideo = VideoListManager.getNextVideo(video?.id ?: 0)
        videoId = nextVideo?.id ?: 0
        tick()
        return nextVideo
    }

    private val tickAction = Runnable {
        tick()
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
        listeners.clear()
        detailModel = null
    }

    fun isPanelExpanded(): Boolean {
        return detailModel?.layoutState() == SlidingUpPanelLayout.PanelState.EXPANDED
    }

    fun stop() {
        // Unlike the natural finish, timeFinish is not consulted and videoId is cleared
        // regardless.
        leftOverTime  = -1
        handler.removeCallbacks(tickAction)
        listeners.forEach {
            it.timeProgress(mDefValue, this@ProgressTimer)
        }
        resetVideoId()
    }
}
