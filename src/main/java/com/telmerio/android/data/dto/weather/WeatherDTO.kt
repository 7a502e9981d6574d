/*
 * Pairs the nested weather data with a city name for conversion to Weather.
 */
package com.telmerio.android.data.dto.weather

import com.google.gson.annotations.SerializedName
import app.weather.model.Weather

data class WeatherDTO (
    @SerializedName("data") var data: WeatherDataDTO?,
    @SerializedName("city") var city: String?
) {
    fun toWeather(): Weather {
        // Missing data becomes a null WeatherData, not an empty one.
        return Weather(this.data?.toWeatherData(), this.city)
    }
}
