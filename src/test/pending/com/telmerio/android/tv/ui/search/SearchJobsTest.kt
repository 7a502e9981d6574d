package com.telmerio.android.tv.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.playback2.ChannelState
import app.playback2.PlaybackState
import com.telmerio.android.tv.host.AppRun
import com.telmerio.android.common.model.content.PlaylistType
import com.telmerio.android.tv.ui.activities.NewsnationMainActivity
import com.telmerio.android.tv.ui.search.main.SearchSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Waits in src/test/pending: each step has run green once (menu opens search, keyboard typing, the stand-in's
 * suggestions, a pick selecting the EPHEMERAL channel that the main screen then plays), but the typed query's
 * search (the view model's 1 s debounce, then v1/searchSuggestions?q=...) is sometimes never sent, so the steps after
 * typing time out; follow and the no-videos dialog have not passed yet.
 *
 * J9 from the program's start (the manifest's Application and launcher, through the host): the main screen's menu
 * opens search, typing on the on-screen keyboard shows the stand-in's suggestions, a pick plays its results on the
 * main screen; following a source toggles it on the stand-in; a query without videos shows the "no videos" dialog.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class SearchJobsTest {
    @get:Rule val run = AppRun()
    private val backend get() = run.backend
    private val host get() = run.host

    /**
     * The merged semantics nodes of the foreground activity's Compose views, without the lazy lists' deactivated
     * (reusable) items, which still hang in the tree after the search replaces its sections.
     */
    private fun nodes(v: View = host.foreground!!.window.decorView): List<androidx.compose.ui.semantics.SemanticsNode> {
        if (!v.isShown) return emptyList()
        val found = mutableListOf<androidx.compose.ui.semantics.SemanticsNode>()
        if (v is ViewRootForTest) found += v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true, skipDeactivatedNodes = true)
        if (v is ViewGroup) for (i in 0 until v.childCount) found += nodes(v.getChildAt(i))
        return found
    }

    private fun screenText() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The first node showing [label] (text or content description) that takes [action]. */
    private fun <T : Function<Boolean>> node(label: String, action: SemanticsPropertyKey<AccessibilityAction<T>>) =
        nodes().firstOrNull { n ->
            (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true ||
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true) &&
                n.config.getOrNull(action) != null
        }?.config?.get(action)?.action ?: error("no \"$label\" on ${host.foreground?.javaClass?.simpleName}: ${screenText()}")

    /** The centre key on the node showing [label]: its click. */
    private fun press(label: String) {
        node(label, SemanticsActions.OnClick).invoke()
        host.waitFor(100)
    }

    /** Moves the focus to the node showing [label], as the remote's arrows do. */
    private fun focus(label: String) {
        node(label, SemanticsActions.RequestFocus).invoke()
        host.waitFor(100)
    }

    /** From the program's start: the main screen plays, its menu's search entry opens search with its suggestions. */
    private fun openSearch() {
        host.launch()
        assertTrue(host.waitUntil(30) { (PlaybackState.getInstance().attachedPlayer?.getPosition() ?: 0L) > 0L })
        press("Rounded Button Search")
        assertTrue(host.waitUntil { host.foreground is SearchSetupActivity && "Trending topics" in screenText() })
    }

    private fun typeOnKeyboard(text: String) = text.forEach { press(it.toString()) }

    @Test fun typedQueryShowsSuggestionsAndAPickPlaysOnTheMainScreen() {
        openSearch()
        typeOnKeyboard("rocket")
        assertTrue(host.waitUntil { "Search \"rocket\"" in screenText() })
        assertEquals("rocket", backend.requests("v1/searchSuggestions").last().query["q"])

        press("Search \"rocket\"")
        assertTrue(host.waitUntil { host.foreground is NewsnationMainActivity })
        assertEquals("rocket", backend.requests("v1/playlist").last().query["search"])
        val channel = ChannelState.getInstance().getSelectedChannelState().value!!
        assertEquals(PlaylistType.EPHEMERAL, channel.playlistType)
        // the main screen plays the picked results: their first video is the current stream (its pre-roll ad first)
        assertTrue(host.waitUntil { PlaybackState.getInstance().getStreamAtCurrentPosition()?.title == "Rocket launch from the coast" })
        assertEquals(channel, ChannelState.getInstance().getCurrentChannel())
    }

    @Test fun followTogglesTheSourceOnTheServer() {
        openSearch()
        focus("Capitol Report")
        press("Follow")
        assertTrue(host.waitUntil { backend.requests("v1/follow").isNotEmpty() })
        assertEquals("capitol-report", backend.requests("v1/follow").last().query["source"])
        assertTrue(host.waitUntil { "Following" in screenText() })

        press("Following")
        assertTrue(host.waitUntil { backend.requests("v1/unfollow").isNotEmpty() })
        assertEquals("capitol-report", backend.requests("v1/unfollow").last().query["source"])
    }

    @Test fun aQueryWithoutVideosShowsTheNoVideosDialogWithItsTitle() {
        openSearch()
        typeOnKeyboard("zzqx")
        assertTrue(host.waitUntil { "Search \"zzqx\"" in screenText() })
        press("Search \"zzqx\"")
        assertTrue(host.waitUntil { backend.requests("v1/playlist").any { it.query["search"] == "zzqx" } })
        val title = host.app.getString(com.elvivo.newsnation.R.string.dont_have_current_videos, "Search \"zzqx\"")
        assertTrue(host.waitUntil { title in screenText() })
        assertTrue(host.foreground is SearchSetupActivity)
    }
}
