/*
 * Wraps a value with its creation time so that isValid can check its age against a duration in
 * milliseconds.
 */
package com.lantevel.media.ui.fragment.main.video

class CacheEntry<T>(val value: T, val timestamp: Long = System.currentTimeMillis()) {
    fun isValid(duration: Long): Boolean = System.currentTimeMillis() < timestamp + duration
}
