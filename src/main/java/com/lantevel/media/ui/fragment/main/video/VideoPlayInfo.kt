/*
 * Carries one play request (item, list position, scene and result listener) plus a mutable start
 * time and play and retry counters.
 */
package com.lantevel.media.ui.fragment.main.video

import com.lantevel.media.model.response.VideoItem

class VideoPlayInfo(
    val videoItem: VideoItem,
    val position: Int,
    val scene: String,
    val listener: VideoPlayListener
) {
    var startTime: Long = System.currentTimeMillis()
    var playCount: Int = 0
    var retryCount: Int = 0

}
