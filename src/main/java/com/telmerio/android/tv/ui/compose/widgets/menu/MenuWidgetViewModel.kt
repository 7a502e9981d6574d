/*
 * Defines a menu widget ViewModel that receives playback-setting, weather and user-profile use
 * cases through its constructor and keeps a private state flow seeded with a default
 * MenuWidgetState.
 */
package com.telmerio.android.tv.ui.compose.widgets.menu

import androidx.lifecycle.ViewModel
import app.domain2.FetchWeatherUseCase
import app.domain2.GetPlaybackSettingUseCase
import app.domain2.GetUserProfileUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import app.menu.MenuWidgetState

class MenuWidgetViewModel(
    private val getBoolSettingUseCase: GetPlaybackSettingUseCase,
    private val fetchWeatherUseCase: FetchWeatherUseCase,
    private val getUserInfoUseCase: GetUserProfileUseCase,
) : ViewModel() {
    private val uiState = MutableStateFlow(MenuWidgetState())
}
