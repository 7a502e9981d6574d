/*
 * One current reading: Celsius, Fahrenheit and icon strings, all nullable, and only tempC
 * reassignable.
 */
package app.weather.model

data class WeatherCurrentCondition(
    var tempC: String?,
    val tempF: String?,
    val iconWhite: String?
)
