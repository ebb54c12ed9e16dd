/*
 * Pairs Aliyun play-auth data with the epoch-millisecond time it was created.
 */
package com.lantevel.media.ui.fragment.main.video

import com.lantevel.media.model.response.AliyunPlayAuthData

data class AliyunPlayAuthSource(val data: AliyunPlayAuthData, val requestTime: Long = System.currentTimeMillis())
