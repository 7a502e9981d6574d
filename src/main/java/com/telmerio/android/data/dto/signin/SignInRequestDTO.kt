/*
 * Forms the sign-in request body Gson serializes: social token, ids, push token, campaign data,
 * auth code.
 */
package com.telmerio.android.data.dto.signin

import com.google.gson.annotations.SerializedName

data class SignInRequestDTO(
    @SerializedName("social_access_token")
    var accessToken: String?,
    @SerializedName("id")
    var userId: String? = null,
    var deviceId: String?,
    @SerializedName("androidPushToken")
    var pushToken: String?,
    var onlyBackground: Boolean,
    @SerializedName("campaign_data")
    var campaignData: CampaignTrackingReferrerRequestDTO?,
    @SerializedName("authcode")
    private val googleAuthCode: String? = null
)
