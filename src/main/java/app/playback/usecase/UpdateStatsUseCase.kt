/*
 * Keeps analytics bound to the stream at the current position and can clear that stream's stats.
 */
package app.playback.usecase

import app.playback2.PlaybackState

class UpdateStatsUseCase(
    private val playbackRepository: PlaybackState
) {

    private val analytics
        get() = playbackRepository.eventListener

    private val currentStream
        get() = playbackRepository.getStreamAtCurrentPosition()

    operator fun invoke(clearStats: Boolean) {
        // Compared by identity; when the events differ, analytics is switched to them and reset,
        // so an unchanged stream keeps its counters.
        if (analytics?.pendingEvent !== currentStream?.events) {
            analytics?.onEvent(currentStream?.events)
            analytics?.onReset()
        }

        if (clearStats && currentStream != null) {
            currentStream?.clearStats()
        }
    }
}
