/*
 * Function object that forwards each call to the fragment's loadAd, with no arguments.
 */
package com.telmerio.android.tv.ui.player

internal class LoadAdReference(private val fragment: HSTvVideoPlayerFragment) : () -> Unit {
    override fun invoke() {
        fragment.loadAd()
    }
}
