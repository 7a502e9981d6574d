/*
 * Restarts the fragment's playback on every emission, whatever integer value arrives.
 */
package com.telmerio.android.tv.ui.player

import kotlinx.coroutines.flow.FlowCollector

internal class ResumeCollector(private val fragment: HSTvVideoPlayerFragment) : FlowCollector<Int>{
    override suspend fun emit(value: Int) {
        fragment.restartPlayback()
    }
}
