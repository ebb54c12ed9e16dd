/*
 * Sends numbered events to both Umeng and Firebase Analytics under the name in_<number>, and
 * forwards page starts, page ends and user properties to them. Every logEvent overload builds or
 * takes a Bundle, passes it to sendEvent and swallows any exception, so tracking never fails the
 * caller. publicParams is a shared map whose non-empty entries are added to each Firebase event.
 */
package com.lantevel.media.cache

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.Settings
import com.blankj.utilcode.util.NetworkUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.lantevel.media.ui.App
import com.umeng.analytics.MobclickAgent
import org.json.JSONException
import org.json.JSONObject

object Analytics {
val userTag: String = ""
@JvmStatic
val publicParams = HashMap<String, String>()

@JvmStatic
val networkStatus: String
    get() = if (NetworkUtils.isMobileData()) "mobile" else "wifi"

@SuppressLint("HardwareIds")
@JvmStatic
fun getDeviceToken(): String {
    return Settings.Secure.getString(App.getInstance().contentResolver, Settings.Secure.ANDROID_ID)
}

/**
 * Index 0 is dropped. Non-null bundle values go to Umeng first; publicParams are then added to the
 * same bundle, so only Firebase sees them and the caller's bundle is changed. Event 5 with {a=1}
 * reaches Umeng as in_5 {a=1} and Firebase as in_5 {a=1} plus the public params.
 */
private fun sendEvent(index: Int, bundle: Bundle?) {
    var bundle = bundle
    if (index == 0) return
    if (bundle == null) {
        bundle = Bundle()
    }

    val map = HashMap<String, Any>()
    if (!bundle.isEmpty) {
        for (key in bundle.keySet()) {
            val obj = bundle.get(key)
            if (obj != null) {
                map[key] = obj
            }
        }
    }
    // With no values, the plain onEvent call is used.
    if (map.size > 0) {
        MobclickAgent.onEventObject(App.getInstance(), "in_$index", map)
    } else {
        MobclickAgent.onEvent(App.getInstance(), "in_$index")
    }
    if (publicParams.isNotEmpty()) {
        for ((key1, value) in publicParams) {
            if (!StringUtils.isEmpty(key1) && !StringUtils.isEmpty(value)) {
                bundle.putString(key1, value)
            }
        }
    }

    // Obtain the FirebaseAnalytics instance.

    try {
        FirebaseAnalytics.getInstance(App.getInstance()).logEvent("in_$index", bundle)

    } catch (e: Exception) {
    }

}

/**
 * 友盟打点
 */
fun onPageEnd(name: String) {
    MobclickAgent.onPageEnd(name)
    Logger.logDebug("doCount onPageEnd $name")
}

fun onPageStart(name: String) {
    MobclickAgent.onPageStart(name)
    Logger.logDebug("doCount onPageStart $name")
}

@JvmStatic
fun setUserProperty(key: String, value: String?) {

    // The same key and value go to Firebase as a user property and to Umeng as a one-entry
    // pre-property JSON.
    val firebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance())
    firebaseAnalytics.setUserProperty(key, value)

    val jsonObject = JSONObject()
    try {
        jsonObject.put(key, value)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    MobclickAgent.registerPreProperties(App.getInstance(), jsonObject)
}

/**
 * 打点
 */
@JvmStatic
@JvmOverloads
fun logEvent(eventName: Int, bundle: Bundle? = null) {
    try {
        sendEvent(eventName, bundle)
    } catch (e: Exception) {
    }

}

@JvmStatic
fun logEvent(eventNumber: Int, eventBlock: BundleBlock) {
    try {
        val bundle = Bundle()
        eventBlock.fill(bundle)
        sendEvent(eventNumber, bundle)
    } catch (e: Exception) {
    }

}

@JvmSynthetic
fun logEvent(eventNumber: Int, eventBlock: (Bundle) -> Unit) {
    try {
        val bundle = Bundle()
        eventBlock(bundle)
        sendEvent(eventNumber, bundle)
    } catch (e: Exception) {
    }

}

// Kotlin callers that fill the bundle as the receiver of their block.
fun logEventWithBlock(eventNumber: Int, eventBlock: Bundle.() -> Unit) = logEvent(eventNumber, eventBlock)
}
