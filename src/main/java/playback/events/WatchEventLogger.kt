/*
 * Sends each watch event to at most one reporting path, choosing in priority order from the
 * selected playlist and playback state.
 */
package playback.events

import android.util.Log
import app.playback2.ChannelState
import app.playback2.PlaybackState

class WatchEventLogger(
    private val trackAdSwitchedEventUseCase: TrackAdSwitchedEvent,
    private val trackVideoSwitchedEventUseCase: TrackVideoSwitchedEvent,
    private val logPlaylistIdNullBeforeWatchEventUseCase: LogPlaylistIdNullBeforeWatchEvent,
    private val logAnalyticsVideoSwitchedEventUseCase: LogAnalyticsVideoSwitchedEvent,
    private val playbackRepository: PlaybackState,
    private val channelsRepository: ChannelState,
) {
    private fun logDebug(message: String) {
        Log.d("LogWatchEvent", message)
    }

    private fun logAdWatchEvent() {
        logDebug("logAdWatchEvent()")
        trackAdSwitchedEventUseCase.track()
    }

    /**
     * The video path always runs the listener tracking first and then the analytics event.
     */
    private fun logVideoWatchEvent() {
        logDebug("logVideoWatchEvent()")
        trackVideoSwitchedEventUseCase.track()
        logAnalyticsVideoSwitchedEventUseCase.execute()
    }

    /**
     * A missing playlist id is reported on its own and suppresses ad and video tracking. An ad
     * comes before video, and if there is no stream at the current position nothing is sent.
     */
    fun onWatchEvent() {
        if (channelsRepository.getSelectedPlaylistId().value == null) {
            logDebug("logPlaylistIdNullBeforeWatchEvent")
            logPlaylistIdNullBeforeWatchEventUseCase.execute()
        } else if (playbackRepository.hasAd()) {
            logAdWatchEvent()
        } else if (playbackRepository.getStreamAtCurrentPosition() != null) {
            logVideoWatchEvent()
        }
    }

    companion object
}
