/*
 * Runs the search screen. SearchScreen draws the view model's UI state and voice-input state, and
 * sends typing, follow, result and video clicks, dialog dismissal and voice start/stop back to the
 * view model. While the activity is started, it collects the playlist state. Each video pick or
 * search-result pick is logged as a search playback, and then the activity finishes.
 * onViewAppeared runs only on a fresh start.
 */
package com.telmerio.android.tv.ui.search.main

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.elvivo.newsnation.R
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch

/**
 * Hosts the search screen. A pick opens its playlist as the selected channel, and the activity
 * finishes so the main screen below plays it.
 */
class SearchSetupActivity : HiltSearchActivity() {

    private val viewModel: SearchViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val state by viewModel.uiState.collectAsState()
            val voice by viewModel.voiceResults.collectAsState()
            SearchScreen(
                isChipMode = viewModel.isTvDevice,
                isPopular = state.isMainScreen,
                isLoading = state.isLoading,
                showSideMenu = false,
                onSearchTextChange = viewModel::onSearchTextChange,
                onFollowActionClicked = viewModel::followResult,
                searchResults = state.searchSectionsList,
                onSearchResultClicked = viewModel::onSearchResultClicked,
                onVideoClicked = viewModel::onVideoClicked,
                currentStreamURL = state.currentStreamURL.orEmpty(),
                playlist = state.playlist?.streams.orEmpty().toPersistentList(),
                showNoVideosDialog = state.showNoVideosDialog,
                noVideosDialogDismissed = viewModel::resetUiState,
                startListening = viewModel::startVoiceInput,
                stopListening = viewModel::stopVoiceInput,
                isListening = voice.isRecording,
                spokenText = voice.spokenText
            )
        }
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and begins again when it starts.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A result pick is logged with no video and is never marked popular; a video pick
                // carries its own popular flag and stream.
                viewModel.getPlaylistState().collect { playlistState ->
                    when (playlistState) {
                        is SearchViewModel.PlaylistState.Video -> viewModel.logVideoPlayback(
                            playlistState.isPopular, playlistState.videoStream, playlistState.playlist, getString(R.string.search)
                        )
                        is SearchViewModel.PlaylistState.SearchResult -> viewModel.logVideoPlayback(
                            false, null, playlistState.playlist, getString(R.string.search)
                        )
                    }
                    // Every emission ends the screen once it has been logged, whichever kind of
                    // pick it was.
                    finish()
                }
            }
        }
        // On recreation the view model survives, so onViewAppeared is not repeated for the same
        // screen.
        if (savedInstanceState == null) {
            viewModel.onViewAppeared()
        }
    }
}
