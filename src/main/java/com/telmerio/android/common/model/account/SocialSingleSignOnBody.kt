package com.telmerio.android.common.model.account

import com.telmerio.android.common.model.referrer.CampaignTrackingReferrerBody
import fb.c_2

data class SocialSingleSignOnBody(
    @c_2("social_access_token")
    var accessToken: String?,
    @c_2("id")
    var userId: String?,
    var deviceId: String?,
    @c_2("androidPushToken")
    var pushToken: String?,
    var onlyBackground: Boolean,
    @c_2("campaign_data")
    var campaignData: CampaignTrackingReferrerBody?,
) {

    /**
     * This constructor also takes authcode.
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
     * Declared outside the primary constructor, so equals, hashCode, toString and copy ignore
     * authcode.
     */
    private var authcode: String? = null
}
