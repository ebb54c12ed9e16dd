package com.lantevel.media.ui.tools.vidpaw

/**
 * Turns a YouTube video id into a playable URL through a third-party converter service. No such
 * service can be reached here (the code names none), so every conversion fails and PlayModel falls
 * back to play-auth.
 */
class VidpawConverter {

    /** success with the URL; apiTag > 0 names the converter that answered (PlayModel reports it as the source mode). */
    class Result(val success: Boolean, val url: String?, val apiTag: Int)

    /** Nothing to prepare without a service. */
    fun start() {}

    fun convert(source: String?): Result = Result(false, null, 0)
}
