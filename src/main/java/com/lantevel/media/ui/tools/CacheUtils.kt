/*
 * Keeps two in-memory maps keyed by item id inside CacheMemoryUtils. String values go to the
 * YouTube URL map and any other value goes to the auth map. getCache expires entries on read,
 * after one hour for URLs and five minutes otherwise, and writes the pruned map back.
 */
package com.lantevel.media.ui.tools

import com.blankj.utilcode.util.CacheMemoryUtils
import com.lantevel.media.ui.fragment.main.video.CacheEntry

object CacheUtils {
fun <T> putCache(key: Long, value: T) {
    // The map is chosen by the value's runtime type, so a caller must pass the matching map name
    // to getCache and removeCache.
    val cacheName = if (value is String) "CACHE_YOUTUBE_VIDEO_URL" else "CACHE_REQUEST_AUTH"
    val cache = CacheMemoryUtils.getInstance().get(cacheName) as HashMap<Long, CacheEntry<T>>? ?: hashMapOf()
    cache[key] = CacheEntry(value)
    CacheMemoryUtils.getInstance().put(cacheName, cache)
}

fun <T> getCache(itemKey: Long, key: String): T? {
    val duration = if (key == "CACHE_YOUTUBE_VIDEO_URL") 60 * 60 * 1000L else 5 * 60 * 1000L
    (CacheMemoryUtils.getInstance().get(key) as HashMap<Long, CacheEntry<T>>?)?.let { cache ->
        // 过滤出有效的缓存条目
        val validEntries = cache.filterValues { it.isValid(duration) }
        // 更新缓存，移除过期的条目
        CacheMemoryUtils.getInstance().put(key, validEntries)
        // 从有效的缓存条目中获取指定键的值
        return validEntries[itemKey]?.value
    }
    return null
}

fun <T> removeCache(itemKey: Long, key: String) {
    (CacheMemoryUtils.getInstance().get(key) as HashMap<Long, CacheEntry<*>>?)?.apply {
        remove(itemKey)
    }
}
}
