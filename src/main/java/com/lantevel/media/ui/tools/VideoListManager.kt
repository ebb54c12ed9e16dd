/*
 * Keeps one shared in-memory list of videos, filled either from MigrationCache through loadPage or
 * from the recommend-video request. requestVideoList starts that request, and VideoListCallback
 * builds its parameters from totalCount and the first and last ids saved by recordBounds. When the
 * response arrives, the callback replaces the list if totalCount is 0 and appends to it otherwise,
 * then tells listener which of the two happened. getNextVideo walks the list and asks for more
 * once the current item is one of the last two. The object and its callback share all fields, and
 * isLoading holds back repeat requests only while totalCount is nonzero.
 */
package com.lantevel.media.ui.tools

import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.model.response.VideoItem
import com.lantevel.media.model.response.VideoListResponse
import com.lantevel.media.ui.App
import com.lzy.okgo.model.HttpParams

object VideoListManager {

    private val videoList = ArrayList<VideoItem>()
    /**
     * Makes loadPage ignore a repeated call with the same startId; starts at -1.
     */
    private var requestedId = -1L
    var listener: VideoListListener? = null
    /**
     * List size at the last recordBounds; 0 makes the next response replace the list instead of
     * appending.
     */
    private var totalCount = 0
    private var firstVideoId = 0L
    private var lastVideoId = 0L
    private var isLoading = false
    private var previousId = -1L
    /**
     * Fallback returned by getNextVideo when the current id is missing or is the last item;
     * removeVideo sets it, and replaceVideos or a found successor clears it.
     */
    var pendingVideo: VideoItem? = null

    private fun fetchNextList(startId: Long): ArrayList<VideoItem> {
        return MigrationCache.getVideoListFrom(startId)
    }

    private fun recordBounds(videos: List<VideoItem>) {
        // The ids come from the batch just passed, not the whole list; an empty batch keeps the
        // old bounds.
        totalCount = videoList.size
        if (videos.isNotEmpty()) {
            firstVideoId = videos[0].id
            lastVideoId = videos[videos.size - 1].id
        }
    }

    private fun requestVideoList() {
        // While totalCount is 0 a new request is sent even if one is already in flight.
        if (isLoading && totalCount != 0) {
            return
        }
        isLoading = true
        MediaApi.getRecommendVideoList(App.getInstance(), VideoListResponse::class.java, VideoListCallback())
    }

    private fun resetTotalCount() {
        totalCount = 0
    }

    fun appendVideos(videos: ArrayList<VideoItem>?) {
        videos?.let { videoList.addAll(it) }
    }

    fun getVideos(): ArrayList<VideoItem> {
        return ArrayList(videoList)
    }

    fun removeVideo(videoItem: VideoItem) {
        // The successor is found before removal, while the item still has a position; this lookup
        // may also trigger a fetch.
        pendingVideo = getNextVideo(videoItem.id)
        videoList.remove(videoItem)
    }

    fun getNextVideo(currentId: Long): VideoItem? {
        for ((index, item) in videoList.withIndex()) {
            if (currentId == item.id) {
                if (index < videoList.size - 1) {
                    // With 10 items, index 8 gives 10 - 8 = 2 and fetches; index 7 gives 3 and
                    // does not.
                    if (videoList.size - index <= 2) {
                        requestVideoList()
                    }
                    pendingVideo = null
                    return videoList[index + 1]
                }
                // The current item is last, so the loop stops and the older pendingVideo, possibly
                // null, is returned.
                break
            }
        }
        return pendingVideo
    }

    fun loadMore() {
        requestVideoList()
    }

    fun loadPage(startId: Long) {
        if (requestedId != startId) {
            requestedId = startId
            val list = fetchNextList(startId)
            // No cached items: totalCount is reset so the network response replaces the list and
            // reports onRefreshSuccess.
            if (list.isEmpty()) {
                resetTotalCount()
                requestVideoList()
            } else {
                replaceVideos(list)
                recordBounds(list)
                // With fewer than 5 cached items, totalCount is already nonzero, so the fetched
                // page is appended and reported as onLoadMoreSuccess, and onRefreshSuccess is
                // never called for the cached items.
                if (list.size < 5) {
                    requestVideoList()
                } else {
                    listener?.onRefreshSuccess(list)
                }
            }
        }
    }

    fun replaceVideos(videos: ArrayList<VideoItem>?) {
        videoList.clear()
        videos?.let { videoList.addAll(it) }
        pendingVideo = null
    }

    /**
     * Reads and writes VideoListManager's private state directly; one new instance is created per
     * request.
     */
    private class VideoListCallback : HttpClient.ParamsCallback<Any> {
        override fun onError(code: Int, msg: String?, data: Any?) {
            VideoListManager.listener?.onFail()
            // Clearing the flag lets the next loadMore or getNextVideo send a request again.
            VideoListManager.isLoading = false
        }

        override fun buildParams(params: HttpParams): HttpParams {
            // rid 0 asks for a fresh list; otherwise sid/eid bound the last page received
            params.put("rid", VideoListManager.totalCount)
            if (VideoListManager.totalCount != 0) {
                params.put("sid", VideoListManager.firstVideoId)
                params.put("eid", VideoListManager.lastVideoId)
            }
            return params
        }

        override fun onSuccess(t: Any?) {
            val response = t as VideoListResponse
            val videos = response.data
            if (videos != null) {
                for (video in videos) {
                    UserSession.formatVideoCounts(video)
                }
            }
            // totalCount is checked again when the response arrives, so a loadPage or
            // resetTotalCount in between changes replace versus append.
            if (VideoListManager.totalCount == 0) {
                VideoListManager.replaceVideos(videos)
                VideoListManager.listener?.onRefreshSuccess(videos)
            } else {
                VideoListManager.appendVideos(videos)
                VideoListManager.listener?.onLoadMoreSuccess(videos)
            }
            // Recorded after the list changes, so totalCount counts appended items too; null data
            // keeps the previous bounds.
            VideoListManager.recordBounds(videos.orEmpty())
            VideoListManager.isLoading = false
        }
    }
}
