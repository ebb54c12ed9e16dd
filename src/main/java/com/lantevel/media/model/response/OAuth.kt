package com.lantevel.media.model.response

/**
 * The app that asks for an OAuth login, and the state the grant must carry back.
 */
data class OAuthInfo(val application: OAuthApplication, val state: String)

data class OAuthApplication(val logo: String?)

/**
 * What an OAuth login hands back to the app that asked for it.
 */
data class OAuthToken(
    val code: String?,
    val state: String?,
    val accessToken: String?,
    val redirectUri: String?,
    val scopes: ArrayList<String>?,
)
