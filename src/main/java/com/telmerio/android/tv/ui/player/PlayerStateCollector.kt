/*
 * On each state emission, switches back to the content source if the player has a current stream
 * but is not ready.
 */
package com.telmerio.android.tv.ui.player

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerStateCollector(private val fragment: HSTvVideoPlayerFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // The emitted value is ignored, and only the player's live state decides.
        if(!fragment.player().isReady() && fragment.player().currentStream() != null)
            fragment.switchSource(fragment.contentSource())
    }
}
