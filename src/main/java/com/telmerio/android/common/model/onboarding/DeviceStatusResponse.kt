/*
 * Gson maps the access_token and user_type JSON keys to these properties, while isNewUser matches
 * by its own name.
 */
package com.telmerio.android.common.model.onboarding

import com.google.gson.annotations.SerializedName

data class DeviceStatusResponse(
    @SerializedName("access_token") val accessToken: String,
    val isNewUser: Boolean,
    @SerializedName("user_type") val userType: String
)
