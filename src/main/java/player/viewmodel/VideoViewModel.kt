/*
 * Coordinates playback of the current stream and of ads for the UI by delegating to the injected
 * use cases, and exposes a VideoUiState flow. playVideo runs a fixed sequence: the preCache call,
 * then prepare-and-play with a first-frame callback that sets hasRenderedFirstFrame, then a
 * viewModelScope launch that passes the current channel's previous and next videos on, then video
 * volume normalization. playAd plays the ad first. Only when the playback state then holds an ad
 * does it normalize that ad's volume and launch the next-ad prefetch. pause and resume go through
 * hsPlayer, which throws when no player is attached.
 */
package player.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.video.HSStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player3.VideoPlayer
import app.playback2.ChannelState
import app.playback2.PlaybackState
import app.playback.usecase.AdPreCacher
import app.playback.usecase.PlayAdUseCase
import app.playback.usecase.PrepareAdjacentUseCase
import app.playback.usecase.PreCacheUseCase
import app.playback.usecase.UpdatePlayerStateUseCase
import volume.NormalizeVolumeUseCase

class VideoViewModel(
    private val stopCachingUseCase: PreCacheUseCase,
    private val prepareCurrentStreamAndPlayUseCase: UpdatePlayerStateUseCase,
    private val precacheStreamsUseCase: PrepareAdjacentUseCase,
    private val playAdUseCase: PlayAdUseCase,
    private val normalizeVolumeUseCase: NormalizeVolumeUseCase,
    private val playbackRepository: PlaybackState,
    private val channelsRepository: ChannelState,
    private val prefetchNextAdUseCase: AdPreCacher
) : ViewModel() {

    private val _uiState = MutableStateFlow(VideoUiState())

    /**
     * Read afresh from the playback state on each access and never cached, so pause and resume
     * throw a plain Exception whenever no player is attached at that moment.
     */
    val hsPlayer: VideoPlayer
        get() = playbackRepository.attachedPlayer ?: throw Exception("Null hsPlayer")

    val uiState: StateFlow<VideoUiState> = _uiState.asStateFlow()

    fun uiState(): StateFlow<VideoUiState> = uiState

    /**
     * The player the video overlay hands its surface to; null while none is attached.
     */
    fun overlayData(): VideoPlayer? = playbackRepository.attachedPlayer

    fun pause() {
        hsPlayer.pause()
    }

    fun resume() {
        hsPlayer.play()
    }

    fun playAd() {
        Log.d("VideoViewModel", "playAd")
        playAdUseCase()

        // The ad is read only after playAdUseCase has run. If the flow holds null, both volume
        // normalization and the prefetch are skipped.
        val ad = playbackRepository.adStateFlow.value ?: return

        normalizeVolumeUseCase.normalizeAdVolume(ad)

        viewModelScope.launch {
            prefetchNextAdUseCase.prefetchNextAd()
        }
    }

    fun playVideo(shouldPlay: Boolean) {
        Log.d("VideoViewModel", "playVideo")

        startPlayback(shouldPlay)
        normalizeVolumeUseCase.normalizeVideoVolume()
    }

    /**
     * Order matters: the preCache call comes before preparing the current stream, and adjacent
     * streams are handed on only afterwards, from a coroutine.
     */
    private fun startPlayback(shouldPlay: Boolean) {
        stopCaching()
        prepareAndPlay(shouldPlay)
        precacheAdjacentStreams()
    }

    private fun prepareAndPlay(shouldPlay: Boolean) {
        // Reset before preparing, so the UI treats the new stream as not yet rendered until
        // onFirstFrame fires; otherwise a true left over from the previous stream would carry
        // over.
        setHasRenderedFirstFrame(false)
        prepareCurrentStreamAndPlayUseCase(
            autoPlay = shouldPlay,
            onFirstFrame = {
                setHasRenderedFirstFrame(true)
            }
        )
    }

    private fun precacheAdjacentStreams() {
        viewModelScope.launch {
            // Both neighbours are looked up when the coroutine runs, not when playVideo was
            // called. With no current channel, both arguments are null.
            precacheStreamsUseCase(getPrevStream(), getNextStream())
        }
    }

    private fun stopCaching() {
        stopCachingUseCase.preCache()
    }

    fun setAspectRatio(aspectRatio: Float) {
        _uiState.update { it.copy(aspectRatio = aspectRatio) }
    }

    /**
     * update retries its copy until the compare-and-set succeeds, so a concurrent aspect-ratio
     * write and a first-frame write do not overwrite each other's field.
     */
    private fun setHasRenderedFirstFrame(value: Boolean) {
        _uiState.update { it.copy(hasRenderedFirstFrame = value) }
    }

    private fun getCurrentChannel(): Channel? = channelsRepository.getCurrentChannel()

    private fun getNextStream(): HSStream? = getCurrentChannel()?.nextVideo

    private fun getPrevStream(): HSStream? = getCurrentChannel()?.prevVideo

    companion object {
        const val MAX_CACHED_STREAMS = 8
    }
}
