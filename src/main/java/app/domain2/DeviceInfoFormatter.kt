/*
 * Builds a device label of the form "[manufacturer ]model - OS version", with "Fire OS" or
 * "Android" chosen by isFireTV.
 */
package app.domain2

import app.model.DeviceData
import java.util.Locale

class DeviceInfoFormatter {

    fun formatDeviceInfo(deviceData: DeviceData): String {
        val modelLower = deviceData.model.lowercase(Locale.ROOT)
        val manufacturerLower = deviceData.manufacturer.lowercase()

        // The manufacturer is left out when the lowercased model already contains it, so "XY" with
        // model "xy Box" gives "xy Box - Android 9". An empty manufacturer is always contained, so
        // it adds no prefix.
        val manufacturerPlaceholder = if (!modelLower.contains(manufacturerLower)) {
            "${deviceData.manufacturer} "
        } else {
            ""
        }

        val osDescription = if (deviceData.isFireTV) {
            "Fire OS"
        } else {
            "Android"
        }

        return "$manufacturerPlaceholder${deviceData.model} - $osDescription ${deviceData.osVersion}"
    }
}
