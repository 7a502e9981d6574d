/*
 * Sign-in request body for Gson; only deviceId is non-null, and campaignData nests the UTM fields
 * under campaign_data.
 */
package com.telmerio.android.data.dto.auth

import com.google.gson.annotations.SerializedName

data class SignInRequestDTO(
  @SerializedName("deviceId")
  val deviceId           : String,

  @SerializedName("androidPushToken")
  val androidPushToken   : String?,

  @SerializedName("onlyBackground")
  val onlyBackground     : Boolean?,

  @SerializedName("timeZones")
  val timeZones          : String?,

  @SerializedName("campaign_data")
  val campaignData       : CampaignTrackerReferrerDTO?
)
