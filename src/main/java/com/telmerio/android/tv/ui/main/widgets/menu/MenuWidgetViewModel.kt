/*
 * Builds the menu widget's state in a StateFlow. fetchMenuData launches a coroutine in
 * viewModelScope, which is cancelled with the ViewModel. The coroutine fetches weather, reads the
 * temperature-unit setting and the user's subscription, and copies all three into the current
 * MenuWidgetState. Collectors get a read-only view through getMenuState. Missing values become
 * empty strings or false.
 */
package com.telmerio.android.tv.ui.main.widgets.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import device.DeviceInfo
import app.domain2.FetchWeatherUseCase
import app.domain2.GetPlaybackSettingUseCase
import app.domain2.GetUserProfileUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.menu.MenuWidgetState
import settings2.Switch
import app.weather.model.WeatherField

class MenuWidgetViewModel(
    private val getBoolSettingUseCase: GetPlaybackSettingUseCase,
    private val fetchWeatherUseCase: FetchWeatherUseCase,
    private val getUserInfoUseCase: GetUserProfileUseCase,
    private val deviceTypeChecker: DeviceInfo,
): ViewModel() {
    private val menuState = MutableStateFlow<MenuWidgetState>(MenuWidgetState())

    fun fetchMenuData() {
        viewModelScope.launch {
            try {
                // Requests only the city, white icon, unit, and current Celsius and Fahrenheit
                // readings that the state needs.
                val weather = fetchWeatherUseCase.fetch(
                    listOf(
                        WeatherField.CITY,
                        WeatherField.WEATHER_ICON_WHITE,
                        WeatherField.TEMPERATURE_UNIT,
                        WeatherField.CURRENT_CONDITION_CELSIUS,
                        WeatherField.CURRENT_CONDITION_FAHRENHEIT
                    ))
                menuState.update { menuState ->
                    val condition = weather.data?.currentCondition?.firstOrNull()
                    val iconWhite = condition?.iconWhite ?: ""
                    val city = weather.city ?: ""
                    val tempF = getBoolSettingUseCase(Switch.Off)
                    // The temperature switch (Off reads TV_TEMPERATURE, true for Fahrenheit) picks
                    // which reading is shown.
                    val temperature = (if (tempF) condition?.tempF else condition?.tempC) ?: ""
                    // A null profile or a null subscription flag counts as not premium.
                    val isPremium  = getUserInfoUseCase()?.subscriptionActive ?: false

                    menuState.copy(
                        weatherIcon = iconWhite,
                        city = city,
                        temperature = temperature,
                        isPremium = isPremium
                    )
                }
            } catch (coroutineError: Exception) {
                coroutineError.printStackTrace()
            }
        }
    }

    /**
     * Returns a read-only wrapper around the same flow, so callers cannot emit into it.
     */
    fun getMenuState() = menuState.asStateFlow()
}
