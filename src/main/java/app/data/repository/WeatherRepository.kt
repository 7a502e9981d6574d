/*
 * Fetches weather for a location and maps the response into Weather. A null data section still
 * yields a Weather with null data and the response's city.
 */
package app.data.repository

import app.api.WeatherService
import app.weather.model.Weather
import auth.ConfigFetcher
import com.telmerio.android.data.dto.weather.WeatherDTO
import com.telmerio.android.data.dto.weather.WeatherDataDTO

class WeatherRepository(
    private val weatherService: WeatherService
) : ConfigFetcher {

    override suspend fun fetchConfig(location: String): Weather {
        val weatherResponse: WeatherDTO = weatherService.getWeather(location)
        val city = weatherResponse.city
        val data: WeatherDataDTO? = weatherResponse.data
        return Weather(data?.toWeatherData(), city)
    }
}
