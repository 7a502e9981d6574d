/*
 * Composable that draws the player overlay on the fragment's video pager and recomposes as the
 * view model's UI state changes.
 */
package com.telmerio.android.tv.ui.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import overlay.PlayerOverlay

internal class VideoPagerContent(private val fragment: HSTvVideoPlayerFragment) {
    @Composable
    operator fun invoke() {
        val viewModel = HSTvVideoPlayerFragment.viewModelOf(fragment)
        // collectAsState subscribes this composable, so a new aspect ratio triggers recomposition.
        val uiState = viewModel.uiState().collectAsState().value
        val binding = HSTvVideoPlayerFragment.bindingOf(fragment)
        PlayerOverlay(binding.videoPager, viewModel.overlayData(), uiState.aspectRatio)
    }
}
