package com.telmerio.android.data.dto.weather

import com.google.gson.annotations.SerializedName
import app.weather.model.WeatherData

data class WeatherDataDTO (
    @SerializedName("current_condition") val currentCondition: List<WeatherCurrentConditionDTO>?
) {
    fun toWeatherData(): WeatherData {
        val currentCondition = this.currentCondition?.map { it.toWeatherCurrentCondition() }
        // Copied into an ArrayList for WeatherData. A missing list stays null rather than
        // becoming empty.
        val currentConditions = if (currentCondition == null) null else ArrayList(currentCondition)

        return WeatherData(currentConditions)
    }
}
