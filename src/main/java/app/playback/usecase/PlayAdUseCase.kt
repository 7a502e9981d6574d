/*
 * Starts the stored ad on the attached player with autoplay on, resuming from the recorded ad
 * watch time; it does nothing when either the ad or the player is missing.
 */
package app.playback.usecase

import android.util.Log
import app.playback2.PlaybackState

class PlayAdUseCase(
    private val playbackRepository: PlaybackState
) {
    operator fun invoke() {
        Log.d("PlayAdUseCase", "Starting to play Ad")

        val ad = playbackRepository.adStateFlow.value
        val player = playbackRepository.attachedPlayer

        if(ad == null || player == null) {
            Log.d("PlayAdUseCase", "playbackRepository.ad.value is null :(")
            return
        }

        player.open(ad, true, playbackRepository.adWatchedTimeMs)
    }
}
