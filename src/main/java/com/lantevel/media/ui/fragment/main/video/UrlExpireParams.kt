/*
 * Builds the header map for reporting a resolved video URL to the server. The URL is always
 * included; when it carries an "expire" query parameter with a time in seconds still in the
 * future, the minutes left are added. Both callbacks are empty, so the server's reply is ignored.
 */
package com.lantevel.media.ui.fragment.main.video

import android.net.Uri
import com.lantevel.media.cache.Logger
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.api.HttpClient
import com.lantevel.media.model.response.BaseResponse

class UrlExpireParams(private val url: String) : HttpClient.HeaderCallback<BaseResponse> {
    override fun fillHeaders(params: HashMap<String, Any>): HashMap<String, Any> {
        params["url"] = url
        val uri = Uri.parse(url)
        try {
            val expireTime = uri.getQueryParameter("expire")
            if (!StringUtils.isEmpty(expireTime)) {
                // e.g. expire 1000600 with now at 1000000 s leaves 600 s, giving 10 minutes. A
                // past expiry adds nothing, and a non-numeric value throws into the catch, leaving
                // only the URL.
                val time: Long = expireTime.toLong() - System.currentTimeMillis() / 1000
                if (time > 0) {
                    val minutes = (time / 60f).toInt()
                    Logger.log("超时分钟数：$minutes")
                    params["expire"] = minutes
                }
            }
        } catch (e: Exception) {
        }
        return params
    }

    override fun onSuccess(response: BaseResponse?) {}
    override fun onError(code: Int, message: String?, response: BaseResponse?) {}
}
