/*
 * Checks that start, playback and search events reach FirebaseAnalytics through the singleton
 * AnalyticsTracker. RecordingFirebaseAnalytics stands in for that SDK's logEvent and keeps each
 * event's name and parameters. Each test runs the real use cases and trackers and then reads back
 * the recorded events by name. The launch counter is read and written through preferences, so
 * repeated launches in one test count upward.
 */
package analytics3

import androidx.test.core.app.ApplicationProvider
import app.data.repository.AnalyticsRepository
import app.data.repository.DialogCheckRepository
import app.domain2.LogAppLaunchedUseCase
import app.playback2.ForegroundState
import app.playback2.PlaybackState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import playback.events.LogPlaylistIdNullBeforeWatchEvent
import prefs.PrefsProvider
import search.analytics.SearchEventTracker
import search.analytics.SearchEventTracker.SearchEvent
import settings3.SettingsStore

/**
 * The start, playback and search events reach Firebase Analytics through AnalyticsTracker with their
 * names and parameters (keys as toAnalyticsKey makes them); the launch counter persists from start to start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingFirebaseAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class AnalyticsEventsTest {
    /**
     * A getter, so each use fetches the current singleton.
     */
    private val tracker get() = AnalyticsTracker.getInstance()

    /**
     * The recorded list lives in a companion object shared by every test, so it is cleared first.
     * The lock is the same one logEvent takes.
     */
    @Before fun clear() = synchronized(RecordingFirebaseAnalytics.events) { RecordingFirebaseAnalytics.events.clear() }

    /** A start as the program makes it: the use case over the preferences the app's graph provides. */
    private fun launch(): Unit = runBlocking {
        // Builds the store over the app's own shared preferences, so each launch sees the count
        // the previous one saved.
        val store = DialogCheckRepository(SettingsStore(PrefsProvider.getSharedPreferences(ApplicationProvider.getApplicationContext())))
        LogAppLaunchedUseCase(store, AnalyticsRepository(tracker)).invoke(hashMapOf("context" to "launcher"))
    }

    @Test fun startPlaybackAndSearchEventsReachTheAnalyticsSdk() {
        launch()
        // The use case adds the launch count to the parameters it is given; the first launch of
        // the test logs "1".
        assertEquals(listOf(mapOf("context" to "launcher", "count" to "1")), RecordingFirebaseAnalytics.logged("app_launched"))

        PlaybackState.getInstance().sessionId = "session-1"
        LogPlaylistIdNullBeforeWatchEvent(PlaybackState.getInstance(), ForegroundState.instance, tracker).execute()
        assertEquals(listOf(mapOf("end_context" to "session-1", "app_mode" to "")),
            RecordingFirebaseAnalytics.logged("playlistid_null_before_videowatch"))

        // SearchResultsClicked's two values become the "type" and "name" parameters.
        SearchEventTracker(tracker).trackEvent(SearchEvent.SearchResultsClicked("source", "Weather Desk"))
        assertEquals(listOf(mapOf("type" to "source", "name" to "Weather Desk")), RecordingFirebaseAnalytics.logged("search_results_clicked"))
    }

    @Test fun launchCounterPersistsAcrossStarts() {
        // Three launches log 1, 2 and 3, each reading the count the previous launch stored.
        launch(); launch(); launch()
        assertEquals(listOf("1", "2", "3"), RecordingFirebaseAnalytics.logged("app_launched").map { it["count"] })
    }
}
