package com.lantevel.media.ui.fragment.main.video

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.aliyun.player.AliListPlayer
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidAuth
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.model.HomeVideoBaseItem
import com.lantevel.media.model.VideoSourceType
import com.lantevel.media.model.response.AliyunPlayAuthData
import com.lantevel.media.model.response.VideoItem
import com.lantevel.media.model.response.VideoListResponse
import com.lantevel.media.ui.App
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.fastplay.sts.StsTokenManager
import com.lantevel.media.utils.count.VideoCountEventManager
import com.lzy.okgo.model.HttpParams

/**
 * The feed's data and playback behind FastplayListFragment: pages pass the uninterested filter on
 * their way to the list, play sources are resolved (ahead of time for the rows in view) and handed
 * to the list player, the rows of the last page count as exposed before the next page is asked
 * for, and a similar video joins the list after the playing row.
 */
class VideoListPlayData : VideoPlayListener {
    private val playModel = PlayModel()
    private var dataListener: VideoListView? = null
    private var playData: VideoPlayerView? = null
    private var player: AliListPlayer? = null
    private var lastPage: List<VideoItem> = emptyList()
    /** Videos whose URL was resolved again after a play error; each gets one such retry. */
    private val retried = HashSet<Long>()
    /** Videos whose URL was resolved ahead of play (once each). */
    private val readied = HashSet<Long>()
    private var playPosition = -1
    /** The request whose source is to be played; resolutions of other requests only fill playSource. */
    private var current: VideoPlayInfo? = null

    fun registerObserver(lifecycle: Lifecycle, context: Context) {
        playModel.registerObserver(lifecycle, context)
    }

    fun setDataListener(listener: VideoListView) {
        dataListener = listener
    }

    fun setPlayData(playData: VideoPlayerView) {
        this.playData = playData
    }

    fun setVideoPlayer(player: AliListPlayer?) {
        this.player = player
    }

    /**
     * A page with nothing left after the filter makes a refresh try again later; a load-more just
     * adds nothing.
     */
    fun refreshNewData(isRefresh: Boolean, list: ArrayList<VideoItem>?) {
        val items = ArrayList<VideoItem>()
        if (list != null) UserSession.filterUninterested(App.getInstance(), list, items)
        lastPage = items
        when {
            !isRefresh -> dataListener?.addList(items)
            items.isEmpty() -> dataListener?.reloadData()
            else -> dataListener?.refreshNewData(items)
        }
    }

    fun exposurePreviousData() {
        for (item in lastPage) {
            if (!item.hasExposure) {
                item.hasExposure = true
                VideoCountEventManager.recordExposure(item.id)
            }
        }
    }

    /**
     * Readies the sources of the rows first..last: URLs are resolved, an STS token is fetched if
     * none is held. position (when not -1) is the row about to play.
     */
    fun refreshFastRequest(first: Int, last: Int, position: Int, data: List<HomeVideoBaseItem>) {
        if (position >= 0) playPosition = position
        for (i in maxOf(first, 0)..minOf(last, data.size - 1)) {
            val item = data[i] as? VideoItem ?: continue
            when (item.sourceType) {
                VideoSourceType.TYPE_URL ->
                    if (i != position && item.playSource.isNullOrEmpty() && readied.add(item.id)) playModel.playItem(VideoPlayInfo(item, i, "1", this))
                VideoSourceType.TYPE_STS -> StsTokenManager.getInstance().tokenInfo
                else -> {}
            }
        }
    }

    fun listPlayDoPlay(item: VideoItem) {
        current = null
        when (item.sourceType) {
            VideoSourceType.TYPE_STS -> player?.run {
                setDataSource(item.vidStsSource)
                prepare()
            }
            VideoSourceType.TYPE_URL ->
                if (!item.playSource.isNullOrEmpty()) playUrl(item.playSource) else resolve(item, playPosition, false)
            else -> {}
        }
    }

    /** A URL source that failed to play is resolved once more; returns whether that was tried. */
    fun errorReset(item: VideoItem, position: Int): Boolean {
        if (!retried.add(item.id)) return false
        resolve(item, position, true)
        return true
    }

    private fun resolve(item: VideoItem, position: Int, errorReset: Boolean) {
        val info = VideoPlayInfo(item, position, "1", this)
        current = info
        playModel.playItem(info, errorReset)
    }

    private fun playUrl(url: String) {
        player?.run {
            setDataSource(UrlSource().apply { setUri(url) })
            prepare()
        }
    }

    fun addRecommendVideoSimilar(item: VideoItem) {
        if (item.hasLoadSimilar) return
        MediaApi.getSimilarVideos(App.getInstance(), item.id, object : HttpClient.ParamsCallback<Any> {
            override fun buildParams(params: HttpParams): HttpParams = params

            override fun onSuccess(data: Any?) {
                val list = ArrayList<VideoItem>()
                (data as? VideoListResponse)?.data?.let { UserSession.filterUninterested(App.getInstance(), it, list) }
                for (video in list) {
                    video.isSimilarVideo = true
                    UserSession.formatVideoCounts(video)
                }
                // Only while the video is still the one playing.
                if (list.isNotEmpty() && playData?.playVideoData() === item) dataListener?.addSimilarData(list)
            }

            override fun onError(code: Int, message: String?, data: Any?) {}
        })
    }

    override fun onUrlReady(info: VideoPlayInfo, url: String) {
        if (info === current) playUrl(url)
    }

    override fun onAuthReady(info: VideoPlayInfo, auth: AliyunPlayAuthData) {
        if (info !== current) return
        player?.run {
            setDataSource(VidAuth().apply {
                setVid(info.videoItem.mediaId)
                setPlayAuth(auth.playAuth)
                setRegion("ap-south-1")
                setQuality("SD", false)
            })
            prepare()
        }
    }

    /** The row to play has no source: nothing is prepared for it. */
    override fun onError(position: Int, scene: String?, message: Any?) {
        if (message != null && message === current) {
            current = null
            playData?.setPreparePlay()
        }
    }
}
