/*
 * Builds an IntentParser from the app's own collaborators over the test application's shared
 * preferences, then checks, intent by intent, the IntentData it returns. Each parse builds a fresh
 * parser and runs blocking on the test thread. Parses within one test still read the same
 * preferences.
 */
package tv.loading

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.data.repository.DialogCheckRepository
import app.domain2.GetDialogCountUseCase
import datamodule.ProvideSharedPreferencesFactory
import device.DeviceInfo
import di.modules.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import search.analytics.IntentDebugMapper
import settings3.SettingsStore

/**
 * Waits in src/test/pending until IntentParser comes into the build.
 * The start contexts the launch intent and deep links resolve to, with the first video, the video
 * start context and the exit-on-back and normal-launch flags the main screen receives.
 */
@RunWith(RobolectricTestRunner::class)
class IntentParserTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun parse(intent: Intent): IntentParser.IntentData = runBlocking {
        val prefs = ProvideSharedPreferencesFactory.provideSharedPreferences(context)
        IntentParser(
            IntentDebugMapper(),
            GetDialogCountUseCase(DialogCheckRepository(SettingsStore(prefs))),
            DeviceInfo(context),
            context,
            AppModule.provideAnalytics(),
        ).parseIntent(intent, true)
    }

    /**
     * An ACTION_VIEW intent for a link, with no package or component set.
     */
    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    /**
     * A plain leanback launcher intent gives no first video, and exitOnBack stays false.
     */
    @Test fun launcherIntentIsANormalLaunchWithoutFirstVideo() {
        val data = parse(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER))
        assertEquals("Normal Launch", data.appStartContext)
        assertEquals("launch", data.videoStartContext)
        assertNull(data.firstVideo)
        assertTrue(data.isNormalAppLaunch)
        assertFalse(data.exitOnBack)
    }

    @Test fun schemeDeepLinkTakesTheStreamUrlAsFirstVideo() {
        val data = parse(view("tvnews://play?streamUrl=https%3A%2F%2Fvideos.example%2Fv1"))
        assertEquals("Scheme Deep Link", data.appStartContext)
        assertEquals("https://videos.example/v1", data.firstVideo)
        assertEquals("launch", data.videoStartContext)
        assertFalse(data.isNormalAppLaunch)
    }

    /**
     * For an https app link, firstVideo is the whole URI with its query, and exit_on_back=true
     * sets exitOnBack.
     */
    @Test fun appDeepLinkIsTheWholeUriAndMayExitOnBack() {
        val uri = "https://tvnews.example.com/watch/v7?exit_on_back=true"
        val data = parse(view(uri))
        assertEquals("App Deep Link", data.appStartContext)
        assertEquals(uri, data.firstVideo)
        assertEquals("top shlf", data.videoStartContext)
        assertTrue(data.exitOnBack)
    }

    /**
     * Both links use the channels host. With isContinueWatching=true the start context is Continue
     * Watching rather than Channels and Programs, and firstVideo is the streamUrl value in both
     * cases.
     */
    @Test fun channelCardsSplitOnContinueWatching() {
        val programs = parse(view("tvnews://channels?streamUrl=v2"))
        val continueWatching = parse(view("tvnews://channels?streamUrl=v3&isContinueWatching=true"))
        assertEquals("Channels and Programs", programs.appStartContext)
        assertEquals("v2", programs.firstVideo)
        assertEquals("Continue Watching", continueWatching.appStartContext)
        assertEquals("v3", continueWatching.firstVideo)
    }

    /**
     * The search action's data URI becomes the first video, and the recommendationStreamUrl extra,
     * "v5", is not used.
     */
    @Test fun globalSearchWinsOverARecommendationExtra() {
        val intent = Intent("android.search.action.GLOBAL_SEARCH", Uri.parse("https://videos.example/v4"))
            .putExtra("recommendationStreamUrl", "v5")
        val data = parse(intent)
        assertEquals("Search", data.appStartContext)
        assertEquals("https://videos.example/v4", data.firstVideo)
        assertEquals("search", data.videoStartContext)
    }

    /**
     * Without a data URI, the search action gives no first video.
     */
    @Test fun globalSearchWithoutDataHasNoFirstVideo() {
        assertNull(parse(Intent("android.search.action.GLOBAL_SEARCH")).firstVideo)
    }

    /**
     * A main intent with the hs_remote_button extra still counts as a normal launch. The extra's
     * value becomes the utm_campaign of the first video, followed by utm_source=androidtv_remote.
     */
    @Test fun remoteButtonCountsAsNormalLaunchWithItsCampaign() {
        val data = parse(Intent(Intent.ACTION_MAIN).putExtra("hs_remote_button", "spring"))
        assertEquals("Remote Button", data.appStartContext)
        assertTrue(data.isNormalAppLaunch)
        assertTrue(data.firstVideo!!.contains("utm_campaign=spring&utm_source=androidtv_remote"))
    }
}
