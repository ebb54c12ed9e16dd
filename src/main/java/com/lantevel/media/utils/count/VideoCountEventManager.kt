/*
 * Buffers video analytics events (exposure, click and watch time) in memory and posts them in
 * batches through MediaApi.postAnalysisBehavior. The record methods build a VideoCountEvent and
 * hand it to addEvent. flushMemoryEvents runs from the 60 s timer, or from addEvent once 100
 * events are pending; it groups the buffer per type and video, clears it and posts the result.
 * flush posts only the exposures and then runs a callback. While a batch is built, the flushing
 * flag diverts new events into lockedWaitList, and each response merges that list back; a failed
 * post returns the sent events to memoryList for the next flush.
 */
package com.lantevel.media.utils.count

import android.annotation.SuppressLint
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.gson.GsonBuilder
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.MediaApi
import com.lantevel.media.cache.Logger
import com.lantevel.media.model.box.VideoCountEvent
import com.lantevel.media.model.response.BaseResponse
import com.lantevel.media.ui.App
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Object init runs once per process, on first access. That starts the 60 s flush timer and
 * enqueues the periodic worker unless it is queued already.
 */
object VideoCountEventManager {
    /**
     * MAX_CACHE_SIZE is the pending count that allows an early flush. FLUSH_GAP_LONG_MS is the
     * least time since the last full flush before that early flush may run.
     */
    private const val MAX_CACHE_SIZE = 100
    private const val FLUSH_INTERVAL_MS = 60000L
    private const val FLUSH_GAP_LONG_MS = 30000L
    private const val WORK_INTERVAL_MINUTES = 60L
    private const val EVENT_EXPOSURE = "exposure"
    private const val EVENT_CLICK = "click"
    private const val EVENT_TIME = "time"
    private const val LOG_TAG = "VideoCountEventManager"
    /**
     * This is true only while a synchronized flush method builds its batch. It is reset before the
     * request, so events recorded during the request go straight into memoryList.
     */
    @Volatile
    private var flushing = false
    private val memoryList = Collections.synchronizedList(mutableListOf<VideoCountEvent>())
    /**
     * Gets every event that enters memoryList and is emptied only when a post succeeds.
     */
    private val sentList = Collections.synchronizedList(mutableListOf<VideoCountEvent>())
    private val lockedWaitList = Collections.synchronizedList(mutableListOf<VideoCountEvent>())
    private val gson =  GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    private var lastFlushTime = 0L
    private val flushTimer = Timer()
    private var flushTask : TimerTask = object :TimerTask(){
        override fun run() {
            flushMemoryEvents()
        }
    }
    private var postTask : TimerTask = object :TimerTask(){
        override fun run() {
            onRetryTick()
        }
    }


    init {
        flushTimer.scheduleAtFixedRate(flushTask,FLUSH_INTERVAL_MS,FLUSH_INTERVAL_MS)
        val request = PeriodicWorkRequest.Builder(CountEventWorker::class.java,WORK_INTERVAL_MINUTES,TimeUnit.MINUTES).build()
        WorkManager.getInstance(App.getInstance()).enqueueUniquePeriodicWork("CountEventWorker", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    private fun flushIfFull() {
        // The range means 100 or more events. lastFlushTime starts at 0, so the first full buffer
        // flushes at once. Only flushMemoryEvents sets that time, so a flush call does not delay
        // the next early flush.
        if (memoryList.size in MAX_CACHE_SIZE .. Int.MAX_VALUE &&System.currentTimeMillis() - lastFlushTime > FLUSH_GAP_LONG_MS) {
            flushMemoryEvents()
        }
    }

    // Events arriving while a flush is being prepared are parked in the wait list
    private fun addEvent(event: VideoCountEvent) {
        // Not synchronized: it reads the volatile flag, so an event from another thread is parked
        // rather than added to a memoryList that the running flush is about to clear.
        if (flushing) {
            lockedWaitList.add(event)
        } else {
            memoryList.add(event)
            sentList.add(event)
            // May run a full flush on the recording thread, waiting for the lock if another flush
            // holds it.
            flushIfFull()
        }
    }

    private fun mergeWaitListIntoMemory(){
        memoryList.addAll(lockedWaitList)
        sentList.addAll(lockedWaitList)
        lockedWaitList.clear()
    }

    private fun onRetryTick(){

    }

    private fun clearSentAndMerge(){
        sentList.clear()
        memoryList.addAll(lockedWaitList)
        sentList.addAll(lockedWaitList)
        lockedWaitList.clear()
    }

    // Posts only the exposure events right away; the other events stay in memory
    @SuppressLint("UseSparseArrays")
    @Synchronized
    fun flush(callback: Runnable?) {
        // A running flush is not waited for; the callback runs at once.
        if (flushing) {
            callback?.run()
            return
        }
        flushing = true
        if (memoryList.isEmpty()) {
            flushing = false
            callback?.run()
            return
        }
        val exposureListMap = HashMap<Long,ArrayList<VideoCountEvent>>()
        val exposureList = ArrayList<VideoCountEvent>()
        var event: VideoCountEvent
        Logger.log(LOG_TAG, "memoryList.size" + memoryList.size)
        for (i in memoryList.indices) {
            event = memoryList[i]
            if (event.eventNo == EVENT_EXPOSURE) {
               // Get-then-store-if-empty acts as getOrPut, since only a fresh list is empty.
               // Exposures on videos 7, 7 and 9 give two lists, holding two events and one event.
               var list = exposureListMap[event.vid]
                if (list == null){
                    list = ArrayList()
                }
                if (list.isEmpty()){
                    exposureListMap[event.vid] = list
                }
                list.add(event)
            }
        }
        Logger.log(LOG_TAG, "exposureListMap.size" + exposureListMap.size)

        for (list in exposureListMap.values){
            // Each group's first event goes out with count set to the group size, so video 7 is
            // sent once with count 2. Because count is recomputed on each flush, restored events
            // are not counted twice.
            val it = list[0]
            it.count = list.size
            exposureList.add(it)
        }
        Logger.log(LOG_TAG, "exposureList.size" + exposureList.size)
        var ids = StringBuilder()
        ids.append("fastPostEvents->")
        exposureList.forEach {
            ids.append(it.vid)
            ids.append(";;")
        }
        Logger.log("CountEventIds", ids.toString())
        // The exposures are copied before they leave memoryList, so a failed post can restore
        // them.
        val exposureInMemotyList = memoryList.filter {
            it.eventNo == EVENT_EXPOSURE
        }.toMutableList()
        memoryList.removeAll {
            it.eventNo == EVENT_EXPOSURE
        }
        flushing = false
        MediaApi.postAnalysisBehavior(
            App.getInstance(),
            object : HttpClient.HeaderCallback<BaseResponse?> {
                override fun fillHeaders(headers: HashMap<String, Any>): HashMap<String, Any> {
                    // Only @Expose fields are serialized, and the tree goes under the "exposure"
                    // key of the returned map.
                    headers["exposure"] = gson.toJsonTree(exposureList)
                    Logger.log(LOG_TAG, headers["exposure"].toString())
                    return headers
                }

                override fun onError(code: Int, message: String?, response: BaseResponse?) {
                    // Routing through the wait list lands the restored exposures and any parked
                    // events in memoryList and sentList together.
                    lockedWaitList.addAll(exposureInMemotyList)
                    mergeWaitListIntoMemory()
                    callback?.run()
                }

                override fun onSuccess(response: BaseResponse?) {
                    clearSentAndMerge()
                    callback?.run()
                }
            }
        )

    }

    fun recordClick(vid: Long,length: Long,page: Int) {
        val event = VideoCountEvent().apply {
            eventNo = EVENT_CLICK
            this.vid = vid
            count++
            this.page = page
            this.length = length
        }
        addEvent(event)
    }

    fun recordExposure(vid: Long) {
        val event = VideoCountEvent().apply {
            eventNo = EVENT_EXPOSURE
            this.vid = vid
        }
        addEvent(event)
    }

    fun recordWatchTime(vid: Long, playSecond: Long, length: Long,page: Int) {
        Logger.log(LOG_TAG, "视频时长  ${playSecond}memoryList.size ${memoryList.size}")
        val event = VideoCountEvent().apply {
            eventNo = EVENT_TIME
            this.vid = vid
            seconds += playSecond
            this.length = length
            this.page = page
        }
        addEvent(event)
        Logger.log(LOG_TAG, "视频时长OVER  ${playSecond}memoryList.size ${memoryList.size}")
    }

    // Merges events per type and video, then posts exposure and click/time events together
    @SuppressLint("UseSparseArrays")
    @Synchronized
    fun flushMemoryEvents() {
        if (flushing) {
            return
        }
        flushing = true
        if (memoryList.isEmpty()) {
            flushing = false
            return
        }
        lastFlushTime = System.currentTimeMillis()
        val dealEventNoMap = HashMap<String, HashMap<Long, ArrayList<VideoCountEvent>>>()
        val exposureList = ArrayList<VideoCountEvent>()
        val clickList = ArrayList<VideoCountEvent>()
        val timeList = ArrayList<VideoCountEvent>()
        Logger.log(LOG_TAG, "memoryList.size" + memoryList.size)
        for (it in memoryList.toList()) {
            var videoCountEventMap = dealEventNoMap[it.eventNo]
            if (videoCountEventMap == null) {
                videoCountEventMap = HashMap()
            }
            if (videoCountEventMap.isEmpty()) {
                dealEventNoMap[it.eventNo] = videoCountEventMap
            }
            var videoCountEventList: ArrayList<VideoCountEvent>? = videoCountEventMap[it.vid]
            if (videoCountEventList == null) {
                videoCountEventList = ArrayList()
            }
            if (videoCountEventList.isEmpty()) {
                videoCountEventMap[it.vid] = videoCountEventList
            }
            videoCountEventList.add(it)
        }
        Logger.log(LOG_TAG, "dealEventNoMap.size" + dealEventNoMap.size)
        for (eventNo in dealEventNoMap.keys) {
            val event = dealEventNoMap[eventNo] ?: continue
            when (eventNo) {
                EVENT_EXPOSURE -> {
                    for (list in event.values) {
                        val it = list[0]
                        it.count = list.size
                        exposureList.add(it)
                    }
                }
                EVENT_CLICK -> {
                    for (list in event.values) {
                        val firstIt = list[0]
                        // A click keeps its first event, with count equal to that video's clicks.
                        // resetPage is fed every page in the group, including the first event's
                        // own.
                        firstIt.count = list.size
                        list.forEach {
                            firstIt.resetPage(it.page)
                        }
                        clickList.add(firstIt)
                    }
                }
                EVENT_TIME -> {
                    for (list in event.values) {
                        val firstIt = list[0]
                        // Video 5 with time events of 10 s and 20 s leaves one event of 30 s.
                        for (i in 1 until list.size) {
                            firstIt.seconds += list[i].seconds
                            firstIt.resetPage(list[i].page)
                        }
                        // the rest are summed into the first, which a failed post restores alone
                        memoryList.removeAll(list.subList(1, list.size))
                        timeList.add(firstIt)
                    }
                }
            }
        }
        Logger.log(LOG_TAG, "clickList.size" + clickList.size)
        Logger.log(LOG_TAG, "timeList.size" + timeList.size)
        // Each click takes the seconds of the same video's time event, which then leaves timeList;
        // grouping leaves at most one per video. Unmatched time events are appended, so "click"
        // carries both kinds. For example, a click on 5 plus times for 5 (30 s) and 8 (4 s) gives
        // [click 5 with 30 s, time 8].
        if (timeList.isNotEmpty()) {
            clickList.forEach {
                val timeEvent = timeList.find { ito ->
                    ito.vid == it.vid
                }
                if (timeEvent != null) {
                    timeList.remove(timeEvent)
                    it.seconds = timeEvent.seconds
                }
            }
            clickList.addAll(timeList)
        }
        Logger.log(LOG_TAG, "clickList.size_OVER" + clickList.size)
        var ids = StringBuilder()
        ids.append("postEvents->")
        exposureList.forEach {
            ids.append(it.vid)
            ids.append(";;")
        }
        Logger.log("CountEventIds", ids.toString())

        // A failed post restores this copy, and the next flush regroups it from scratch.
        val sentInMemotyList = mutableListOf<VideoCountEvent>().apply {
            addAll(memoryList)
        }
        memoryList.clear()
        flushing = false
        MediaApi.postAnalysisBehavior(
            App.getInstance(),
            object : HttpClient.HeaderCallback<BaseResponse?> {
                override fun fillHeaders(headers: HashMap<String, Any>): HashMap<String, Any> {
                    headers["exposure"] = gson.toJsonTree(exposureList)
                    headers["click"] =  gson.toJsonTree(clickList)
                    Logger.log(LOG_TAG, headers["exposure"].toString()+"\n"+headers["click"].toString())
                    return headers
                }

                override fun onError(code: Int, message: String?, response: BaseResponse?) {
                    // No callback here. Failure only re-queues the sent events along with anything
                    // parked meanwhile.
                    lockedWaitList.addAll(sentInMemotyList)
                    mergeWaitListIntoMemory()
                }

                override fun onSuccess(response: BaseResponse?) {
                    clearSentAndMerge()
                }
            }
        )
    }

}
