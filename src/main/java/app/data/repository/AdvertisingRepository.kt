/*
 * On session close, looks up the device's advertising ID and limit-ad-tracking flag and saves them
 * both to the auth settings and to the device info overrides. Amazon TV devices read the values
 * from system secure settings; all other devices ask Google Play services on the IO dispatcher.
 * When a lookup yields nothing, an empty ID with tracking limited is stored instead, so each path
 * that returns normally ends in exactly one store call.
 */
package app.data.repository

import android.content.Context
import android.provider.Settings
import app.device.DeviceInfo as AdvertisingMacros
import app.device.ContextHolder
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import auth.SessionCloser
import device.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import settings3.AuthSettings

class AdvertisingRepository(
    private val deviceTypeChecker: DeviceInfo,
    private val context: Context,
    private val advertisingInfoStore: AuthSettings,
) : SessionCloser {
    override suspend fun close() {
        if (deviceTypeChecker.isAmazonTv()) {
            readAdvertisingInfo()?.let { info ->
                storeAdvertisingValues(info.advertisingId, info.limitAdTracking)
            } ?: storeDefaultValues()
        } else {
            fetchGoogleAdvertisingInfo()?.let { info ->
                val id = info.id
                if (id != null) {
                    storeAdvertisingValues(id, info.isLimitAdTrackingEnabled)
                } else {
                    storeDefaultValues()
                }
            } ?: storeDefaultValues()
        }
    }

    private fun readAdvertisingInfo(): ContextHolder.AdvertisingIdInfo? {
        val resolver = context.contentResolver
        // A missing limit_ad_tracking setting defaults to 1, so tracking counts as limited unless
        // the setting is explicitly 0.
        val limitAdTracking = Settings.Secure.getInt(resolver, "limit_ad_tracking", 1) != 0
        val advertisingId = Settings.Secure.getString(resolver, "advertising_id")

        return if (advertisingId.isNullOrEmpty()) {
            null
        } else {
            ContextHolder.AdvertisingIdInfo(advertisingId, limitAdTracking)
        }
    }

    private suspend fun fetchGoogleAdvertisingInfo(): AdvertisingIdClient.Info? =
        withContext(Dispatchers.IO) {
            // getAdvertisingIdInfo blocks and may not run on the main thread, hence the IO
            // dispatcher; any exception it throws is not caught here and leaves close() without
            // storing anything.
            val resolvedInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            if (resolvedInfo != null && (resolvedInfo.id == "" || resolvedInfo.id == "")) {
                null
            } else {
                resolvedInfo
            }
        }

    private fun storeDefaultValues() = storeAdvertisingValues("", true)

    private fun storeAdvertisingValues(
        advertisingId: String,
        limitAdTracking: Boolean,
    ) {
        advertisingInfoStore.token = advertisingId
        advertisingInfoStore.enabled = limitAdTracking
        // Besides the persisted settings, the same pair is written to the AdvertisingMacros
        // overrides, so both places hold matching values after each call.
        AdvertisingMacros.overrideDeviceId(advertisingId)
        AdvertisingMacros.overrideEnabled = limitAdTracking
    }
}
