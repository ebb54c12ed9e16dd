/*
 * Receives the outcome of resolving a video: an error, a playable URL, or Aliyun play-auth data.
 */
package com.lantevel.media.ui.fragment.main.video

import com.lantevel.media.model.response.AliyunPlayAuthData

interface VideoPlayListener {

    fun onError(position: Int, scene: String?, message: Any?)

    fun onUrlReady(info: VideoPlayInfo, url: String)

    fun onAuthReady(info: VideoPlayInfo, auth: AliyunPlayAuthData)

}
