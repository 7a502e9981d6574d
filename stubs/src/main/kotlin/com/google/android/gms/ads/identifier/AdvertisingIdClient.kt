package com.google.android.gms.ads.identifier

import android.content.Context
import android.provider.Settings

/**
 * Stand-in for Play services' AdvertisingIdClient, the ad-id service: only the members the app calls.
 * The real client (play-services-ads-identifier 18.0.0, which Firebase Analytics brings) asks Play
 * services on the device, which the host lacks, so the pom excludes it and the advertising id and the
 * limit-ad-tracking choice are read from the device's secure settings "advertising_id" and
 * "limit_ad_tracking" (the keys the same app reads on Fire TV); with no id set it answers an empty
 * id with ad tracking limited.
 */
object AdvertisingIdClient {

    /** id and isLimitAdTrackingEnabled compile to the real getId() and isLimitAdTrackingEnabled(). */
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info {
        val resolver = context.contentResolver
        val id = Settings.Secure.getString(resolver, "advertising_id")
        val limit = Settings.Secure.getInt(resolver, "limit_ad_tracking", if (id.isNullOrEmpty()) 1 else 0) != 0
        return Info(id ?: "", limit)
    }
}
