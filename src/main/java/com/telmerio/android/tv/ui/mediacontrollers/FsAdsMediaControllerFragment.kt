/*
 * Adjusts focus for the full-screen ad controller. It hides the skip button after base setup, and
 * on resume focuses play/pause when nothing else holds focus. On show it focuses play/pause and
 * restarts the hide timer, and on hide it hands focus to focusIdleButton.
 */
package com.telmerio.android.tv.ui.mediacontrollers

import android.os.Bundle
import android.view.View

class FsAdsMediaControllerFragment : HiltMediaControllerBase() {

    private fun focusPlayPauseIfVisible() {
        if (binding.btnPlayPause.visibility == View.VISIBLE) {
            binding.btnPlayPause.requestFocus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnSkipAd.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Takes focus only when neither this view nor the player control already holds it, so
        // existing focus is not moved.
        if (!requireView().hasFocus() && !hasPlayerFocus()) {
            focusPlayPauseIfVisible()
        }
    }

    override fun setBuffering(buffer: Boolean) {
        if (buffer) {
            setControlsVisibility(View.VISIBLE)
            focusPlayPauseIfVisible()
            cancelHideTimer()
            startHideTimer()
        } else {
            setControlsVisibility(View.GONE)
            focusIdleButton()
        }
    }
}
