/*
 * Describes a device by manufacturer, model and OS version strings, plus the isFireTV flag.
 */
package app.model

data class DeviceData(
    val manufacturer: String,
    val model: String,
    val osVersion: String,
    val osVersionNumber: String,
    val isFireTV: Boolean
)
