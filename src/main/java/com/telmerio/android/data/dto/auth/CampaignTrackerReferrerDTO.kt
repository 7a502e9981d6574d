/*
 * Pulls the five UTM campaign parameters out of a referrer string into an object that Gson writes
 * with the snake_case keys utm_campaign, utm_source, utm_medium, utm_term and utm_content.
 */
package com.telmerio.android.data.dto.auth

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class CampaignTrackerReferrerDTO(

  @SerializedName("utm_campaign")
  val utmCampaign: String?,

  @SerializedName("utm_source")
  val utmSource: String?,

  @SerializedName("utm_medium")
  val utmMedium: String?,

  @SerializedName("utm_term")
  val utmTerm: String?,

  @SerializedName("utm_content")
  val utmContent: String?
) {
  /**
   * The text shows only medium, source and campaign; term and content are left out.
   */
  override fun toString(): String =
    "CampaignTrackingReferrerBody(utm_medium=$utmMedium, utm_source=$utmSource, utm_campaign=$utmCampaign)"

  companion object {
    private const val PARAM_UTM_CAMPAIGN = "utm_campaign"
    private const val PARAM_UTM_CONTENT = "utm_content"
    private const val PARAM_UTM_MEDIUM = "utm_medium"
    private const val PARAM_UTM_SOURCE = "utm_source"
    private const val PARAM_UTM_TERM = "utm_term"

    fun fromReferrer(referrer: String): CampaignTrackerReferrerDTO {
      // A bare query string needs a base URL so Uri can parse its parameters
      val updatedReferrer = if (!referrer.startsWith("http")) {
        "http://www.dummydomain.com?$referrer"
      } else referrer
      val uri = Uri.parse(updatedReferrer)

      // A missing key gives null, so an empty referrer yields all five fields null.
      val utmCampaign = uri.getQueryParameter(PARAM_UTM_CAMPAIGN)
      val utmContent = uri.getQueryParameter(PARAM_UTM_CONTENT)
      val utmSource = uri.getQueryParameter(PARAM_UTM_SOURCE)
      val utmMedium = uri.getQueryParameter(PARAM_UTM_MEDIUM)
      val utmTerm = uri.getQueryParameter(PARAM_UTM_TERM)

      // Arguments go in constructor order (campaign, source, medium, term, content), not the order
      // they were read in.
      return CampaignTrackerReferrerDTO(
        utmCampaign,
        utmSource,
        utmMedium,
        utmTerm,
        utmContent
      )
    }
  }
}
