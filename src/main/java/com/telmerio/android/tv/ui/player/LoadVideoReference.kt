/*
 * Function object that passes its two flags unchanged and in the same order to the fragment's
 * loadVideo on each call.
 */
package com.telmerio.android.tv.ui.player

internal class LoadVideoReference(private val fragment: HSTvVideoPlayerFragment) : (Boolean, Boolean) -> Unit {
    override fun invoke(isUpdatingStream: Boolean, createCastMediaSource: Boolean) {
        fragment.loadVideo(isUpdatingStream, createCastMediaSource)
    }
}
