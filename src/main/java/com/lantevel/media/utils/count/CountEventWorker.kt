package com.lantevel.media.utils.count

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * The hourly job VideoCountEventManager enqueues: posts whatever count events are still in memory.
 */
class CountEventWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        VideoCountEventManager.flushMemoryEvents()
        return Result.success()
    }
}
