/*
 * Builds SettingsViewModel from real use cases over the app's shared preferences, a fake
 * activation API and a recording logger, then drives it through its handle methods and waits on
 * the main looper until its state or collected events reach the expected values. The preferences
 * are shared by every view model built in a test, so a second view model reads back what the first
 * one stored. The fake account's stream list decides whether Live TV counts as signed in.
 */
package com.telmerio.android.tv.ui.settings

import analytics.AnalyticsParam
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.data.repository.SettingsRepository
import app.domain2.CableLogoutUseCase
import app.domain2.GetAutoPlayOnStartUseCase
import app.domain2.GetPlaybackSettingUseCase
import app.domain2.GetTVAutoFullScreenUseCase
import app.domain2.IsNewsnationAuthenticatedUseCase
import app.domain2.ListenAutoFullScreenUseCase
import app.domain2.LogEventsUseCase
import app.domain2.SetSettingUseCase
import app.domain2.SetTVAutoFullScreenUseCase
import app.events.AppEvent
import app.model.Result
import auth.ActivationApi
import auth.EventLogger
import auth.LoginResult
import datamodule.ProvideSharedPreferencesFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.SettingsEntry
import settings.SettingsItemType
import settings.SettingsScreen
import settings2.Option
import settings2.Switch

/**
 * The settings rules: each choice is stored where the player (auto-fullscreen, autoplay) and the
 * weather (temperature unit) read it, a new screen shows the stored values, the feedback tile emits
 * the event the activity routes to the feedback screen, and Live TV sign-out keeps or clears the flag.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {
    /**
     * The store and every view model built in a test use these same preferences, which is what
     * lets the second view model show the first one's choices.
     */
    private val prefs = ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationProvider.getApplicationContext())
    /**
     * The Get, Set and Listen use cases handed to the view model, and the ones used in the
     * assertions, all go through this single repository.
     */
    private val store = SettingsRepository(prefs, settings3.SettingsStore(prefs))

    /** The cable account as the server keeps it: signed in until a logout call succeeds. */
    private class CableAccount(var streams: List<String>, val logoutWorks: Boolean) : ActivationApi {
        // logoutWorks is read only here: a success carries an empty LoginData, and a failure
        // carries an exception.
        override suspend fun fetchStreams(): Result<LoginResult.LoginData> =
            if (logoutWorks) Result.Success(LoginResult.LoginData(false, emptyList())) else Result.Error(Exception("logout failed"))
        override suspend fun pollActivation(code: String) = ActivationApi.PollingResult(ActivationApi.PollingStatus.Error)
        // Signed in exactly while streams is non-empty, so listOf("live") starts signed in and an
        // emptied list reads as signed out.
        override fun isActivated() = streams.isNotEmpty()
        override fun hasStreamAuth(stream: String) = stream in streams
        override fun saveStreamAuth(streams: List<String>) { this.streams = streams }
        override suspend fun startActivation(deviceId: String): Result<LoginResult> = Result.Error(Exception("not used"))
    }

    /**
     * Every event passed to either logger method is recorded, whatever its params; the first test
     * waits on this count to know all three selections were handled.
     */
    private val logged = mutableListOf<AppEvent>()
    private val logger = object : EventLogger {
        override suspend fun logEvent(event: AppEvent, params: Map<AnalyticsParam, String>) { logged += event }
        override suspend fun logEventStrings(event: AppEvent, params: Map<String, String>) { logged += event }
    }

    /**
     * Each call builds a fresh view model over the shared store and logger; only the account
     * differs between instances.
     */
    private fun viewModel(account: ActivationApi) = SettingsViewModel(
        GetTVAutoFullScreenUseCase(store), SetTVAutoFullScreenUseCase(store), GetPlaybackSettingUseCase(store),
        SetSettingUseCase(store), LogEventsUseCase(logger), CableLogoutUseCase(account), IsNewsnationAuthenticatedUseCase(account)
    )

    /**
     * Throws IllegalStateException("timed out") after about 5 s; the looper is idled between
     * checks so coroutines dispatched to the main thread can run, and the short sleep leaves time
     * for work on other threads.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test fun choicesPersistWhereThePlayerAndWeatherReadThem() {
        val vm = viewModel(CableAccount(emptyList(), true))
        vm.handleClickEvent(SettingsItemType.AUTO_FULLSCREEN)
        // The auto-fullscreen click opens the option dialog; waiting for DialogEntry means the
        // selection below is made while that dialog is open.
        idleUntil { vm.getState().value.settingsDialog == SettingsEntry.DialogEntry }
        vm.handleFullscreenOptionSelected(Option.OPTION_2)
        vm.handleTemperatureOptionSelected(false)
        vm.handleAutoPlayOptionSelected(false)
        // One logged event per selection, so three means all three handlers have finished; the
        // dialog has closed back to ClickEntry by then.
        idleUntil { logged.size == 3 }
        assertEquals(SettingsEntry.ClickEntry, vm.getState().value.settingsDialog)

        runBlocking {
            assertEquals(Option.OPTION_2, ListenAutoFullScreenUseCase(store)())
            assertFalse(GetPlaybackSettingUseCase(store)(Switch.Off))
            assertFalse(GetAutoPlayOnStartUseCase(store).invoke().first())
        }
        // This view model makes no choices of its own; after onViewAppeared its state comes from
        // the store alone, and its account has no streams, so it is not logged in.
        val again = viewModel(CableAccount(emptyList(), true))
        again.onViewAppeared()
        idleUntil { again.getState().value.autoFullScreenValue == Option.OPTION_2 }
        assertEquals(SettingsState(Option.OPTION_2, false, false, SettingsEntry.ClickEntry, false), again.getState().value)

        // The first view model is still usable after another one has read the store: choosing OFF
        // updates both its state and the stored value.
        vm.handleFullscreenOptionSelected(Option.OFF)
        idleUntil { vm.getState().value.autoFullScreenValue == Option.OFF }
        runBlocking { assertEquals(Option.OFF, ListenAutoFullScreenUseCase(store)()) }
    }

    @Test fun feedbackTileAndLiveTvSignOut() {
        val events = mutableListOf<SettingsScreen>()
        val signedIn = CableAccount(listOf("live"), logoutWorks = true)
        val vm = viewModel(signedIn)
        // Collects on Main.immediate, so events land in the list while the looper is idled; each
        // later step waits for exactly one more event, so the order of events matters.
        val collector = CoroutineScope(Dispatchers.Main.immediate).launch { vm.getEvents().collect { events += it } }

        vm.handleClickEvent(SettingsItemType.SEND_FEEDBACK)
        idleUntil { events.isNotEmpty() }
        assertEquals(SettingsScreen.CableLoginScreen, events.last())

        vm.onViewAppeared()
        idleUntil { vm.getState().value.liveTvLoggedIn }
        // While signed in, the Live TV tile opens the LoginEntry dialog instead of emitting an
        // event.
        vm.handleClickEvent(SettingsItemType.CABLE_LOGIN)
        idleUntil { vm.getState().value.settingsDialog == SettingsEntry.LoginEntry }
        vm.handleLogoutSelected()
        idleUntil { events.size == 2 }
        assertEquals(SettingsScreen.FeedbackScreen, events.last())
        assertFalse(vm.getState().value.liveTvLoggedIn)
        assertFalse(signedIn.isActivated())

        // signed out: the tile opens the sign-in screen instead of the sign-out dialog
        vm.handleClickEvent(SettingsItemType.CABLE_LOGIN)
        idleUntil { events.size == 3 }
        assertEquals(SettingsScreen.AboutScreen, events.last())

        // a failed sign-out keeps the account signed in and shows the error dialog
        val failing = viewModel(CableAccount(listOf("live"), logoutWorks = false))
        failing.onViewAppeared()
        idleUntil { failing.getState().value.liveTvLoggedIn }
        failing.handleLogoutSelected()
        idleUntil { failing.getState().value.settingsDialog == SettingsEntry.ToggleEntry }
        assert(failing.getState().value.liveTvLoggedIn)
        // Cancelled so the collecting coroutine does not outlive the test.
        collector.cancel()
    }
}
