/*
 * Wraps the current-condition list, which itself may be null.
 */
package app.weather.model

data class WeatherData(val currentCondition: List<WeatherCurrentCondition>?)
