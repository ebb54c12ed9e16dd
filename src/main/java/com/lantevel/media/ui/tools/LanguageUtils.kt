/*
 * Resolves the app language from three sources: a fixed list of five supported languages, a
 * LanguageData choice saved as JSON in SPUtils, and a locale read from the "LanguageUtils"
 * preferences or from the system. getLocale feeds getCurrentLanguageCode and
 * getCurrentLanguageData, which compare its language with the lowercased supported codes.
 * loadRemoteLanguages fetches the server list once and reuses it while the list is non-empty.
 */
package com.lantevel.media.ui.tools

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.lantevel.media.cache.Analytics
import com.lantevel.media.cache.StringUtils
import com.lantevel.media.api.HttpClient
import com.lantevel.media.api.JsonUtils
import com.lantevel.media.api.LanguageCallback
import com.lantevel.media.api.MediaApi
import com.lantevel.media.model.response.LanguageData
import com.lantevel.media.model.response.LanguageResponse
import com.lantevel.media.ui.App
import org.greenrobot.eventbus.EventBus
import com.lzy.okgo.model.HttpParams
import java.util.Locale

object LanguageUtils {
val english = LanguageData("EN", "English", "English")
val hindi = LanguageData("HI", "हिन्दी", "Hindi")
val telugu = LanguageData("TE", "తెలుగు", "Telugu")
val tamil = LanguageData("TA", "தமிழ்", "Tamil")
val bengali = LanguageData("BN", "বাংলা", "Bengali")

val supportedLanguages = arrayListOf(english, hindi, telugu, tamil, bengali)

@JvmStatic
fun getSavedLanguage(): LanguageData? {
    val json = SPUtils.getInstance().getString("SETTING_LANGUAGE_DATA")
    return if (json.isNullOrEmpty()) null else JsonUtils.fromJson(json, LanguageData::class.java)
}

@JvmStatic
fun saveLanguage(data: LanguageData) {
    SPUtils.getInstance().put("SETTING_LANGUAGE_DATA", JsonUtils.toJson(data))
    // The preference is written first, then a refresh event is posted and the English name is
    // recorded as a user property.
    EventBus.getDefault().post("REFRESH_HOME_LANGUAGE_ICON")
    Analytics.setUserProperty("language",data.enName)
}

val remoteLanguages = ArrayList<LanguageData>()

@JvmStatic
fun loadRemoteLanguages(success: LanguageCallback) {
    // An empty list triggers a new request, including a list the server returned empty. On null
    // data or on error the callback gets an empty list rather than an error.
    if (remoteLanguages.isEmpty()) {
        MediaApi.getCommonLanguage(App.getInstance(), object : HttpClient.ParamsCallback<LanguageResponse> {
            override fun onSuccess(response: LanguageResponse?) {
                if (response?.data != null) {
                    remoteLanguages.clear()
                    remoteLanguages.addAll(response.data)
                    success.onSuccess(remoteLanguages)
                } else {
                    success.onSuccess(ArrayList())
                }
            }

            override fun onError(code: Int, message: String?, response: LanguageResponse?) {
                success.onSuccess(ArrayList())
            }

            override fun buildParams(params: HttpParams): HttpParams {
                return params
            }
        })
    } else {
        success.onSuccess(remoteLanguages)
    }
}

/**
 * lowercase() with the default Locale is used below.
 */
@SuppressLint("DefaultLocale")
@JvmStatic
fun getCurrentLanguageCode(): String {
    val locale = getLocale()
    return if (locale != null) {
        // For example, code "HI" lowercases to "hi" and matches a locale language of "hi"; the
        // stored upper-case code is returned, or StringUtils.getLanguage() when nothing matches.
        supportedLanguages.find { it.code?.lowercase(Locale.getDefault()) == locale.language }?.code ?: StringUtils.getLanguage()
    } else {
        StringUtils.getLanguage()
    }
}

@JvmStatic
fun getCurrentLanguageData(): LanguageData {
    val locale = getLocale()
    val languageCode = locale?.language ?: StringUtils.getLanguage()
    // Falls back to English when no supported code matches, so a value is always returned.
    return supportedLanguages.find { it.code?.lowercase(Locale.getDefault()) == languageCode } ?: english
}

@JvmStatic
fun getLocale(): Locale? {
    // Uses the first system locale on API 24 and later, and the single configuration locale on
    // earlier versions.
    val systemLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Resources.getSystem().configuration.locales.get(0)
    } else {
        Resources.getSystem().configuration.locale
    }
    val localeTags = SPUtils.getInstance("LanguageUtils").getString("KEY_LOCALE")
    if (TextUtils.isEmpty(localeTags)) {
        return systemLocale
    }
    if ("VALUE_FOLLOW_SYSTEM" == localeTags) {
        return systemLocale
    }
    // The stored tag holds language and country separated by "$", so "hi$IN" gives Locale("hi",
    // "IN"). Any other part count is logged and the system locale is used instead.
    val localesString = localeTags.split("\\$".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    if (localesString.size != 2) {
        Log.e("LanguageUtils", "The string of " + localeTags + " is not in the correct format.")
        return systemLocale
    }
    return Locale(localesString[0], localesString[1])
}

fun getLocaleForCode(code: String): Locale? {
    val language = supportedLanguages.find { it.code == code }
    // Unknown codes give null; a known code such as "TA" gives language "ta" with country "IN".
    return language?.let { Locale(it.code, "IN") }
}
}
