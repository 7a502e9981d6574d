/*
 * Stores the given reason as the playback session id, but leaves it untouched while an ad is
 * present.
 */
package app.playback.usecase

import app.playback2.PlaybackState

class SetVideoEndContextUseCase(
    private val playbackRepository: PlaybackState,
) {
    fun setVideoEndContext(reason: String?) {
        if (playbackRepository.hasAd()) {
            return
        }
        playbackRepository.sessionId = reason
    }
}
