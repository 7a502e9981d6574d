/*
 * Ends playback by notifying the repository's listener, if set, then, unless the repository
 * reports an ad, sets its current stream from the current position.
 */
package playback.control

import ads.tracking.StreamEventListener
import app.playback2.PlaybackState

class PlaybackCompletionHandler(private val playbackRepository: PlaybackState) {
    /**
     * The getter reads the repository on every access and never caches a listener.
     */
    private val currentSession: StreamEventListener?
        get() = playbackRepository.eventListener

    fun finishPlayback() {
        currentSession?.onError("complete")
        if (!playbackRepository.hasAd()) {
            playbackRepository.currentStream = playbackRepository.getStreamAtCurrentPosition()
        }
    }
}
