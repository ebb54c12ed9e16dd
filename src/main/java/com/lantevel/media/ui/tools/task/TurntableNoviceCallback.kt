/*
 * Handles the novice turntable reply by storing the remaining count in TaskManager.guideAdState.
 * When that count is positive, it opens the turntable page for the given type and resets the state
 * to -1.
 */
package com.lantevel.media.ui.tools.task

import android.content.Context
import com.lantevel.media.api.HttpClient
import com.lantevel.media.model.response.TurntableNoviceResponse
import com.lzy.okgo.model.HttpParams

class TurntableNoviceCallback(private val context: Context, private val type: Int) : HttpClient.ParamsCallback<TurntableNoviceResponse> {
    override fun buildParams(params: HttpParams): HttpParams {
        return params
    }

    override fun onSuccess(response: TurntableNoviceResponse?) {
        // A missing response or missing data gives -1, which never opens the page.
        val restCount: Int = response?.data?.restCount ?: -1
        TaskManager.guideAdState = restCount
        if (TaskManager.guideAdState > 0) {
            TaskManager.openTurntableUrl(context, type.toString())
            TaskManager.guideAdState = -1
        }
    }

    override fun onError(i: Int, str: String?, turntableResponse: TurntableNoviceResponse?) {
    }
}
