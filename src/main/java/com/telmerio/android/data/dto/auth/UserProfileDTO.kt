/*
 * Holds a user profile; the Gson SerializedName annotations map the JSON keys user_type, userid
 * and picture onto Kotlin property names, and only email is nullable.
 */
package com.telmerio.android.data.dto.auth

import com.google.gson.annotations.SerializedName

data class UserProfileDTO(
    @SerializedName("user_type")
    val userType: String,
    @SerializedName("userid")
    val userId: String,
    @SerializedName("picture")
    val pictureUrl: String,
    val firstName: String,
    val lastName: String,
    val email: String?,
    val isPartner: Boolean
)
