/*
 * Names weather fields by string key; the condition keys are dotted paths under
 * data.current_condition.
 */
package app.weather.model

enum class WeatherField(val key: String) {
    CITY("city"),
    TEMPERATURE_UNIT("temperatureUnit"),
    CURRENT_CONDITION_CELSIUS("data.current_condition.0.temp_C"),
    CURRENT_CONDITION_FAHRENHEIT("data.current_condition.0.temp_F"),
    WEATHER_ICON_WHITE("data.current_condition.0.iconWhite"),
}
