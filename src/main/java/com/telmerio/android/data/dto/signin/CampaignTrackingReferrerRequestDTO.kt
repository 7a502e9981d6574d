/*
 * Holds the five UTM campaign parameters, each nullable and serialized by Gson under its utm_ key,
 * sent as a sign-in request's campaign_data.
 */
package com.telmerio.android.data.dto.signin

import com.google.gson.annotations.SerializedName

data class CampaignTrackingReferrerRequestDTO(
    @SerializedName("utm_campaign")
    val utmCampaign: String?,
    @SerializedName("utm_content")
    val utmContent: String?,
    @SerializedName("utm_source")
    val utmSource: String?,
    @SerializedName("utm_medium")
    val utmMedium: String?,
    @SerializedName("utm_term")
    val utmTerm: String?
)
