package com.telmerio.android.tv.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.telmerio.android.tv.ui.HaystackTVApplication
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/**
 * Waits in src/test/pending until the loading and main screens come into the build.
 * J1 and the start of J2 through the manifest's Application and graph: the launcher shows the
 * loading screen, the device signs up with the backend stand-in, the main screen opens with its
 * extras and loads the user and the first channel's playlist.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var backend: BackendStub
    private val app: HaystackTVApplication get() = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        backend = BackendStub.startForApp() as BackendStub
    }

    @After fun stop() = backend.close()

    /** Runs the main looper (real time passes for the HTTP calls) until [done] holds. */
    private fun idleUntil(seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun launch(intent: Intent): LoadingActivity =
        Robolectric.buildActivity(LoadingActivity::class.java, intent).setup().get()

    private fun mainIntent(): Intent? = shadowOf(app).peekNextStartedActivity()

    @Test fun launcherSignsUpAndOpensTheMainScreenWithTheFirstChannelsPlaylist() {
        val launcher = app.packageManager.getLeanbackLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoadingActivity::class.java.name, launcher.component!!.className)
        val loading = launch(launcher)

        idleUntil { mainIntent() != null }
        assertEquals(1, backend.requests("v1/signup").size)
        val main = shadowOf(app).nextStartedActivity
        assertEquals(NewsnationMainActivity::class.java.name, main.component!!.className)
        assertEquals("launch", main.getStringExtra("startContext"))
        assertTrue(main.getBooleanExtra("isNormalLaunch", false))
        assertFalse(main.getBooleanExtra("exitOnBack", true))
        assertTrue(loading.isFinishing)

        val screen = Robolectric.buildActivity(NewsnationMainActivity::class.java, main).setup().get()
        idleUntil { backend.requests("v1/playlist").isNotEmpty() }
        assertEquals(1, backend.requests("v1/user/me").size)
        assertNotNull(screen.supportFragmentManager.findFragmentById(com.elvivo.newsnation.R.id.main_player_fragment))
    }

    @Test fun deepLinkOpensItsVideoFirst() {
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("tvnews://play?streamUrl=clip-2")))
        idleUntil { mainIntent() != null }
        val main = shadowOf(app).nextStartedActivity
        assertEquals("clip-2", main.getStringExtra("firstVideo"))
        assertFalse(main.getBooleanExtra("isNormalLaunch", true))

        Robolectric.buildActivity(NewsnationMainActivity::class.java, main).setup()
        idleUntil { backend.requests("v1/playlist").isNotEmpty() }
        assertEquals("clip-2", backend.requests("v1/playlist").first().query["firstVideo"])
    }

    @Test fun failedSignUpShowsTheErrorScreenAndRetryRecovers() {
        backend.failOnce("v1/signup", 500)
        val loading = launch(app.packageManager.getLeanbackLaunchIntentForPackage(app.packageName)!!)

        idleUntil { loading.viewModel.state.value.errorOccurred }
        loading.viewModel.onRetry()
        idleUntil { mainIntent() != null }
        assertEquals(2, backend.requests("v1/signup").size)
        assertFalse(loading.viewModel.state.value.errorOccurred)
    }
}
