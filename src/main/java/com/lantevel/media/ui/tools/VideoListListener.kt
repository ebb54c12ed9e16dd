/*
 * Callback contract through which VideoListManager reports a failed request, a replaced list or an
 * appended page.
 */
package com.lantevel.media.ui.tools

import com.lantevel.media.model.response.VideoItem

interface VideoListListener {
    fun onFail()
    fun onLoadMoreSuccess(list: ArrayList<VideoItem>?)
    fun onRefreshSuccess(list: ArrayList<VideoItem>?)
}
