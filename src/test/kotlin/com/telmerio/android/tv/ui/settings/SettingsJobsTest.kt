package com.telmerio.android.tv.ui.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.elvivo.newsnation.R
import com.telmerio.android.tv.host.AppRun
import com.telmerio.android.common.model.account.Settings
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.location.SuggestObject
import com.telmerio.android.tv.settings.about.AboutSetupActivity
import com.telmerio.android.tv.settings.feedback.FeedbackSetupActivity
import com.telmerio.android.tv.ui.activities.CableAuthActivity
import com.telmerio.android.tv.ui.activities.ChooseLocationActivity
import com.telmerio.android.tv.ui.activities.FeedbackAccountDeletedActivity
import com.telmerio.android.tv.ui.activities.LoadingActivity
import com.telmerio.android.tv.ui.activities.NewsnationMainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import settings.BuildInfo
import speech.SpeechIntentFactory

/**
 * From the program's start: the main screen's menu opens settings, whose tiles store their
 * choices where the player and the weather read them, open about (account deletion), feedback (the
 * ticket's QR) and the cable sign-in (code, expiry, authorized, sign-out); choose location, started
 * by its intent, lists the stand-in's suggestions, takes voice input and saves the current location.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")   // the TV the start command runs as
class SettingsJobsTest {
    @get:Rule val run = AppRun()
    private val backend get() = run.backend
    private val host get() = run.host

    private fun text(id: Int, vararg args: Any) = host.app.getString(id, *args)

    private fun mainScreen() = host.foreground as? NewsnationMainActivity

    /** The program starts; once the main screen has loaded, its menu's settings entry is pressed. */
    private fun openSettings(): SettingsSetupActivity {
        if (mainScreen() == null) {
            host.launch()
            assertTrue(host.waitUntil { mainScreen() != null && shows("Rounded Button ${text(R.string.settings)}") })
        }
        click("Rounded Button ${text(R.string.settings)}")
        assertTrue(host.waitUntil { host.foreground is SettingsSetupActivity })
        return host.foreground as SettingsSetupActivity
    }

    // ---- what shows: the foreground activity's Compose nodes and those of its shown dialogs ----

    private fun roots(): List<ViewRootForTest> {
        val views = listOfNotNull(host.foreground?.window?.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        fun find(v: View): List<ViewRootForTest> = when {
            v is ViewRootForTest -> listOf(v)
            v is ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it)) }
            else -> emptyList()
        }
        return views.flatMap(::find)
    }

    private fun nodes(): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        return roots().flatMap { all(it.semanticsOwner.rootSemanticsNode) }
    }

    private fun labels(n: SemanticsNode) =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun shows(label: String) = nodes().any { label in labels(it) }

    /** The tile's merged texts: its title and the value it shows. */
    private fun tile(title: String) = nodes().firstOrNull { title in labels(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        ?.let(::labels).orEmpty()

    /** Presses the clickable element that shows [label], as the remote's centre key does. */
    private fun click(label: String) {
        assertTrue("'$label' shows", host.waitUntil(10) {
            nodes().any { label in labels(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        })
        nodes().first { label in labels(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        host.waitFor(300)
    }

    @Test fun settingsTilesStoreWhatThePlayerAndWeatherRead() {
        openSettings()
        assertTrue(host.waitUntil { text(R.string.fahrenheit) in tile(text(R.string.temperature)) })

        // each choice is stored before its chooser closes: the next tile is pressed once the tile shows it
        click(text(R.string.temperature))
        click(text(R.string.celsius))
        assertTrue(host.waitUntil { text(R.string.celsius) in tile(text(R.string.temperature)) })
        click(text(R.string.auto_fs_settings))
        click(text(R.string.autofs_setting_sec_placeholder, 20))
        assertTrue(host.waitUntil { text(R.string.autofs_setting_sec_placeholder, 20) in tile(text(R.string.auto_fs_settings)) })
        click(text(R.string.autoplay))
        click(text(R.string.disable))
        assertTrue(host.waitUntil(5) { text(R.string.off) in tile(text(R.string.autoplay)) })
        assertFalse(Settings.getBoolValue(host.app, "TV_TEMPERATURE", true))   // as the weather panel reads it

        // back on the main screen the player reads them; settings opened again shows what was stored
        host.key(android.view.KeyEvent.KEYCODE_BACK)
        assertTrue(host.waitUntil { mainScreen() != null })
        assertEquals(20, runBlocking { mainScreen()!!.viewModel.getAutoFullScreen() })
        val prefs = datamodule.ProvideSharedPreferencesFactory.provideSharedPreferences(host.app)
        assertFalse(runBlocking { app.domain2.GetAutoPlayOnStartUseCase(app.data.repository.SettingsRepository(prefs, settings3.SettingsStore(prefs)))().first() })
        openSettings()
        assertTrue(host.waitUntil { text(R.string.celsius) in tile(text(R.string.temperature)) })
        assertTrue(text(R.string.autofs_setting_sec_placeholder, 20) in tile(text(R.string.auto_fs_settings)))
        assertTrue(text(R.string.off) in tile(text(R.string.autoplay)))
    }

    @Test fun aboutShowsTheUserAndDeletesTheAccount() {
        openSettings()
        click(text(R.string.about_settings))
        assertTrue(host.waitUntil { host.foreground is AboutSetupActivity })
        val id = User.getInstance().profileUserId
        assertTrue(host.waitUntil { shows(id) })
        assertTrue(nodes().flatMap(::labels).any { BuildInfo.versionLabel in it })

        // a refused deletion keeps the user on the about screen with the error
        backend.failOnce("v1/user/$id", 500)
        click(text(R.string.delete_account))
        assertTrue(host.waitUntil { ShadowToast.getTextOfLatestToast() == text(R.string.error_occurred_please_try_again) })
        assertTrue(host.foreground is AboutSetupActivity && User.getInstance().hsToken != null)

        click(text(R.string.delete_account))
        assertTrue(host.waitUntil { host.foreground is FeedbackAccountDeletedActivity })
        assertNull(User.getInstance().hsToken)
        assertEquals(listOf("DELETE"), backend.requests("v1/user/$id").map { it.method }.distinct())
    }

    @Test fun feedbackPostsTheTicketAndShowsItsQr() {
        openSettings()
        click(text(R.string.send_feedback_settings))
        assertTrue(host.waitUntil { host.foreground is FeedbackSetupActivity })
        assertTrue(host.waitUntil { shows("QR Code") && shows("Fastest") })   // the image has loaded: its badge shows
        assertEquals("POST", backend.requests("v1/feedback").single().method)
        assertTrue(backend.requests.any { it.path.contains("feedback/qr/") })
    }

    @Test fun cableSignInShowsTheCodeExpiresAuthorizesAndSignsOut() {
        openSettings()
        val liveTv = text(R.string.live_tv)
        assertTrue(host.waitUntil { text(R.string.logged_out) in tile(liveTv) })
        click(liveTv)
        assertTrue(host.waitUntil { host.foreground is CableAuthActivity && backend.issuedCodes.isNotEmpty() })
        var code = backend.issuedCodes.last()
        assertTrue(host.waitUntil { code.all { shows(it.toString()) } })

        // an expired code ends in the error dialog, which leaves the screen
        backend.expireCode(code)
        assertTrue(host.waitUntil { shows(text(R.string.cable_auth_error, text(R.string.feedback_email))) })
        click(text(R.string.ok))
        assertTrue(host.waitUntil { host.foreground is SettingsSetupActivity })

        // a code used on the activation page ends authorized: back in settings, signed in
        click(liveTv)
        assertTrue(host.waitUntil { host.foreground is CableAuthActivity && backend.issuedCodes.size == 2 })
        code = backend.issuedCodes.last()
        val signIn = host.foreground as CableAuthActivity
        backend.markCodeUsed(code)
        assertTrue(host.waitUntil { host.foreground is SettingsSetupActivity })
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        assertTrue(host.waitUntil { text(R.string.logged_in) in tile(liveTv) })

        // signing out clears it on the server and restarts at the loading screen
        click(liveTv)
        click(text(R.string.sign_out))
        assertTrue(host.waitUntil { host.foreground is LoadingActivity || mainScreen() != null })
        assertEquals("DELETE", backend.requests("auth/adobe/logout").single().method)
    }

    @Test fun chooseLocationListsSuggestionsTakesVoiceAndSavesTheCurrentLocation() {
        host.launch()
        assertTrue(host.waitUntil { mainScreen() != null })
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.52; longitude = -122.68 }
        shadowOf(host.app.getSystemService(LocationManager::class.java)).simulateLocation(here)

        val screen = host.start(Intent(host.app, ChooseLocationActivity::class.java).putExtra("START_CONTEXT", "LOCATION_SEARCH"))
        val list = screen.findViewById<RecyclerView>(R.id.location_recycler_view)
        fun rows() = host.visibleText(list)
        val field = screen.findViewById<EditText>(R.id.location_edit_text)
        // the first (empty) search answers and moves focus to the list; the user goes back up to the field
        assertTrue(host.waitUntil { backend.requests("v1/suggest").isNotEmpty() })
        host.waitFor(500)
        field.requestFocus()
        host.type("Spr")
        assertTrue(host.waitUntil { rows().any { it.startsWith("Springfield") } })
        assertEquals("Spr", backend.requests("v1/suggest").last().query["search"])
        assertEquals(text(R.string.choose_current_location_item), rows().first())

        // the voice button's recognizer answers "Portland"
        screen.findViewById<View>(R.id.button_voice_input).performClick()
        shadowOf(screen).receiveResult(SpeechIntentFactory.create(screen), Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Portland")))
        assertTrue(host.waitUntil { rows().any { it.startsWith("Portland") } })
        assertEquals("Portland", field.text.toString())

        // the current-location row saves the device's position as the user's and restarts
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(host.waitUntil { backend.requests("api/updateCredentials").isNotEmpty() })
        assertTrue(host.waitUntil { screen.isFinishing && host.foreground !is ChooseLocationActivity })
        val geo = backend.requests("api/updateCredentials").single().body
        assertTrue(geo, geo.contains("45.52") && geo.contains("-122.68"))
    }

    /** A picked suggestion goes back to the caller as the result, with the start context echoed. */
    @Test fun aPickedSuggestionIsHandedBack() {
        host.launch()
        assertTrue(host.waitUntil { mainScreen() != null })
        val screen = host.start(Intent(host.app, ChooseLocationActivity::class.java).putExtra("START_CONTEXT", "LOCATION_SEARCH")
            .putExtra("DISABLE_CURRENT_LOCATION", true))
        val list = screen.findViewById<RecyclerView>(R.id.location_recycler_view)
        assertTrue(host.waitUntil { backend.requests("v1/suggest").isNotEmpty() })
        host.waitFor(500)
        screen.findViewById<EditText>(R.id.location_edit_text).requestFocus()
        host.type("9720")
        assertTrue(host.waitUntil { host.visibleText(list).any { it.startsWith("Portland") } })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("suggestedObject") as SuggestObject
        assertTrue(picked.text.startsWith("Portland"))
        assertEquals("LOCATION_SEARCH", shadowOf(screen).resultIntent.getStringExtra("START_CONTEXT"))
    }
}
