/*
 * Resolves a playable source for a video item and hands it to the item's listener, either as
 * play-auth data or as a direct URL. playItem picks a path from the item's origin and a remote
 * config flag: local YouTube extraction with a timed fallback to a converter API, a chain that
 * ends in the play-auth request, or the play-auth request alone. Every success path funnels
 * through resultListener, where VideoPlayInfo.playCount lets only the first result reach the
 * listener. registerObserver must run before playItem, because the context is held only through
 * the weak reference it sets. onLifeDestory clears the lifecycle and the context, and the
 * asynchronous callbacks check one of these and stop once it is null.
 */
package com.lantevel.media.ui.fragment.main.video

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import at.huber.youtubeExtractor.VideoMeta
import at.huber.youtubeExtractor.YouTubeExtractor
import at.huber.youtubeExtractor.YtFile
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.Logger
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.model.response.AliyunPlayAuthData
import com.lantevel.media.model.response.AliyunPlayAuthResponse
import com.lantevel.media.model.response.VideoItem
import com.lantevel.media.ui.App
import com.lantevel.media.ui.tools.CacheUtils
import com.lantevel.media.ui.tools.UserSession
import com.lantevel.media.ui.tools.vidpaw.VidpawConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class PlayModel : LifecycleObserver {

    private var lifecycle: Lifecycle? = null
    private val TAG = "VideoPlay_PlayModel"
    /**
     * Created and started as soon as a PlayModel is constructed; only requestApiDecodeVideoSource
     * uses it.
     */
    private val downloader = VidpawConverter().apply { start() }
    /**
     * Held weakly so this model does not keep the host context alive; it is null until
     * registerObserver runs.
     */
    private var refContext: WeakReference<Context>? = null


    companion object {
        /**
         * Default window for checkOutTime, counted from info.startTime.
         */
        private const val REQUEST_OUT_TIME = 10000L
        /**
         * Time the YouTube extractor gets before the converter API fallback starts.
         */
        private const val YOUTUBE_URL_OUT_TIME = 5 * 1000L
        const val YOUTUBE_RESULT_OUT_TIME = 60 * 60 * 1000L
        const val PLAY_AUTH_OUT_TIME = 300 * 1000L
    }

    /**
     * 是否仍在超时时间之内
     */
    private fun checkOutTime(info: VideoPlayInfo, timeout: Long = REQUEST_OUT_TIME): Boolean {
        // True while now is before startTime + timeout; e.g. with startTime 1000 ms and timeout
        // 5000, it is true at 5999 and false at 6000.
        return info.startTime + timeout > System.currentTimeMillis()
    }

    /**
     * 从初始化开始超过5秒仍未拿到解析结果，则直接调接口请求数据
     */
    @SuppressLint("StaticFieldLeak")
    private fun decodeVideoSource(info: VideoPlayInfo, context: Context) {
        Logger.log(TAG, "Youtube 解析")
        val videoSrc = info.videoItem.source
        // With no source there is nothing to extract, so the item goes straight to the play-auth
        // request.
        if (TextUtils.isEmpty(videoSrc)) {
            Logger.log(TAG, "Youtube 使用返回资源")
            requestPlayAuth(info, context)
            return
        } else if (info.videoItem.playSource != null && info.videoItem.playSource.length > 0) {
            Logger.log(TAG, "Youtube 使用返回资源")
            resultListener(info, null, info.videoItem.playSource)
            return
        }
        //read cache resource
        val cacheUrl = CacheUtils.getCache(
                info.videoItem.id,
                "CACHE_YOUTUBE_VIDEO_URL"
        ) as String?
        if (cacheUrl != null && cacheUrl.isNotEmpty()) {
            Logger.log(TAG, "Youtube 使用缓存资源")
            info.videoItem.playSource = cacheUrl
            resultListener(info, null, cacheUrl)
            return
        }
        //wait for youtube extractor timeout-job
        val job = GlobalScope.launch(Dispatchers.Main) {
            delay(YOUTUBE_URL_OUT_TIME)
            val context = lifeContext()
            if (context != null && !checkOutTime(info, YOUTUBE_URL_OUT_TIME)) {
                requestApiDecodeVideoSource(info, context)
            }
        }

        //decode video source with youtube extractor lib
        val youtubeExtractor =
                object : YouTubeExtractor(App.instance) {
            override fun onExtractionComplete(
                    array: SparseArray<YtFile>?, meta: VideoMeta?
                    ) {
                        // The model was destroyed; the result is dropped and no analytics event is
                        // recorded.
                        if (lifecycle == null) return

                        if (array != null) {
                            // Only the entry at key 18 is read; if it is absent, the callback
                            // returns without recording a failure.
                            val vFile = array.get(18)?.url ?: return
                            if (vFile.isNotEmpty()) {
                                // Inside the 5 s window the pending fallback is cancelled. A late
                                // result is still delivered, and whichever of it or the API result
                                // reaches resultListener first is the one that is used.
                                if (checkOutTime(info, YOUTUBE_URL_OUT_TIME)) {
                                    job.cancel()
                                    doCountYouTubeExtractorResult(info, 1, 1)
                                } else {
                                    Logger.log(TAG, "Youtube 库解析超时返回结果")
                                    doCountYouTubeExtractorResult(info, 1, 2)
                                }
                                CacheUtils.putCache(info.videoItem.id, vFile)
                                Logger.log(TAG, "Youtube 库解析成功")
                                resultListener(info, null, vFile)
                                return
                            }
                        }
                        // Reached when the array is null or the URL is empty.
                        doCountYouTubeExtractorResult(info, 2, 3)
                        Logger.log(TAG, "Youtube 库 视频资源链接解析失败")
                    }
        }

        youtubeExtractor.extract(videoSrc, true, false)
    }


    /**
     * Gives Java callers a one-argument form with errorReset false.
     */
    @JvmOverloads
    fun playItem(request: VideoPlayInfo, errorReset: Boolean = false) {
        // Nothing happens if no context has been registered or the weak reference has been
        // cleared.
        lifeContext()?.let { context ->
            if (errorReset) {
                // Clears the stored URL so that decodeVideoSource does not reuse one that just
                // failed.
                request.videoItem.playSource = null
            }
            when (request.videoItem.origin) {
                // Only this origin reads the config flag. If the flag is absent or is not "1", "2"
                // or "3", nothing is requested and the listener is not called.
                105 -> {
                    //read resource decode flag
                    when (UserSession.getCommonConfig(
                                    context,
                                    "DICT_YOUTUBE_DECRYPT"
                            )?.value) {
                        "1" -> decodeVideoSource(request, context)
                        "2" -> requestDecodeVideoSource(request, context)
                        "3" -> requestPlayAuth(request, context)
                    }
                }
                else -> {
                    requestPlayAuth(request, context)
                }
            }
        }
    }

    private fun doCountAuthResult(info: VideoPlayInfo, state: String) {
        // Elapsed time is milliseconds since startTime, cast to Int; type is "4" for similar
        // videos, otherwise the scene.
        Analytics.logEventWithBlock(60037) {
            putString("videoid", info.videoItem.id.toString())
            putString("origin", info.videoItem.origin.toString())
            putInt(
                    "duration",
                    (System.currentTimeMillis() - info.startTime).toInt()
            )
            putString(
                    "type",
                    if (info.videoItem.isSimilarVideo) "4" else info.scene
            )
            putString("state", state)
            putString("way", "1")
        }
    }

    private fun doCountYouTubeExtractorResult(info: VideoPlayInfo, state: Int, error: Int) {
        // Same fields as the auth event plus an error code. Callers pass state 1 with error 1 for
        // a result in time, state 1 with error 2 for a late one, and state 2 with error 3 on
        // failure.
        Analytics.logEventWithBlock(60036) {
            putString("videoid", info.videoItem.id.toString())
            putString("origin", info.videoItem.origin.toString())
            putInt(
                    "duration",
                    (System.currentTimeMillis() - info.startTime).toInt()
            )
            putString(
                    "type",
                    if (info.videoItem.isSimilarVideo) "4" else info.scene
            )
            putString("state", state.toString())
            putString("error", error.toString())
            putString("way", "2")
        }
    }

    private fun doCountYoutubeResult(info: VideoPlayInfo, state: String) {
        Analytics.logEventWithBlock(60034) {
            // Side effect: a positive retryCount, set from the converter's apiTag, is written into
            // mSourceMode before sourceMode is read for "way".
            if (info.retryCount > 0) {
                info.videoItem.mSourceMode = info.retryCount
            }
            putString("way", info.videoItem.sourceMode)
            putString("videoid", info.videoItem.id.toString())
            putString("origin", info.videoItem.origin.toString())
            putInt(
                    "duration",
                    (System.currentTimeMillis() - info.startTime).toInt()
            )
            putString("type", info.scene)
            putString("state", state)
        }
    }

    //region

    @SuppressLint("UnChecked")
    private fun lifeContext(): Context? {
        // Null before registerObserver and after onLifeDestory.
        return refContext?.get()
    }

    private fun requestApiDecodeVideoSource(info: VideoPlayInfo, context: Context) {
        Logger.log(TAG, "Youtube 第三方API 解析")
        if (lifecycle == null || lifeContext() == null) return
        // The conversion runs in a GlobalScope coroutine, and delivery switches to the main
        // thread. A failed or null result falls through to requestDecodeVideoSource and from there
        // to the play-auth request.
        GlobalScope.launch {
            val result = downloader.convert(info.videoItem.source)
            // Checked again after the conversion, because the host may have been destroyed while
            // it ran.
            if (lifecycle == null || lifeContext() == null) return@launch
            launch(Dispatchers.Main) {
                if (result != null && result.success) {
                    Logger.log(TAG, "Youtube 第三方API 解析 成功")
                    // A positive apiTag is kept in retryCount, which doCountYoutubeResult later
                    // reports as the source mode.
                    if (result.apiTag > 0) {
                        info.retryCount = result.apiTag
                    }
                    resultListener(info, null, result.url)
                } else {
                    requestDecodeVideoSource(info, context)
                }
            }
        }
    }

    private fun requestDecodeVideoSource(info: VideoPlayInfo, context: Context) {
        if (lifecycle != null && lifeContext() != null) {
            requestPlayAuth(info, lifeContext()!!)
        }
        // Records state "2" even when the host is gone and no play-auth request was made.
        doCountYoutubeResult(info, "2")
    }

    /**
     * 请求视频资源信息
     */
    private fun requestPlayAuth(info: VideoPlayInfo, context: Context) {
        // Only scene "2" may use play-auth; any other scene gets an immediate onError with code 0.
        if (info.scene != "2") {
            Logger.log(TAG, "视频资源链接解析失败")
            info.listener.onError(0, "", info)
            return
        }

        // Auth data cached for this item short-circuits the network request.
        val cacheAuth = CacheUtils.getCache(
                info.videoItem.id,
                "CACHE_REQUEST_AUTH"
        ) as AliyunPlayAuthData?
        if (cacheAuth != null) {
            resultListener(info, cacheAuth, null)
            return
        }

        MediaApi.getPlayAuth(context, AliyunPlayAuthResponse::class.java, object : HttpClient
        .ParamsCallback<Any> {

            override fun onSuccess(result: Any?) {
                // A destroyed host or a null result is routed to onError, which itself does
                // nothing once lifecycle is null.
                if (lifecycle == null || result == null) {
                    onError(0, null, result)
                } else if (result is AliyunPlayAuthResponse && result.data != null) {
                    CacheUtils.putCache(info.videoItem.id, result.data)
                    resultListener(info, result.data, null)
                } else {
                    onError(0, null, result)
                }
            }

            override fun onError(code: Int, message: String?, response: Any?) {
                if (lifecycle != null) {
                    info.listener.onError(code, message, response)
                    doCountAuthResult(info, "2")
                }
            }

            override fun buildParams(params: com.lzy.okgo.model.HttpParams): com.lzy.okgo.model.HttpParams {
                return params.apply {
                    // The request is keyed by the item's mediaId, not its id.
                    put("mediaId", info.videoItem.mediaId)
                }
            }
        })

    }

    /**
     * Reports a newly resolved URL to the server, together with its expiry; the response is
     * ignored.
     */
    private fun requestPostDecodeUrl(item: VideoItem, decodeUrl: String) {
        val params = UrlExpireParams(decodeUrl)
        MediaApi.postVideoUrl(App.instance, item.id.toString(), params)
    }


    private fun resultListener(info: VideoPlayInfo, authData: AliyunPlayAuthData?, url: String?) {
        Logger.log(TAG, "视频资源 解析 成功")
        // A playCount above 0 means a result was already delivered, so later results from the
        // racing paths are dropped; 1 marks auth data and 2 marks a URL.
        if (info.playCount > 0) return
        if (authData != null) {
            //记录已经使用了回调资源 为1
            doCountAuthResult(info, "1")
            info.playCount = 1
            info.listener.onAuthReady(info, authData)
        } else if (url != null) {
            //记录已经使用了décoder资源 为1
            doCountYoutubeResult(info, "1")
            // Posts only when the URL is new. Cached or stored URLs already equal playSource, so
            // they are not posted again.
            if (info.videoItem.playSource != url) {
                //post new decode url to server
                info.videoItem.playSource = url
                requestPostDecodeUrl(info.videoItem, url)
            }
            info.playCount = 2
            info.listener.onUrlReady(info, url)
        }

        Logger.log(TAG, "视频资源 解析 成功 使用成功")
    }

//endregion

    fun registerObserver(lifecycle: Lifecycle, context: Context) {
        // Registers first, so that the ON_DESTROY handler below can clear this model's state.
        lifecycle.addObserver(this)
        this.lifecycle = lifecycle
        this.refContext = WeakReference(context)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public fun onLifeDestory() {
        // Drops both references so that pending callbacks see null and stop.
        lifecycle?.removeObserver(this)
        this.lifecycle = null
        this.refContext?.clear()
        this.refContext = null
    }
}
