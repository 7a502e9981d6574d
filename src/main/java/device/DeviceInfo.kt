/*
 * Reports device details from android.os.Build and the package manager, and decides whether the
 * device counts as an Amazon TV. Both TV checks return false until setTvOverride stores true.
 * getDeviceDetails packs the manufacturer, the model, a reflected VERSION_CODES field name, the
 * release and the Amazon TV result into DeviceData.
 */
package device

import android.content.Context
import android.os.Build
import app.device.StringHelper
import app.device.UserAgentParser
import app.model.DeviceData

class DeviceInfo(private val context: Context) {

    companion object

    private var tvOverride: Boolean? = null
        /**
         * The JVM name keeps this setter apart from the public setTvOverride below, which takes
         * the same parameter type.
         */
        @JvmName("storeTvOverride") set

    private fun hasSystemFeature(feature: String): Boolean {
        // Asks the package manager for the full feature list on every call.
        val featureNames = context.packageManager.systemAvailableFeatures.map { it.name }
        return featureNames.contains(feature)
    }

    fun getDeviceDetails(): DeviceData {
        val versionCodes = Build.VERSION_CODES::class.java
        // Takes the declared field at index SDK_INT - 1; for SDK_INT 30 that is index 29.
        val sdkVersion = versionCodes.fields[Build.VERSION.SDK_INT - 1].name

        return DeviceData(
            Build.MANUFACTURER,
            Build.MODEL,
            sdkVersion,
            Build.VERSION.RELEASE,
            isAmazonTv()
        )
    }

    fun getOsVersion(): String {
        var osVersion = Build.VERSION.RELEASE
        // Fall back to the version parsed from the user agent when the release is empty
        if (StringHelper.isEmpty(osVersion)) {
            // Fully qualified because this class shares the simple name DeviceInfo.
            val userAgent = app.device.DeviceInfo.userAgent
            if (userAgent != null) {
                osVersion = UserAgentParser(userAgent).getOsVersion()
            }
        }
        return osVersion
    }

    fun isNonAmazonTv(): Boolean = !isAmazonTv() && tvOverride == true

    fun isAmazonTv(): Boolean {
        val amazonTvOverride = tvOverride == true
        val amazonManufacturer = "Amazon" == Build.MANUFACTURER
        // For example, override true, manufacturer "Amazon" and model "AFTMM" give true; model
        // "aeohy1" also matches because the prefix check ignores case.
        val amazonModelPrefix = Build.MODEL?.let { it.contains("AFT") || it.startsWith("AEOHY", true) } == true

        return amazonTvOverride && amazonManufacturer && amazonModelPrefix
    }

    fun hasAmatiExperience(): Boolean =
        hasSystemFeature("com.google.android.feature.AMATI_EXPERIENCE")

    fun setTvOverride(tvOverride: Boolean?) {
        this.tvOverride = tvOverride
    }
}
