package com.telmerio.android.tv.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.getAllSemanticsNodes
import analytics3.RecordingFirebaseAnalytics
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
 * From the program's start (the manifest's Application and launcher, through the host): the main screen's menu
 * opens search with its Popular row, typing on the on-screen keyboard shows the stand-in's suggestions, a pick plays its results on the
 * main screen, and the search events reach the analytics SDK; following a source toggles it on the stand-in; a pick
 * without videos shows the "no videos" dialog with the pick's title.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
    qualifiers = "w960dp-h540dp-land-television-xhdpi",
    shadows = [RecordingFirebaseAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"]
)
class SearchJobsTest {
    @get:Rule val run = AppRun()
    private val backend get() = run.backend
    private val screen by lazy { SearchOnHost(run) }

    @Test fun typedQueryShowsSuggestionsAndAPickPlaysOnTheMainScreen() {
        synchronized(RecordingFirebaseAnalytics.events) { RecordingFirebaseAnalytics.events.clear() }
        screen.open()
        // the Popular row: the stand-in's newest videos for the screen's category=search
        assertTrue(run.host.waitUntil { "Storm cleanup begins" in screen.text() })
        assertTrue(backend.requests("v1/playlist").any { it.query["category"] == "search" })
        screen.type("rocket")
        assertTrue(run.host.waitUntil { "Search \"rocket\"" in screen.text() })
        assertEquals("rocket", backend.requests("v1/searchSuggestions").last().query["q"])

        screen.press("Search \"rocket\"")
        assertTrue(run.host.waitUntil { run.host.foreground is NewsnationMainActivity })
        assertEquals("rocket", backend.requests("v1/playlist").last().query["search"])
        assertEquals(PlaylistType.EPHEMERAL, ChannelState.getInstance().getCurrentChannel()?.playlistType)
        // the main screen plays the picked results: their first video becomes the current stream (after its pre-roll)
        assertTrue(run.host.waitUntil { PlaybackState.getInstance().getStreamAtCurrentPosition()?.title == "Rocket launch from the coast" })

        assertTrue(RecordingFirebaseAnalytics.logged("search_view").isNotEmpty())
        assertTrue(RecordingFirebaseAnalytics.logged("search_results_returned").any { it["query"] == "rocket" })
        assertEquals("Search \"rocket\"", RecordingFirebaseAnalytics.logged("search_results_clicked").last()["name"])
    }

    @Test fun followTogglesTheSourceOnTheServer() {
        screen.open()
        screen.focus("Capitol Report")
        assertTrue(run.host.waitUntil { "Follow" in screen.text() })
        screen.press("Follow")
        assertTrue(run.host.waitUntil { backend.requests("v1/follow").isNotEmpty() })
        assertEquals("capitol-report", backend.requests("v1/follow").last().query["source"])

        assertTrue(run.host.waitUntil { "Following" in screen.text() })
        screen.press("Following")
        assertTrue(run.host.waitUntil { backend.requests("v1/unfollow").isNotEmpty() })
        assertEquals("capitol-report", backend.requests("v1/unfollow").last().query["source"])
    }

    @Test fun aPickWithoutVideosShowsTheNoVideosDialogWithItsTitle() {
        screen.open()
        screen.type("zzqx")
        assertTrue(run.host.waitUntil { "Search \"zzqx\"" in screen.text() })
        screen.press("Search \"zzqx\"")
        val title = run.host.app.getString(com.elvivo.newsnation.R.string.dont_have_current_videos, "Search \"zzqx\"")
        assertTrue(run.host.waitUntil { title in screen.text() })
        assertTrue(backend.requests("v1/playlist").any { it.query["search"] == "zzqx" })
        assertTrue(run.host.foreground is SearchSetupActivity)
    }
}

/** The search screen as the remote reaches it, on the host of [run]: its Compose nodes, keys and keyboard. */
internal class SearchOnHost(private val run: AppRun) {
    private val host get() = run.host

    /**
     * The merged semantics nodes of the foreground activity's Compose views, without the lazy lists' deactivated
     * (reusable) items, which still hang in the tree after the search replaces its sections.
     */
    private fun nodes(v: View = host.foreground!!.window.decorView): List<SemanticsNode> {
        if (!v.isShown) return emptyList()
        val found = mutableListOf<SemanticsNode>()
        if (v is ViewRootForTest) found += v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true, skipDeactivatedNodes = true)
        if (v is ViewGroup) for (i in 0 until v.childCount) found += nodes(v.getChildAt(i))
        return found
    }

    fun text() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The first node showing [label] (text or content description) that takes [action]. */
    private fun <T : Function<Boolean>> action(label: String, action: SemanticsPropertyKey<AccessibilityAction<T>>) =
        nodes().firstOrNull { n ->
            (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true ||
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true) &&
                n.config.getOrNull(action) != null
        }?.config?.get(action)?.action ?: error("no \"$label\" on ${host.foreground?.javaClass?.simpleName}: ${text()}")

    /** The centre key on the node showing [label]: its click. */
    fun press(label: String) {
        action(label, SemanticsActions.OnClick).invoke()
        host.waitFor(100)
    }

    /** Moves the focus to the node showing [label], as the remote's arrows do. */
    fun focus(label: String) {
        action(label, SemanticsActions.RequestFocus).invoke()
        host.waitFor(100)
    }

    /** From the program's start: the main screen plays, its menu's search entry opens search with its suggestions. */
    fun open() {
        host.launch()
        assertTrue(host.waitUntil(30) { (PlaybackState.getInstance().attachedPlayer?.getPosition() ?: 0L) > 0L })
        press("Rounded Button Search")
        assertTrue(host.waitUntil { host.foreground is SearchSetupActivity && "Trending topics" in text() })
        // the screen loads its suggestions more than once as it opens: a load answered late would replace a search's
        // results, so the keys wait until all are answered
        assertTrue(host.waitUntil { run.backend.answering("v1/searchSuggestions") + run.backend.answering("v1/playlist") == 0 })
        host.waitFor(200)
    }

    /** Each letter pressed on the on-screen keyboard. */
    fun type(text: String) = text.forEach { press(it.toString()) }
}
