package app.domain2

import app.weather.model.Weather
import app.weather.model.WeatherField
import auth.ConfigFetcher

class FetchWeatherUseCase(
    private val weatherRepository: ConfigFetcher
) {

    /**
     * Asks the weather service for the given fields only, their keys joined by commas.
     */
    suspend fun fetch(fields: List<WeatherField>): Weather {
        return weatherRepository.fetchConfig(fields.joinToString(",") { it.key })
    }
}
