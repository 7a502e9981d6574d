/*
 * Carries one current-condition entry: Celsius and Fahrenheit temperatures and iconWhite. All
 * three pass unchanged, nulls included, into WeatherCurrentCondition.
 */
package com.telmerio.android.data.dto.weather

import com.google.gson.annotations.SerializedName
import app.weather.model.WeatherCurrentCondition

data class WeatherCurrentConditionDTO (
    @SerializedName("temp_C") var tempC: String?,
    @SerializedName("temp_F") val tempF: String?,
    val iconWhite: String?
) {
    fun toWeatherCurrentCondition(): WeatherCurrentCondition {
        return WeatherCurrentCondition(this.tempC, this.tempF, this.iconWhite)
    }
}
