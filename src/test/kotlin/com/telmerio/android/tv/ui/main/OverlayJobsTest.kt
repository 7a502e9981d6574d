package com.telmerio.android.tv.ui.main

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.data.repository.DialogCheckRepository
import app.debug.HiddenSettingsChecker
import datamodule.ProvideSharedPreferencesFactory
import kotlinx.coroutines.runBlocking
import settings3.SettingsStore
import app.playback2.PlaybackState
import com.elvivo.newsnation.R
import com.telmerio.android.tv.host.AppRun
import com.telmerio.android.tv.ui.activities.NewsnationMainActivity
import com.telmerio.android.tv.ui.hidden.HiddenSettingsActivity
import com.telmerio.android.tv.ui.search.main.SearchSetupActivity
import com.telmerio.android.tv.ui.settings.SettingsSetupActivity
import com.telmerio.android.tv.ui.weather.WeatherFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The overlays of the main screen from the program's start (through the host): the top menu's entries, the
 * weather panel's pages and refresh, the hidden-settings code and its server chooser, whose choice the requests follow, the rating dialog by its rules.
 */
@RunWith(RobolectricTestRunner::class)
class OverlayJobsTest {
    @get:Rule val run = AppRun()
    private val backend get() = run.backend
    private val host get() = run.host

    @Before fun start() {
        // a new process: the hidden-settings checker starts again with the main screen
        HiddenSettingsChecker::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun startApp() {
        host.launch()
        assertTrue(host.waitUntil { mainScreen() != null })
        assertTrue(host.waitUntil(30) { (PlaybackState.getInstance().attachedPlayer?.getPosition() ?: 0L) > 0L })
    }

    /** The menu opens with search focused (its label animates in). */
    private fun menuFocused() = assertTrue(text().toString(), host.waitUntil { "Search" in text() })

    private fun mainScreen() = host.foreground as? NewsnationMainActivity

    private fun text() = host.visibleText(host.foreground!!.window.decorView)

    /** A remote key on the main screen; returns the activity it asked to start (not started here). */
    private fun press(code: Int): Intent? {
        val screen = mainScreen()!!
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(screen).nextStartedActivity ?: shadowOf(host.app).nextStartedActivity
    }

    @Test fun menuEntriesOpenSearchSettingsAndTheWeatherPanel() {
        startApp()
        menuFocused()
        // search is focused; right moves to settings, down to the weather row
        assertEquals(SearchSetupActivity::class.java.name, press(KeyEvent.KEYCODE_DPAD_CENTER)?.component?.className)
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(SettingsSetupActivity::class.java.name, press(KeyEvent.KEYCODE_DPAD_CENTER)?.component?.className)

        val weatherRequests = backend.requests("v1/weather").size
        host.key(KeyEvent.KEYCODE_DPAD_DOWN)
        host.key(KeyEvent.KEYCODE_DPAD_CENTER)
        val panel = mainScreen()!!.supportFragmentManager.fragments.filterIsInstance<WeatherFragment>().single()
        assertTrue(host.waitUntil { "Springfield" in host.visibleText(panel.requireView()) })
        val shown = host.visibleText(panel.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("68°", "F", "55%", "8mph", "Partly cloudy")))
        assertEquals(weatherRequests + 1, backend.requests("v1/weather").size)
    }

    @Test fun weatherPanelCyclesItsPages() {
        startApp()
        menuFocused()
        host.key(KeyEvent.KEYCODE_DPAD_DOWN)
        host.key(KeyEvent.KEYCODE_DPAD_CENTER)
        val view = mainScreen()!!.supportFragmentManager.fragments.filterIsInstance<WeatherFragment>().single().requireView()
        assertTrue(host.waitUntil { "Springfield" in host.visibleText(view) })
        val pages = listOf(R.id.weather_current_container, R.id.weather_hourly_container, R.id.weather_daily_container)
            .map { view.findViewById<View>(it) }
        fun onScreen() = pages.indexOfFirst { it.translationX == 0f }

        assertEquals(0, onScreen())
        host.waitFor(12_500)
        assertEquals(1, onScreen())
        assertTrue(pages[0].translationX < 0f)
        host.waitFor(12_000)
        assertEquals(2, onScreen())
        host.waitFor(12_000)
        assertEquals(0, onScreen())
        assertEquals(5, (pages[1] as android.view.ViewGroup).childCount)

        // the panel asks for the weather again 90 minutes after its answer
        val fetched = backend.requests("v1/weather").size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(90))
        assertTrue(host.waitUntil { backend.requests("v1/weather").size > fetched })
    }

    @Test fun theHiddenCodeOnTheMainScreenOpensHiddenSettings() {
        startApp()
        "LDULRLURLR".forEach {
            host.key(when (it) {
                'L' -> KeyEvent.KEYCODE_DPAD_LEFT
                'R' -> KeyEvent.KEYCODE_DPAD_RIGHT
                'U' -> KeyEvent.KEYCODE_DPAD_UP
                else -> KeyEvent.KEYCODE_DPAD_DOWN
            })
        }
        val hidden = host.foreground as HiddenSettingsActivity
        hidden.findViewById<View>(R.id.hidden_settings_server).performClick()
        host.waitFor(500)
        val chooser = hidden.supportFragmentManager.findFragmentByTag("ChangeServerDialog") as app.settings.ServerSelectionFragment
        val rows = chooser.requireDialog().window!!.decorView
        assertTrue(host.visibleText(rows).containsAll(listOf("Local", "Localhost")))
        // choosing the second server: the app's next request (the like from the thumbs-up, focused again back on the
        // main screen) goes to its base URL
        val label = ArrayList<View>().also { rows.findViewsWithText(it, "Localhost", View.FIND_VIEWS_WITH_TEXT) }.single()
        (label.parent as View).performClick()
        host.key(KeyEvent.KEYCODE_BACK)
        assertEquals(R.id.btn_thumbs_up, mainScreen()!!.window.decorView.findFocus()?.id)
        host.key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(host.waitUntil { backend.requests("api/event").any { it.headers["host"] == "localhost:18080" } })
    }

    @Test fun ratingDialogShowsByItsRulesAndStoresItsCounters() {
        // nine launches before this one: this start is the tenth, the stand-in's rules ask at ten
        val dialogs = DialogCheckRepository(SettingsStore(ProvideSharedPreferencesFactory.provideSharedPreferences(host.app)))
        runBlocking { dialogs.setStartupCount(9) }
        startApp()
        assertTrue(host.waitUntil { mainScreen()!!.supportFragmentManager.findFragmentByTag("RatingDialogFragment") != null })
        assertTrue(host.waitUntil { runBlocking { dialogs.getSessionCount() } == 1 })
        assertTrue(runBlocking { dialogs.getLastSyncTime() } > 0L)
    }
}
