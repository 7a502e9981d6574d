package com.telmerio.android.tv.ui.search.main

import android.Manifest
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.KeyEvent
import com.telmerio.android.tv.host.AppRun
import com.telmerio.android.tv.ui.search.SearchOnHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSpeechRecognizer

/**
 * From the program's start: on a Fire TV (the only devices whose search screen shows the voice button) with a
 * speech recognizer and the microphone allowed, the voice button of the search screen starts listening; the spoken
 * text (the recognizer's partial result) becomes the query and its search runs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SearchSetupActivityTest {
    @get:Rule val run = AppRun()
    private val screen by lazy { SearchOnHost(run) }

    @Test fun aSpokenQueryFillsTheSearchAndRunsIt() {
        ShadowBuild.setManufacturer("Amazon")
        ShadowBuild.setModel("AFTMM")
        // a Fire TV keeps its advertising settings in the secure settings
        Settings.Secure.putString(run.host.app.contentResolver, "advertising_id", "fire-tv-advertising-id")
        Settings.Secure.putInt(run.host.app.contentResolver, "limit_ad_tracking", 0)
        val recognizer = ComponentName("com.example.speech", "com.example.speech.Recognizer")
        shadowOf(run.host.app.packageManager).apply {
            addServiceIfNotPresent(recognizer)
            addIntentFilterForService(recognizer, IntentFilter(RecognitionService.SERVICE_INTERFACE))
        }
        shadowOf(run.host.app).grantPermissions(Manifest.permission.RECORD_AUDIO)

        screen.open()
        screen.press("voice search")
        val listening = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        assertTrue(run.host.waitUntil { listening.lastRecognizerIntent != null })
        listening.triggerOnPartialResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("storm"))
        })

        assertTrue(run.host.waitUntil { "Search \"storm\"" in screen.text() })
        assertTrue("storm" in screen.text())
        assertEquals("storm", run.backend.requests("v1/searchSuggestions").last().query["q"])

        // leaving the search screen lets the recognizer go
        run.host.key(KeyEvent.KEYCODE_BACK)
        assertTrue(run.host.waitUntil { listening.isDestroyed })
    }
}
