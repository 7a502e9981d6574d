package com.telmerio.android.tv.ui.activities

import analytics3.RecordingFirebaseAnalytics
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import app.playback2.PlaybackState
import com.elvivo.newsnation.R
import com.google.gson.JsonParser
import com.telmerio.android.tv.host.AppRun
import com.telmerio.android.common.model.account.User
import com.telmerio.android.tv.ui.player.HSTvVideoPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J22, J23 and the advertising id stand-in from the program's start (the manifest's Application and
 * launcher, through the host): the start's analytics events reach Firebase Analytics (recorded by a test
 * shadow of the real library), a stream report uploads the remote log, the push token goes to the backend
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
}
