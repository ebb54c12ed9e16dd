/*
 * Player contract for preparing playback and exposing the current item, which may be null.
 */
package com.lantevel.media.ui.fragment.main.video

import com.lantevel.media.model.response.VideoItem

interface VideoPlayerView {

    fun setPreparePlay()

    fun playVideoData(): VideoItem?

}
