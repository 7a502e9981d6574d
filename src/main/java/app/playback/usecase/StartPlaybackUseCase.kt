/*
 * Advances the stream index for a new playback, except while an ad is held in the playback state.
 */
package app.playback.usecase

import app.playback2.PlaybackState

class StartPlaybackUseCase(
    private val playbackRepository: PlaybackState
) {
    operator fun invoke() {
        if(playbackRepository.hasAd()) return
        playbackRepository.incrementStreamIndex()
    }
}
