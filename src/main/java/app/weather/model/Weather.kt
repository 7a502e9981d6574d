/*
 * Pairs weather data with its city; both are nullable and reassignable.
 */
package app.weather.model

data class Weather(
    var data: WeatherData?,
    var city: String?
)
