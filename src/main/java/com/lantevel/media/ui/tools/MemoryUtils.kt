/*
 * Converts Runtime heap figures from bytes to megabytes. For example, a 256 MB limit with 150 MB
 * already allocated leaves 106 MB, so the check returns true.
 */
package com.lantevel.media.ui.tools

object MemoryUtils {
@JvmStatic
fun hasEnoughMemory(): Boolean {
    val maxMemory = (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024)).toFloat()
    val totalMemory = (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024)).toFloat()
    val freeMemory = (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024)).toFloat()

    // 最大内存超过128MB且尚可扩展的内存超过64MB时返回true
   return maxMemory > 128 && (maxMemory - totalMemory) > 64
}
}
