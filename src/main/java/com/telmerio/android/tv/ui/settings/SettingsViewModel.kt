/*
 * Holds the settings screen's state in a StateFlow and sends one-shot navigation targets through a
 * SharedFlow. onViewAppeared loads the stored values into the state. handleClickEvent either opens
 * a dialog by setting settingsDialog or emits a screen. The selection handlers save the chosen
 * value, update the state, set settingsDialog back to ClickEntry and log an event. Logout failure
 * is the one path that sets ToggleEntry instead.
 */
package com.telmerio.android.tv.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain2.CableLogoutUseCase
import app.domain2.GetPlaybackSettingUseCase
import app.domain2.GetTVAutoFullScreenUseCase
import app.domain2.IsNewsnationAuthenticatedUseCase
import app.domain2.LogEventsUseCase
import app.domain2.SetSettingUseCase
import app.domain2.SetTVAutoFullScreenUseCase
import app.events.AppEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import settings2.Option
import settings2.Switch
import settings.SettingsEntry
import settings.SettingsItemType
import settings.SettingsScreen

class SettingsViewModel(
    private val getTVAutoFullScreenUseCase: GetTVAutoFullScreenUseCase,
    private val setTVAutoFullScreenUseCase: SetTVAutoFullScreenUseCase,
    private val getBoolSettingUseCase: GetPlaybackSettingUseCase,
    private val setBoolSettingUseCase: SetSettingUseCase,
    private val logEventsUseCase: LogEventsUseCase,
    private val cableLogoutUseCase: CableLogoutUseCase,
    private val isLoggedInWithCableUseCase: IsNewsnationAuthenticatedUseCase
) : ViewModel() {

    /**
     * Every write replaces the whole SettingsState through copy, so fields a handler doesn't name
     * keep their values.
     */
    private val stateFlow = MutableStateFlow(SettingsState())
    /**
     * Created with no replay or buffer, so emit suspends until current collectors take the value,
     * and a value emitted while nobody collects is dropped.
     */
    private val eventFlow = MutableSharedFlow<SettingsScreen>()

    /**
     * These three helpers only change which dialog entry is shown. The entry stays until a handler
     * or resetOptionState sets ClickEntry.
     */
    private fun selectAutoPlayOption() {
        stateFlow.update { it.copy(settingsDialog = SettingsEntry.LinkEntry) }
    }

    private fun selectAutoFullScreenOption() {
        stateFlow.update { it.copy(settingsDialog = SettingsEntry.DialogEntry) }
    }

    private fun selectTemperatureOption() {
        stateFlow.update { it.copy(settingsDialog = SettingsEntry.NavigationEntry) }
    }

    /**
     * The getters run one after another in the coroutine, and the state is written once at the
     * end, so collectors see all loaded values together. It also sets settingsDialog to
     * ClickEntry, replacing any dialog entry left from before.
     */
    fun onViewAppeared() {
        viewModelScope.launch {
            stateFlow.value = stateFlow.value.copy(
                autoFullScreenValue = getTVAutoFullScreenUseCase(),
                temperatureValue = getBoolSettingUseCase(Switch.Off),
                autoPlayValue = getBoolSettingUseCase(Switch.On),
                settingsDialog = SettingsEntry.ClickEntry,
                liveTvLoggedIn = isLoggedInWithCableUseCase()
            )
        }
    }

    /**
     * Read-only view, so only this class can change the state.
     */
    fun getState(): StateFlow<SettingsState> = stateFlow.asStateFlow()

    fun getEvents(): SharedFlow<SettingsScreen> = eventFlow.asSharedFlow()

    /**
     * The setting is saved before the state changes, so if updateSetting throws, neither the state
     * update nor the log runs.
     */
    fun handleAutoPlayOptionSelected(value: Boolean) {
        viewModelScope.launch {
            setBoolSettingUseCase.updateSetting(Switch.On, value)
            stateFlow.update { it.copy(autoPlayValue = value, settingsDialog = SettingsEntry.ClickEntry) }
            logEventsUseCase.logEvent(AppEvent.AuthState.FlagSet(value))
        }
    }

    /**
     * Work runs in a coroutine because emit is a suspending call.
     */
    fun handleClickEvent(option: SettingsItemType) {
        viewModelScope.launch {
            when (option) {
                SettingsItemType.AUTO_FULLSCREEN -> selectAutoFullScreenOption()
                SettingsItemType.TEMPERATURE -> selectTemperatureOption()
                // This branch emits TemperatureScreen and logs Idle; the navigation targets are
                // mapped exactly as written here.
                SettingsItemType.MUTED_TOPICS -> {
                    eventFlow.emit(SettingsScreen.TemperatureScreen)
                    logEventsUseCase.logEvent(AppEvent.AuthState.Idle)
                }

                SettingsItemType.SEND_FEEDBACK -> eventFlow.emit(SettingsScreen.CableLoginScreen)
                SettingsItemType.ABOUT -> eventFlow.emit(SettingsScreen.AccountScreen)
                SettingsItemType.AUTOPLAY -> selectAutoPlayOption()

                SettingsItemType.CABLE_LOGIN -> {
                    // Asks the use case again rather than reading liveTvLoggedIn, so a value stale
                    // since onViewAppeared does not pick the branch. If logged in, the LoginEntry
                    // dialog opens and Logout is logged; otherwise AboutScreen is emitted and
                    // Login is logged.
                    if (isLoggedInWithCableUseCase()) {
                        stateFlow.update { it.copy(settingsDialog = SettingsEntry.LoginEntry) }
                        logEventsUseCase.logEvent(AppEvent.AuthState.ActionSet(AppEvent.Companion.SessionAction.Logout))
                    } else {
                        eventFlow.emit(SettingsScreen.AboutScreen)
                        logEventsUseCase.logEvent(AppEvent.AuthState.ActionSet(AppEvent.Companion.SessionAction.Login))
                    }
                }

                else -> {}
            }
        }
    }

    fun handleFullscreenOptionSelected(option: Option) {
        viewModelScope.launch {
            setTVAutoFullScreenUseCase.invoke(option)
            stateFlow.update { it.copy(autoFullScreenValue = option, settingsDialog = SettingsEntry.ClickEntry) }
            // Logs the option's value as a string, for example a value of 1 is logged as "1".
            logEventsUseCase.logEvent(AppEvent.AuthState.ValueSet(option.value.toString()))
        }
    }

    fun handleLogoutSelected() {
        viewModelScope.launch {
            // On success, liveTvLoggedIn is cleared so the next CABLE_LOGIN click sees the same
            // result as the use case. On failure, liveTvLoggedIn is left unchanged.
            if (cableLogoutUseCase.invoke()) {
                stateFlow.update { it.copy(settingsDialog = SettingsEntry.ClickEntry, liveTvLoggedIn = false) }
                eventFlow.emit(SettingsScreen.FeedbackScreen)
            } else {
                stateFlow.update { it.copy(settingsDialog = SettingsEntry.ToggleEntry) }
                logEventsUseCase.logEvent(AppEvent.AuthState.Stopped)
            }
        }
    }

    fun handleTemperatureOptionSelected(value: Boolean) {
        viewModelScope.launch {
            // Uses the Switch.Off key, the same one onViewAppeared reads into temperatureValue, so
            // the saved and displayed values stay paired.
            setBoolSettingUseCase.updateSetting(Switch.Off, value)
            stateFlow.update { it.copy(temperatureValue = value, settingsDialog = SettingsEntry.ClickEntry) }
            logEventsUseCase.logEvent(AppEvent.AuthState.FlagChanged(value))
        }
    }

    /**
     * Not launched in a coroutine, so the state update happens right away on the caller's thread.
     */
    fun resetOptionState() {
        stateFlow.update { it.copy(settingsDialog = SettingsEntry.ClickEntry) }
    }
}
