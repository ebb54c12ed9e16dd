/*
 * Receives countdown progress from ProgressTimer and may claim its finish.
 */
package com.lantevel.media.ui.fragment.detail

interface TimeProgressListener {
    fun timeProgress(progress: Float, timer: ProgressTimer)
    fun timeFinish(): Boolean
}
