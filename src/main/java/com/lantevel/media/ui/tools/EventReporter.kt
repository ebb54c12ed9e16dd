/*
 * Reports an event only when its sign flips from the state last stored for that event id, and
 * skips everything while ClickGuard blocks.
 */
package com.lantevel.media.ui.tools

import android.util.SparseBooleanArray
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.ClickGuard

object EventReporter {
    private val lastStates = SparseBooleanArray()

    fun logEvent(value: Int, eventId: Int, scene: String?) {
        if (ClickGuard.isBlocked()) return
        val isPositive = value > 0
        // Ids not seen before read as false, so a first value of zero or below is not reported.
        val lastState = lastStates.get(eventId)
        if (lastState == isPositive) {
            return // 相同状态不重复上报
        }
        lastStates.put(eventId, isPositive)
        Analytics.logEventWithBlock(eventId) {
            putString("type", if (isPositive) "2" else "1")
            scene?.let {
                putString("scene", it)
            }
        }
    }
}
