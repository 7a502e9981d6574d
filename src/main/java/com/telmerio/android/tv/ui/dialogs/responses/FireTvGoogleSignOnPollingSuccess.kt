package com.telmerio.android.tv.ui.dialogs.responses

import com.google.gson.annotations.SerializedName

/**
 * POJO object that maps to the JSON response from the polling process for getting to access token.
 */
data class FireTvGoogleSignOnPollingSuccess(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("expires_in")
    val expiresIn: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("id_token")
    val idToken: String
)
