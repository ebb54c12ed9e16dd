package com.lantevel.media.model.response

/**
 * The app that asks for an OAuth login (the state the grant carries back is the caller's own).
 */
data class OAuthInfo(val application: OAuthApplication)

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
