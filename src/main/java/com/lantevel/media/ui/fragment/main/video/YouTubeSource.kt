/*
 * Pairs a YouTube URL with the epoch-millisecond time it was created.
 */
package com.lantevel.media.ui.fragment.main.video

data class YouTubeSource(val url: String, val requestTime: Long = System.currentTimeMillis())
