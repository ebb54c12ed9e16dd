/*
 * Sends signed GET, POST, PUT and DELETE requests through OkGo and turns the JSON replies into
 * callback calls. Each request builds a fresh header map from the token, the language, a
 * millisecond timestamp and a shared device map. It merges the request values into that map and
 * MD5-hashes its key-sorted JSON into the WeMeme-Signature header. addHeaders then adds client,
 * ticket and Signature headers using the same timestamp and a 32-character random key. Replies go
 * through ResponseCallback into handleResponse, which calls onSuccess only for a BaseResponse with
 * code 200 and turns every other outcome into onError, with some codes also opening screens or
 * dialogs.
 */
package com.lantevel.media.api

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Base64
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.CacheDoubleUtils
import com.inno.innosdk.pb.AntiMain
import com.lantevel.media.R
import com.lantevel.media.cache.api.crypto.Crypto
import com.lantevel.media.cache.api.crypto.CryptoKeys
import com.lantevel.media.cache.api.crypto.SignUtils
import com.lantevel.media.cache.ActivityStack
import com.lantevel.media.cache.ActivityUtils
import com.lantevel.media.cache.AppConfig
import com.lantevel.media.cache.DeviceUtils
import com.lantevel.media.cache.Logger
import com.lantevel.media.cache.Md5Util
import com.lantevel.media.cache.PrefsUtil
import com.lantevel.media.cache.SafeHandler
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.model.response.BaseResponse
import com.lantevel.media.ui.App
import com.lantevel.media.ui.activity.login.NewLoginActivity
import com.lantevel.media.ui.tools.DialogUtils
import com.lantevel.media.ui.tools.LanguageUtils
import com.lantevel.media.ui.tools.UserSession
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import java.util.TreeMap
import okhttp3.MediaType

object HttpClient {

    /**
     * Receives the outcome of a request. onError gets code 0 and null data when there is no
     * network or the body is unusable; otherwise it gets the server code and the parsed response.
     */
    interface Callback<T> {
        fun onSuccess(data: T?)
        fun onError(code: Int, message: String?, data: T?)
    }

    /**
     * Used by get: buildParams receives an empty HttpParams, and its return value becomes both the
     * query parameters and the signed values.
     */
    interface ParamsCallback<T> : Callback<T> {
        fun buildParams(params: HttpParams): HttpParams
    }

    /**
     * Used by post, put and delete: fillHeaders puts the request values into the map, and its
     * return value is ignored. Despite the name, these values become the signed JSON body, not
     * HTTP headers.
     */
    interface HeaderCallback<T> : Callback<T> {
        fun fillHeaders(headers: HashMap<String, Any>): HashMap<String, Any>
    }

    /**
     * onBitmap is called only when the download succeeds. buildBitmapParams may return null, which
     * is passed to OkGo as is.
     */
    interface BitmapCallback {
        fun onBitmap(bitmap: Bitmap?)
        fun buildBitmapParams(params: HttpParams?): HttpParams?
    }


    /**
     * With no connection, the callback gets code 0 and the net_error string, and no request is
     * made. The headers map is built before signing so that the timestamp it holds is both signed
     * and later sent as the Timestamp header by addHeaders.
     */
    fun <T : Any> get(context: Context, url: String?, cls: Class<T>, callback: ParamsCallback<T>?) {
        if (!NetworkUtils.isConnected()) {
            callback?.onError(0, context.resources.getString(R.string.net_error), null)
            return
        }

        val params = HttpParams()
        // With a null callback, the request goes out with no parameters.
        val realParams = callback?.buildParams(params) ?: params
        Logger.logInfo("请求参数：" + JsonUtils.toJson(realParams))
        val headers = buildCommonHeaders()
        val request = com.lzy.okgo.OkGo.get<T>(url).tag(context)
            .headers("WeMeme-Signature", signParams(realParams, headers))
        // For GET this random key is used only for the Signature headers; no body is built from
        // it.
        addHeaders(request, headers, StringUtils.getRandomString(32))
        request.params(realParams)
        attachCallback(request, cls, context, callback)
    }

    fun <T : Any> post(context: Context, url: String?, cls: Class<T>, callback: HeaderCallback<T>?) {
        executeRequest(com.lzy.okgo.OkGo.post(url), context, url, cls, callback)
    }

    fun <T : Any> put(context: Context, url: String?, cls: Class<T>, callback: HeaderCallback<T>?) {
        executeRequest(com.lzy.okgo.OkGo.put(url), context, url, cls, callback)
    }

    fun <T : Any> delete(context: Context, url: String?, cls: Class<T>, callback: HeaderCallback<T>?) {
        executeRequest(com.lzy.okgo.OkGo.delete(url), context, url, cls, callback)
    }

    /**
     * Shared path for body requests. The values from fillHeaders are both signed and serialised by
     * SignUtils.buildBody with the same random key that addHeaders later encrypts, so the body and
     * the Signature headers match.
     */
    private fun <T : Any> executeRequest(
        request: com.lzy.okgo.request.base.BodyRequest<T, *>,
        context: Context,
        url: String?,
        cls: Class<T>,
        callback: HeaderCallback<T>?
    ) {
        if (!NetworkUtils.isConnected()) {
            callback?.onError(0, context.resources.getString(R.string.net_error), null)
            return
        }

        val params = HashMap<String, Any>()
        callback?.fillHeaders(params)
        Logger.logInfo("请求参数：" + JsonUtils.toJson(params))
        val random = StringUtils.getRandomString(32)
        // If buildBody returns null, the body falls back to the bytes of an empty JSON object.
        val body = SignUtils.buildBody(params, random) ?: "{}".toByteArray(charset("UTF-8"))
        Logger.logInfo(String(body, charset("UTF-8")))
        val headers = buildCommonHeaders()
        // sign merges params into headers, so a request value whose key matches a header, such as
        // Authentication, replaces it in the signed map.
        request.tag(context).headers("WeMeme-Signature", sign(params, headers))
        addHeaders(request, headers, random)

        // The bytes are sent as a raw body with a text/html content type, not as form fields.
        request.isMultipart(false)
            .upBytes(body, MediaType.parse("text/html;charset=utf-8"))

        attachCallback(request, cls, context, callback)
    }


    /**
     * Returns without calling the listener when offline. Unlike the other requests, the bitmap
     * POST carries no signature or client headers.
     */
    fun downloadBitmap(context: Context, url: String?, listener: BitmapCallback) {
        if (!NetworkUtils.isConnected()) {
            return
        }

        var params: HttpParams? = HttpParams()
        params = listener.buildBitmapParams(params)
        val request =
            com.lzy.okgo.OkGo.post<Bitmap>(url).tag(
                context
            ).params(params)
        request.execute(BitmapResponseCallback(listener))
    }

    private fun <T : Any> attachCallback(
        request: com.lzy.okgo.request.base.Request<T, *>,
        cls: Class<T>,
        context: Context,
        callback: Callback<T>?
    ) {
        // Both the success and the error replies end up in handleResponse through
        // ResponseCallback.
        request.execute(ResponseCallback(callback, context, cls, cls))
    }

    /**
     * Returns an empty string if the client string can't be read, the URL-encoded value normally,
     * and the raw value if encoding fails.
     */
    private fun getUserAgentClient(): String {
        var client = ""
        try {
            client = StringUtils.getUserAgentClient(App.getInstance())
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return ""
        }

        try {
            Logger.logInfo("User-Agent-Client : $client")
            return URLEncoder.encode(client, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return client
    }

    /**
     * Same fallbacks as getUserAgentClient, applied to the network description.
     */
    private fun getUserAgentNetwork(): String {
        var network = ""
        try {
            network = StringUtils.getUserAgentNetWork(App.getInstance())
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return ""
        }

        try {
            Logger.logInfo("User-Agent-NetWork : $network")
            return URLEncoder.encode(network, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return network
    }

    /**
     * Only the URL parameter map is read. With no URL parameters, null is passed on and the
     * signature covers the headers alone.
     */
    private fun signParams(params: HttpParams, headers: HashMap<String, Any>): String {
        var map: HashMap<String, Any>? = null
        val encodedParams = params.urlParamsMap
        if (encodedParams != null && encodedParams.size > 0) {
            map = HashMap()
            for ((key, value) in encodedParams) {
                // Only the first value of each URL parameter takes part in the signature
                map[key] = value[0]
            }
        }
        return sign(map, headers)
    }

    /**
     * Mutates headers, so afterwards the caller's map also holds the request values. The TreeMap
     * gives a key order that does not depend on insertion order, so {b, a} and {a, b} give the
     * same hash.
     */
    private fun sign(params: Map<String, Any>?, headers: MutableMap<String, Any>): String {
        if (params != null) {
            headers.putAll(params)
        }
        val sortedTree = TreeMap(headers)
        val json = JsonUtils.toJson(sortedTree)
        Logger.logInfo("签名参数：$json")
        return Md5Util.encode(json)
    }

    /**
     * Finishes every activity in ActivityStack on message 8001. Returning false lets the Handler
     * run its own handleMessage too.
     */
    private object MessageHandler : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                8001 -> {
                    ActivityStack.getInstance().finishAll()
                }
            }
            return false
        }
    }

    /**
     * Both OkGo outcomes go through handleResponse, so an error reply whose body was parsed is
     * still judged by its code.
     */
    private class ResponseCallback<T : Any>(
        private val callback: Callback<T>?,
        private val context: Context,
        private val cls: Class<T>,
        responseClass: Class<T>
    ) : JsonResponseCallback<T>(responseClass) {

        override fun onError(response: Response<T>?) {
            if (response != null) {
                handleResponse(response.body(), callback, context)
            } else {
                callback!!.onError(0, com.lzy.okgo.OkGo.getInstance().getContext()
                    .resources.getString(R.string.getdata_fail), null)
            }
        }

        override fun onSuccess(response: Response<T>?) {
            if (response != null) {
                handleResponse(response.body(), callback, context)
            } else {
                callback!!.onError(0, com.lzy.okgo.OkGo.getInstance().getContext()
                    .resources.getString(R.string.getdata_fail), null)
            }
        }
    }

    /**
     * A null callback drops the reply. Only a BaseResponse body is judged by its code: 200 calls
     * onSuccess, and every other code calls onError with the parsed object. Only the else branch
     * passes the message through formatMessage. A null body or any other type gives code 0 and
     * getdata_fail.
     */
    private fun <T : Any> handleResponse(`object`: T?, callback: Callback<T>?, context : Context) {
        if (callback == null) {
            return
        }

        if (`object` is BaseResponse) {
            val response = `object` as BaseResponse
            if (response.code == 200) {
                callback.onSuccess(`object`)
            } else {
                when (response.code) {
                    200201 -> callback.onError(
                        response.code,
                        response.message,
                        `object`
                    )
                    200202 -> callback.onError(
                        response.code,
                        response.message,
                        `object`
                    )
                    -100 -> {
                        // The callback gets an empty message because the text is shown instead in
                        // a force-close dialog, whose handler wraps MessageHandler.
                        callback.onError(
                            response.code,
                            "",
                            `object`
                        )
                        var dialog  = AlertDialog.Builder(context).create()
                        DialogUtils.showForceCloseDialog(context, StringUtils.formatMessage(response.message), SafeHandler(
                            MessageHandler
                        ), dialog)
                    }
                    401 -> {
                        // The plain string event is posted before the callback is told of the
                        // error.
                        org.greenrobot.eventbus.EventBus.getDefault().post("DOACTIVATION")
                        callback.onError(
                            response.code,
                            response.message,
                            `object`
                        )
                    }
                    402 -> {
                        callback.onError(
                            response.code,
                            response.message,
                            `object`
                        )
                        // The login screen is started only after the callback returns.
                        ActivityUtils.startActivity(context, NewLoginActivity::class.java)
                    }
                    412 -> callback.onError(
                        response.code,
                        response.message,
                        `object`
                    )
                    else -> callback.onError(
                        response.code,
                        StringUtils.formatMessage(response.message),
                        `object`
                    )
                }
            }
        } else {
            callback.onError(
                0,
                com.lzy.okgo.OkGo.getInstance().getContext().resources.getString(R.string.getdata_fail),
                null
            )
        }
    }

    /**
     * Only onSuccess is overridden, so the listener never hears about a failed download.
     */
    private class BitmapResponseCallback(private val listener: BitmapCallback) : com.lzy.okgo.callback.BitmapCallback() {

        override fun onSuccess(response: Response<Bitmap>) {
            listener.onBitmap(response.body())
        }
    }

    /**
     * Needs the map from buildCommonHeaders, because its WeMeme-Timestamp becomes both the
     * Timestamp header and part of the Signature hash.
     */
    private fun addHeaders(
        request: com.lzy.okgo.request.base.Request<*, *>,
        headers: HashMap<String, Any>,
        random: String
    ) {
        request.headers("Authentication", UserSession.getToken())
            .headers("User-Agent-Client", getUserAgentClient())
            .headers("User-Agent-NetWork", getUserAgentNetwork())
            .headers("User-Agent-Ticket", getTicket())
            .headers("X-Skynet-Key", AntiMain.loadInfo(App.getInstance()))
            .headers("User-Agent-Language", LanguageUtils.getCurrentLanguageCode().uppercase(Locale.getDefault()))

        val timestamp = headers["WeMeme-Timestamp"]
        // The four Signature headers are set only after every value is computed, so a throw in any
        // step leaves the request without all of them.
        try {
            // The signature headers are derived from the per-request random key
            val keyEncrypt = Crypto.encrypt(random.toByteArray(charset("UTF-8")), CryptoKeys.encryptKey())
            // URL-safe, no-wrap Base64 keeps '+', '/' and line breaks out of the encoded key.
            val secretEncrypt = Base64.encodeToString(keyEncrypt, Base64.URL_SAFE or Base64.NO_WRAP)
            val secret = StringUtils.encodeSecret(secretEncrypt)
            // The outer hash covers the hash of the encoded key followed by the timestamp text.
            val signature = StringUtils.hash(StringUtils.hash(secretEncrypt) + timestamp)
            val ticket = Crypto.sign(random.toByteArray(charset("UTF-8")), CryptoKeys.signKey())
            request.headers("Signature", signature)
                .headers("Signature-Secret", URLEncoder.encode(secret))
                .headers("Signature-Ticket", URLEncoder.encode(ticket))
                .headers("Timestamp", timestamp.toString())
        } catch (e: Exception) {
        }

    }

    /**
     * Built once on first use and then shared. buildCommonHeaders copies it, so per-request
     * entries never land in it. Slashes in the model name become underscores, so "A/B" becomes
     * "A_B".
     */
    private val headersLazy by lazy {
        HashMap<String, Any>().apply {
            put("User-Agent-Platform", "android")
            put("User-Agent-Device-Type", Build.MODEL.replace('/', '_'))
            put("User-Agent-Device-Id", DeviceUtils.getDeviceId(App.getInstance()))
            put("User-Agent-Channel", StringUtils.getChannel(App.getInstance()))
            put("User-Agent-System-Version", Build.VERSION.RELEASE)
            put("User-Agent-App-Version", DeviceUtils.getAppVersion(App.getInstance()))
        }
    }

    private fun getCommonHeaderMap(): HashMap<String, Any> {
        //common header
        return headersLazy
    }

    /**
     * Returns a new map on every call, with the timestamp stored as the current milliseconds in
     * decimal text.
     */
    private fun buildCommonHeaders(): HashMap<String, Any> {
        val headers = HashMap<String, Any>()

        headers["Authentication"] = UserSession.getToken()
        val language = LanguageUtils.getCurrentLanguageCode().uppercase(Locale.getDefault())
        headers["User-Agent-Language"] = language
        val nowTimeMillis: Long = System.currentTimeMillis()
        headers["WeMeme-Timestamp"] = "$nowTimeMillis"

        headers.putAll(getCommonHeaderMap())
        return headers
    }

    /**
     * Looks in AppConfig, then CacheDoubleUtils, then PrefsUtil. Hits are cached in AppConfig, and a
     * PrefsUtil hit is also written to CacheDoubleUtils. The result is passed through swapCharPositions, so
     * it is not returned as stored.
     */
    fun getTicket(): String {
        var sessionTicket = AppConfig.sessionToken
        if (StringUtils.isEmpty(sessionTicket)) {
            sessionTicket = CacheDoubleUtils.getInstance().getString("TICKET", "")
            AppConfig.sessionToken = sessionTicket
            if (StringUtils.isEmpty(sessionTicket)) {
                sessionTicket = (PrefsUtil.get(App.getInstance(), "TICKET", "") as String)
                AppConfig.sessionToken = sessionTicket

                // An empty preferences value is not copied into CacheDoubleUtils.
                if (!StringUtils.isEmpty(sessionTicket)) {
                    CacheDoubleUtils.getInstance().put("TICKET", sessionTicket)
                }
            }
        }

        return StringUtils.swapCharPositions(sessionTicket)
    }

    /**
     * 检测当前网络连接状况
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // Any exception while querying the connectivity service reports false.
        var result = false
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            if (activeNetwork != null && activeNetwork.isConnected) {
                result = true
            }
        } catch (e: Exception) {
        }

        return result
    }
}
