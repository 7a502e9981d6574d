/*
 * Drives the whole app under Robolectric through the AppRun rule: startApp launches it, waits for
 * the main activity and for the player's position to pass zero, then pickChannel clicks a channel
 * header found by its visible text. Results are read back from the ChannelState and PlaybackState
 * singletons, from fragments looked up in the foreground activity, and from the requests the
 * backend recorded. startApp must run first, since every fragment helper casts the host's
 * foreground to the main activity.
 */
package com.telmerio.android.tv.ui.main

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.playback2.ChannelState
import app.playback2.PlaybackState
import com.elvivo.newsnation.R
import com.telmerio.android.tv.host.AppRun
import com.telmerio.android.tv.ui.activities.NewsnationMainActivity
import com.telmerio.android.tv.ui.banners.ChannelBannerFragment
import com.telmerio.android.tv.ui.headers.HSHeadersFragment
import com.telmerio.android.tv.ui.player.HSTvVideoPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The main screen's channel list, channel banner and the server modal a playlist brings, from the
 * program's start through the host.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelJobsTest {
    /**
     * Read through getters on each use, so backend and host always come from the rule's current
     * run.
     */
    @get:Rule val run = AppRun()
    private val backend get() = run.backend
    private val host get() = run.host


    private fun screen() = host.foreground as NewsnationMainActivity
    private fun fragments() = screen().supportFragmentManager
    private fun player() = fragments().findFragmentById(R.id.main_player_fragment) as HSTvVideoPlayerFragment
    /**
     * Nullable cast: no fragment in that container yields null, which the tests take to mean no
     * banner is shown.
     */
    private fun banner() = fragments().findFragmentById(R.id.main_channel_banner) as ChannelBannerFragment?

    private fun startApp() {
        host.launch()
        assertTrue(host.waitUntil { host.foreground is NewsnationMainActivity })
        // A missing player counts as position 0, so this keeps waiting until a player is attached
        // and has advanced.
        assertTrue(host.waitUntil(30) { (PlaybackState.getInstance().attachedPlayer?.getPosition() ?: 0L) > 0L })
    }

    /** The channel list's header with this title, clicked as OK on it would. */
    private fun pickChannel(title: String) {
        val headers = fragments().findFragmentById(R.id.main_channel_headers) as HSHeadersFragment
        // The headers fill in asynchronously, so the title is waited for before it is searched
        // again below.
        assertTrue(host.waitUntil { findText(headers.requireView(), title) != null })
        var header: View = findText(headers.requireView(), title)!!
        // The matched TextView sits inside the header row; climbing parents reaches the first
        // ancestor that holds the click listener, which is the view the remote's OK would
        // activate.
        while (!header.hasOnClickListeners()) header = header.parent as View
        header.performClick()
    }

    /**
     * Depth-first over the view tree in child order; returns the first TextView whose whole text
     * equals the title exactly.
     */
    private fun findText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }

    /** Plays the channel [category]: it is current and the player plays its first video. */
    private fun plays(category: String) = host.waitUntil {
        val channel = ChannelState.getInstance().getCurrentChannel()
        // A null channel fails the name check and short-circuits; past it, channel is smart-cast
        // non-null, so video 0 and a running position can be checked together.
        channel?.name == category && channel.hasVideos() &&
            player().getCurrentHSStream() == channel.getVideoAtPosition(0) &&
            (PlaybackState.getInstance().attachedPlayer?.getPosition() ?: 0L) > 0L
    }

    /**
     * Substring match on the body: both the kind and the id must appear in a request, which is why
     * the tests compare with >= 1.
     */
    private fun events(kind: String, id: String) = backend.requests("api/event").count { kind in it.body && id in it.body }

    @Test fun switchingChannelPlaysItsPlaylistAndShowsItsModal() {
        startApp()
        // No news playlist is requested at startup, so the one awaited after the pick comes from
        // the pick itself.
        assertTrue(backend.requests("v1/playlist").none { it.query["category"] == "news" })
        // the list holds user/me's channels
        val headers = fragments().findFragmentById(R.id.main_channel_headers) as HSHeadersFragment
        // Each of the user's channels gets exactly one header.
        assertEquals(ChannelState.getInstance().getUserChannels().size, headers.getObjectAdapter()!!.size())

        // The "Current Events" header maps to category "news", as the playlist query and plays
        // check.
        pickChannel("Current Events")
        assertTrue(host.waitUntil { backend.requests("v1/playlist").any { it.query["category"] == "news" } })
        assertTrue(plays("news"))

        // the news playlist carries the server's modal: it shows, and its button (OK: dismiss) closes it with the event
        assertTrue(host.waitUntil { fragments().findFragmentByTag("SetupModalDialog") != null })
        val modal = fragments().findFragmentByTag("SetupModalDialog") as DialogFragment
        val window = modal.requireDialog().window!!.decorView
        // Focus inside the dialog is awaited so the key events below reach its button and not the
        // screen behind it.
        assertTrue(host.waitUntil { "Hello" in host.visibleText(window) && window.findFocus() != null })
        // A full DOWN/UP pair is sent, since the centre key's click completes only on the key's
        // release.
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        assertTrue(host.waitUntil { fragments().findFragmentByTag("SetupModalDialog") == null })
        assertTrue(host.waitUntil { events("DISMISSED_MODAL", "m1") >= 1 })
    }

    @Test fun theChannelsBannerDismissesAndActs() {
        startApp()
        assertNull(banner())   // the first channel has none
        pickChannel("Current Events")
        assertTrue(plays("news"))
        assertTrue(host.waitUntil { banner()?.view?.visibility == View.VISIBLE })
        assertTrue(host.visibleText(banner()!!.requireView()).containsAll(listOf("Welcome", "Local stand-in server")))

        banner()!!.requireView().findViewById<View>(R.id.banner_dismiss_button).performClick()
        // Checked right after the click with no wait: the dismiss removes the fragment
        // synchronously.
        assertNull(banner())
        assertTrue(host.waitUntil { events("DISMISSED_BANNER", "b1") >= 1 })

        // shown again (the news channel again), now with an action that switches to politics
        pickChannel("Current Events")
        assertTrue(host.waitUntil { banner()?.view?.visibility == View.VISIBLE })
        val news = ChannelState.getInstance().getChannelByCategory("news")!!
        // The banner's action is changed in place, then showBanners re-shows the list, so the
        // thumbnail click below acts on the switch-channel URI.
        news.banner[0].actionUri = "tvnews://switchChannel?category=politics"
        banner()!!.showBanners(news.banner)
        // The thumbnail click records a CLICKED_BANNER event for b1 and runs the URI, which
        // requests and plays the politics playlist.
        banner()!!.requireView().findViewById<View>(R.id.banner_thumbnail_container).performClick()
        assertTrue(host.waitUntil { events("CLICKED_BANNER", "b1") >= 1 })
        assertTrue(host.waitUntil { backend.requests("v1/playlist").any { it.query["category"] == "politics" } })
        assertTrue(plays("politics"))
        assertNull(banner())   // politics has none
    }

    /** A channel whose playlist fails to load leaves the playing channel current, and the user is told. */
    @Test fun aChannelWhosePlaylistFailsLeavesThePlayingOneCurrent() {
        startApp()
        // Taken before the pick so that the channel current after the failure can be compared with
        // it.
        val playing = ChannelState.getInstance().getCurrentChannel()
        // Only the next playlist request answers 500, namely the one the pick below makes.
        backend.failOnce("v1/playlist", 500)
        pickChannel("Current Events")
        assertTrue(host.waitUntil { ShadowToast.getTextOfLatestToast() == host.app.getString(R.string.error_occurred_please_try_again) })
        assertEquals(playing, ChannelState.getInstance().getCurrentChannel())
    }
}
