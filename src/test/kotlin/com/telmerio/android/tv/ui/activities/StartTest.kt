package com.telmerio.android.tv.ui.activities

import android.content.Intent
import android.net.Uri
import app.playback2.PlaybackState
import com.telmerio.android.tv.host.AppRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start (the manifest's Application and launcher, through the host): the device signs
 * up with the backend stand-in, the main screen opens with its extras, loads the user and the first channel's
 * playlist, and the first video plays.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val run = AppRun()
    private val backend get() = run.backend
    private val host get() = run.host

    private fun mainScreen() = host.foreground as? NewsnationMainActivity

    @Test fun launcherSignsUpOpensTheMainScreenAndPlaysTheFirstVideo() {
        assertTrue(host.launch() is LoadingActivity)
        assertTrue(host.waitUntil { mainScreen() != null })
        val extras = mainScreen()!!.intent
        assertEquals("launch", extras.getStringExtra("startContext"))
        assertTrue(extras.getBooleanExtra("isNormalLaunch", false))
        assertFalse(extras.getBooleanExtra("exitOnBack", true))
        assertEquals(1, backend.requests("v1/signup").size)

        assertTrue(host.waitUntil(30) { (PlaybackState.getInstance().attachedPlayer?.getPosition() ?: 0L) > 0L })
        assertEquals(1, backend.requests("v1/user/me").size)
        assertEquals(1, backend.requests("v1/playlist").size)
        assertTrue("Storm moves up the coast" in host.visibleText(mainScreen()!!.window.decorView))
    }

    @Test fun deepLinkOpensItsVideoFirst() {
        host.start(Intent(Intent.ACTION_VIEW, Uri.parse("tvnews://play?streamUrl=clip-2")).setPackage(host.app.packageName))
        assertTrue(host.waitUntil { backend.requests("v1/playlist").isNotEmpty() })
        assertEquals("clip-2", mainScreen()!!.intent.getStringExtra("firstVideo"))
        assertFalse(mainScreen()!!.intent.getBooleanExtra("isNormalLaunch", true))
        assertEquals("clip-2", backend.requests("v1/playlist").first().query["firstVideo"])
    }

    @Test fun failedSignUpShowsTheErrorScreenAndRetryRecovers() {
        backend.failOnce("v1/signup", 500)
        val loading = host.launch() as LoadingActivity

        assertTrue(host.waitUntil { loading.viewModel.state.value.errorOccurred })
        loading.viewModel.onRetry()
        assertTrue(host.waitUntil { mainScreen() != null })
        assertEquals(2, backend.requests("v1/signup").size)
    }

    /** With the server out of reach (no HTTP answer at all), the loading screen offers its retry too. */
    @Test fun unreachableServerShowsTheErrorScreen() {
        backend.close()
        val loading = host.launch() as LoadingActivity
        assertTrue(host.waitUntil { loading.viewModel.state.value.errorOccurred })
    }
}
