/*
 * Checks remote log upload end to end against BackendStub. The device signs in, then fetches
 * user/me, whose features turn remote logging on at WARN. LogConfigurator then sets AppLogger up
 * from the feature flags. An upload first requests a file URL and then PUTs the cached entries to
 * it, and the test inspects that PUT body.
 */
package app.logging

import android.os.Looper
import app.flags.LogConfigurator
import app.playback2.FeatureFlagsHolder
import callback.ResultCallback
import com.google.gson.JsonParser
import com.telmerio.android.common.model.account.SignInResponse
import com.telmerio.android.common.model.account.User
import device.signin.DeviceIdManager
import device.signin.DeviceSignInRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import analytics3.RecordingFirebaseAnalytics
import androidx.test.core.app.ApplicationProvider
import com.telmerio.android.tv.host.Host
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/**
 * Remote logs: the user's features from the backend stand-in turn remote logging on (level WARN there);
 * LogConfigurator sets AppLogger up with the in-memory cache and the S3 emitter, and an upload asks for
 * the file URL (GET v1/getFileUploadUrl) and PUTs the cached entries to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingFirebaseAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
class RemoteLogUploadTest {
    private lateinit var backend: BackendStub

    @Before fun start() {
        // The host's providers are installed before anything uses them, and then the backend
        // starts.
        Host.installProviders(ApplicationProvider.getApplicationContext())
        backend = BackendStub.startForApp() as BackendStub
    }
    @After fun stop() = backend.close()

    private fun await(what: String, done: () -> Boolean) {
        // Callbacks are delivered on the main looper, so each round idles it, checks the condition
        // and sleeps 10 ms, for up to about 10 s before failing.
        repeat(1000) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
        fail("timed out waiting for $what")
    }

    @Test fun logsAreUploadedWhenTheUsersFeaturesTurnRemoteLoggingOn() {
        val user = User.getInstance()
        var signedIn = false
        // Sign-in must complete before user/me is fetched; both waits block until their callbacks
        // have run.
        DeviceSignInRequest.Builder().setDeviceId(DeviceIdManager(user).getDeviceId()).setUser(user).build().signIn(object : ResultCallback<SignInResponse> {
            override fun onSuccess(result: SignInResponse?) { signedIn = true }
            override fun onFailure(t: Throwable?) = fail("sign-in failed: $t")
        })
        await("sign-in") { signedIn }
        var fetched = false
        user.fetchUserInfo(object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) { fetched = true }
            override fun onFailure(t: Throwable?) = fail("user/me failed: $t")
        }, "test", "start", "temperatureUnit,profile")
        await("user/me") { fetched }

        // Configured only after user/me returns, when the fetched features are in
        // FeatureFlagsHolder.
        LogConfigurator(FeatureFlagsHolder.getInstance()).configure()
        // The INFO entry is below the WARN level, so only the warning is expected in the upload.
        AppLogger.info("Playback", "buffering")
        AppLogger.warn("Playback", "stalled for 3 s")
        AppLogger.uploadLogs()

        await("the log upload") { backend.requests.any { it.method == "PUT" && it.path.contains("upload/") } }
        // Exactly one file-URL request goes out for the single upload.
        assertEquals(1, backend.requests("v1/getFileUploadUrl").size)
        val put = backend.requests.single { it.method == "PUT" }
        // The PUT body is JSON with a "logs" array; each entry carries its message as "msg" and
        // its level as "level".
        val body = JsonParser.parseString(put.body).asJsonObject
        val logs = body.getAsJsonArray("logs").map { it.asJsonObject }
        assertEquals(listOf("stalled for 3 s"), logs.map { it.get("msg").asString })
        assertEquals("WARN", logs[0].get("level").asString)
    }
}
