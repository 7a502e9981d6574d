/*
 * Maps a Gson-parsed location, including the lng_lat coordinate list, onto a new LocationObject
 * through its setters.
 */
package com.telmerio.android.data.dto.user

import com.google.gson.annotations.SerializedName
import com.telmerio.android.common.model.location.LocationObject

data class LocationDTO (
    @SerializedName("lng_lat") val lngLat: ArrayList<Float>?,
    @SerializedName("city") val city: String?,
    @SerializedName("region") val region: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("timeZone") val timeZone: Float?
) {

    fun toLocation(): LocationObject {
        val locationObject = LocationObject()
        locationObject.setLng_lat(lngLat)
        locationObject.setCity(city)
        locationObject.setRegion(region)
        locationObject.setCountry(country)
        // Only the time zone gets a default: null becomes 0f, while the other fields are set even
        // when null.
        locationObject.setTimeZone(timeZone ?: 0f)

        return locationObject
    }

}
