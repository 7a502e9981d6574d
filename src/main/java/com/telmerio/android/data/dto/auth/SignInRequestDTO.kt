package com.telmerio.android.data.dto.auth

import fb.c_2

/**
 * Only deviceId is required; every other field may be null.
 */
data class SignInRequestDTO(
  @c_2("deviceId")
  val deviceId           : String,

  @c_2("androidPushToken")
  val androidPushToken   : String?,

  @c_2("onlyBackground")
  val onlyBackground     : Boolean?,

  @c_2("timeZones")
  val timeZones          : String?,

  @c_2("campaign_data")
  val campaignData       : CampaignTrackerReferrerDTO?
)
