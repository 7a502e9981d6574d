package com.telmerio.android.data.dto.weather

import com.google.gson.annotations.SerializedName
import app.weather.model.WeatherData2

data class WeatherDataDTO (
    @SerializedName("current_condition") val currentCondition: List<WeatherCurrentConditionDTO>?
) {
    fun toWeatherData(): WeatherData2 {
        val currentCondition = this.currentCondition?.map { it.toWeatherCurrentCondition() }
        // Copied into an ArrayList for WeatherData2. A missing list stays null rather than
        // becoming empty.
        val currentConditions = if (currentCondition == null) null else ArrayList(currentCondition)

        return WeatherData2(currentConditions)
    }
}
