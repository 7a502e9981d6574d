/*
 * Declares the Retrofit call that fetches weather for the requested fields.
 */
package app.api

import com.telmerio.android.data.dto.weather.WeatherDTO
import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherService {

    @GET("v1/weather")
    suspend fun getWeather(@Query("fields") fields: String): WeatherDTO
}
