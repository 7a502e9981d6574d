/*
 * ModelController is a singleton that reads its channels from the ChannelState singleton. That is
 * why the test resets ChannelState before feeding it sections. The headline test works on the
 * onboarding list that ModelController holds.
 */
package com.telmerio.android.common.model.content

import app.playback2.ChannelState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The channel the app plays, picked among the user's channels, and the headline marks. */
@RunWith(RobolectricTestRunner::class)
class ModelControllerTest {
    private val model = ModelController.getInstance()

    private fun section(vararg categories: String) = ChannelSection().apply {
        // Each channel uses its category for its first three arguments and gets the playlist id
        // "pl-<category>".
        hsChannels = ArrayList(categories.map { Channel(it, it, it, true).apply { playlistId = "pl-$it" } })
    }

    @Test fun selectsAmongTheUsersChannels() {
        val channels = ChannelState.getInstance()
        // Both are singletons, so state left by an earlier test must be cleared first.
        channels.reset()
        channels.setChannelSections(arrayListOf())
        assertNull(model.currentChannel)

        // The user channels run news, politics, live, section by section, so the selection starts
        // at index 0.
        channels.setChannelSections(arrayListOf(section("news", "politics"), section("live")))
        assertEquals("news", model.currentChannel.serverCategory)
        // Index 2 of those three channels is live.
        channels.onPlaylistUpdated(2)
        assertEquals("live", model.currentChannel.serverCategory)
        assertSame(channels.getUserChannels()[1], model.getChannelAtPosition(1))
        // With three channels, position 7 is out of range and still gives live, the last one.
        assertEquals("live", model.getChannelAtPosition(7).serverCategory)
    }

    @Test fun marksTheHeadlineChannelsAmongTheOnboardingOnes() {
        model.setOnboardingChannels(section("news", "politics", "live").hsChannels)
        model.setHeadlineChannels(listOf("politics", "live"))
        val marked = model.onboardingChannelList.filter { it.isHeadlineChannel && it.isFavorited }
        assertEquals(listOf("politics", "live"), marked.map { it.serverCategory })

        // This clears both the headline and the favorite marks.
        model.unFavoriteAllChannels()
        assertFalse(model.onboardingChannelList.any { it.isHeadlineChannel || it.isFavorited })
    }
}
