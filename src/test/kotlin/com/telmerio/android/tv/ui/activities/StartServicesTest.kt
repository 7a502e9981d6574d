package com.telmerio.android.tv.ui.activities

import analytics3.RecordingFirebaseAnalytics
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import app.playback2.ChannelState
import app.playback2.PlaybackState
import com.elvivo.newsnation.R
import com.google.gson.JsonParser
import com.telmerio.android.tv.host.AppRun
import com.telmerio.android.common.model.account.User
import com.telmerio.android.tv.ui.player.HSTvVideoPlayerFragment
import com.telmerio.android.tv.ui.search.main.SearchSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

/**
 * Analytics, push and the advertising id stand-in from the program's start (the manifest's Application and
 * launcher, through the host): the start's, playback's and search's analytics events reach Firebase Analytics
 * (recorded by a test shadow of the real library), a stream report uploads the remote log, the push token goes to the backend
 * stand-in once (again only when the notification permission changed), and the advertising id is read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingFirebaseAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class StartServicesTest {
    @get:Rule val run = AppRun()
    private val backend get() = run.backend
    private val host get() = run.host

    @Before fun start() {
        synchronized(RecordingFirebaseAnalytics.events) { RecordingFirebaseAnalytics.events.clear() }
    }

    private fun mainScreen() = host.foreground as? NewsnationMainActivity

    /** Starts the program from the launcher and waits for the main screen. */
    private fun launch(): NewsnationMainActivity {
        host.launch()
        assertTrue(host.waitUntil { mainScreen() != null })
        return mainScreen()!!
    }

    private fun relaunch(): NewsnationMainActivity {
        host.close()
        return launch()
    }

    @Test fun startEventsReachFirebaseAnalyticsAndTheLaunchCounterPersists() {
        launch()
        assertEquals(listOf("1"), RecordingFirebaseAnalytics.logged("app_launched").map { it["count"] })
        assertEquals("Normal Launch", RecordingFirebaseAnalytics.logged("init_app_start_context").single()["app_start_context"])

        // the next start signs the device up again (each start logs the legacy session out) and loads the user
        relaunch()
        assertTrue(host.waitUntil { backend.requests("v1/user/me").size == 2 })
        assertEquals(listOf("1", "2"), RecordingFirebaseAnalytics.logged("app_launched").map { it["count"] })
        assertEquals(2, backend.requests("v1/signup").size)
    }

    /**
     * Analytics (and the premium gate as the events read it): the first video's start, its switch to the next one (its app
     * mode from the premium gate: unpaid) and a like reach Firebase Analytics with the video's
     * parameters; the search screen (as the menu opens it) logs its visit.
     */
    @Test @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    fun playbackAndSearchEventsReachFirebaseAnalyticsWithTheirParameters() {
        launch()
        val playback = PlaybackState.getInstance()
        assertTrue(host.waitUntil(40) {
            ChannelState.getInstance().getCurrentChannel()?.currentPlayingPosition == 1 && !playback.hasAd() &&
                (playback.attachedPlayer?.getPosition() ?: 0L) > 0L
        })
        val started = RecordingFirebaseAnalytics.logged("first_video_started").first()
        val switched = RecordingFirebaseAnalytics.logged("video_switched").first()
        for (event in listOf(started, switched)) {
            assertEquals("v1", event["url"])
            assertEquals("Storm moves up the coast", event["video_title"])
            assertEquals("My Headlines", event["channel"])
        }
        assertEquals("launch", started["start_context"])
        assertEquals("autoplay", switched["end_context"])
        assertEquals("", switched["app_mode"])

        val current = playback.getStreamAtCurrentPosition()!!
        host.foreground!!.findViewById<android.view.View>(R.id.btn_thumbs_up).performClick()
        assertTrue(host.waitUntil { RecordingFirebaseAnalytics.logged("video_liked").isNotEmpty() })
        val liked = RecordingFirebaseAnalytics.logged("video_liked").single()
        assertEquals("press", liked["action"])
        assertEquals(current.streamUrl, liked["url"])
        assertEquals(current.title, liked["video_title"])

        host.start(Intent(host.app, SearchSetupActivity::class.java))
        assertTrue(host.waitUntil { RecordingFirebaseAnalytics.logged("search_view").isNotEmpty() })
    }

    @Test fun aStreamReportUploadsTheRemoteLogOnceTheUsersFeaturesTurnItOn() {
        val main = launch()
        assertTrue(host.waitUntil(30) { (PlaybackState.getInstance().attachedPlayer?.getPosition() ?: 0L) > 0L })
        val player = main.supportFragmentManager.findFragmentById(R.id.main_player_fragment) as HSTvVideoPlayerFragment

        player.reportStream(null, "clip-1", 404)
        assertTrue(host.waitUntil { backend.requests.any { it.method == "PUT" } })
        assertEquals(1, backend.requests("v1/getFileUploadUrl").size)
        val context = JsonParser.parseString(backend.requests.single { it.method == "PUT" }.body).asJsonObject.getAsJsonObject("context")
        assertEquals(User.getInstance().deviceId, context.get("device_id").asString)
    }

    @Test fun pushTokenIsSentOnceAndAgainOnlyWhenTheNotificationPermissionChanged() {
        launch()
        User.getInstance().updatePushToken("push-token-1")
        assertTrue(host.waitUntil { backend.requests("api/updateCredentials").size == 1 })

        // the main screen's push manager checks the token and the notification permission each time it is created
        val mainScreen = Intent(host.app, NewsnationMainActivity::class.java)
        host.start(mainScreen)
        host.waitFor(500)
        assertEquals(1, backend.requests("api/updateCredentials").size)

        shadowOf(host.app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        host.start(mainScreen)
        assertTrue(host.waitUntil { backend.requests("api/updateCredentials").size == 2 })
        val body = JsonParser.parseString(backend.requests("api/updateCredentials")[1].body).asJsonObject
        assertEquals("push-token-1", body.get("androidPushToken").asString)
        assertTrue(body.get("onlyBackground").asBoolean)
    }

    @Test fun theStartReadsTheAdvertisingId() {
        Settings.Secure.putString(host.app.contentResolver, "advertising_id", "ad-id-1")
        Settings.Secure.putInt(host.app.contentResolver, "limit_ad_tracking", 0)
        launch()
        assertTrue(host.waitUntil { app.device.DeviceInfo.deviceId2 == "ad-id-1" })
    }

    @Test fun aFireTvWithoutAdvertisingSettingsStartsWithTheDefaults() {
        ShadowBuild.setManufacturer("Amazon")
        ShadowBuild.setModel("AFTMM")
        app.device.DeviceInfo.overrideDeviceId("an earlier id")
        launch()
        assertTrue(host.waitUntil { app.device.DeviceInfo.deviceId2 == "" && app.device.DeviceInfo.overrideEnabled })
    }
}
