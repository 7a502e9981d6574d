/*
 * Gson request body for social sign-on; annotated properties use the given JSON names and the rest
 * use their property names.
 */
package com.telmerio.android.common.model.account

import com.telmerio.android.common.model.referrer.CampaignTrackingReferrerBody
import com.google.gson.annotations.SerializedName

data class SocialSingleSignOnBody(
    @SerializedName("social_access_token")
    var accessToken: String?,
    @SerializedName("id")
    var userId: String?,
    var deviceId: String?,
    @SerializedName("androidPushToken")
    var pushToken: String?,
    var onlyBackground: Boolean,
    @SerializedName("campaign_data")
    var campaignData: CampaignTrackingReferrerBody?,
) {

    /**
     * Also sets authcode, which the primary constructor leaves null; authcode is not part of
     * equals, hashCode, copy or toString.
     */
    constructor(
        accessToken: String?,
        userId: String?,
        authcode: String?,
        deviceId: String?,
        pushToken: String?,
        onlyBackground: Boolean,
        campaignData: CampaignTrackingReferrerBody?,
    ) : this(accessToken, userId, deviceId, pushToken, onlyBackground, campaignData) {
        this.authcode = authcode
    }

    /**
     * Private but not transient, so Gson still writes it as "authcode" when it is non-null.
     */
    private var authcode: String? = null
}
