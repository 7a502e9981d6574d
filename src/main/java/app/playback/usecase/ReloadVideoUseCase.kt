/*
 * Reloads playback and chooses between ad and content. For a new playback, it first releases the
 * attached player, runs StartPlaybackUseCase and clears the analytics event. It then calls loadAd
 * if the state holds an ad, or loadVideo otherwise.
 */
package app.playback.usecase

import android.util.Log
import app.playback2.PlaybackState

class ReloadVideoUseCase(
    private val increasePlaybackIdUseCase: StartPlaybackUseCase,
    private val playbackRepository: PlaybackState
) {
    private val analytics
        get() = playbackRepository.eventListener

    /**
     * True whenever the playback state holds an ad.
     */
    private val isPlaybackActive
        get() = playbackRepository.hasAd()

    operator fun invoke(
        autoPlay: Boolean,
        isNewPlayback: Boolean,
        loadAd: () -> Unit,
        loadVideo: (Boolean, Boolean) -> Unit
    ) {
        Log.d(
            "ReloadVideoUseCase",
            "Reload video, autoPlay $autoPlay, isNewPlayback $isNewPlayback"
        )

        if (isNewPlayback) {
            playbackRepository.attachedPlayer?.release()
            increasePlaybackIdUseCase()
            analytics?.onEvent(null)
        }

        if (isPlaybackActive) {
            loadAd()
        } else {
            loadVideo(autoPlay, isNewPlayback)
        }
    }
}
