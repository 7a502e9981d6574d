/*
 * Converts location data between a Gson-serializable request shape and LocationObject in both
 * directions, copying the six fields one to one.
 */
package com.telmerio.android.common.model.location

import com.google.gson.annotations.SerializedName

/**
 * Gson writes and reads coordinates under the JSON key lng_lat; timeZone defaults to 0 rather than
 * null.
 */
data class LocationRequest(
    @SerializedName("lng_lat")
    var coordinates: ArrayList<Float>? = null,
    var countryLong: String? = null,
    var country: String? = null,
    var timeZone: Float = 0f,
    var region: String? = null,
    var city: String? = null
) {
    fun toLocationObject(): LocationObject {
        val locationObject = LocationObject()
        locationObject.lng_lat = coordinates
        locationObject.country = country
        locationObject.countryLong = countryLong
        locationObject.timeZone = timeZone
        locationObject.region = region
        locationObject.city = city
        return locationObject
    }

    companion object {
        /**
         * These positional arguments must follow the constructor's order, where countryLong comes
         * before country.
         */
        fun fromLocationObject(locationObject: LocationObject): LocationRequest {
            return LocationRequest(
                locationObject.lng_lat,
                locationObject.countryLong,
                locationObject.country,
                locationObject.timeZone,
                locationObject.region,
                locationObject.city
            )
        }
    }
}
