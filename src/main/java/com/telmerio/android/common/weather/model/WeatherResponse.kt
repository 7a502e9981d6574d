/*
 * Holds a weather reply read by Gson; data and city are nullable.
 */
package com.telmerio.android.common.weather.model

import com.google.gson.annotations.SerializedName

data class WeatherResponse(
    @SerializedName("data") var data: WeatherData? = null,
    @SerializedName("city") var city: String? = null
)
