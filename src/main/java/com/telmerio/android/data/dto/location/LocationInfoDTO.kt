/*
 * Mirrors the app's LocationInfo model so Gson can serialize it. fromLocationInfo and
 * toLocationInfo copy the same six fields in each direction without changing or checking them, so
 * nulls pass through as they are.
 */
package com.telmerio.android.data.dto.location

import com.google.gson.annotations.SerializedName
import app.model.LocationInfo

data class LocationInfoDTO(
    val city: String?,
    val region: String?,
    val country: String?,
    val countryLong: String?,
    @SerializedName("lng_lat") val lngLat: List<Double>?,
    val timezone: Float?,
) {
    companion object {
        fun fromLocationInfo(locationInfo: LocationInfo): LocationInfoDTO {
            // Inside with, the unqualified names on the right resolve to the source object's
            // properties.
            return with(locationInfo) {
                LocationInfoDTO(
                    city = city,
                    region = region,
                    country = country,
                    countryLong = countryLong,
                    lngLat = lngLat,
                    timezone = timezone,
                )
            }
        }
    }

    fun toLocationInfo(): LocationInfo {
        return LocationInfo(
            city = city,
            region = region,
            country = country,
            countryLong = countryLong,
            timezone = timezone,
            lngLat = lngLat,
        )
    }
}
