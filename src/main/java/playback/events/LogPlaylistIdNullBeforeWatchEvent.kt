/*
 * Sends a fixed-named event with the session id and app mode, and a null session id is sent as an
 * empty string.
 */
package playback.events

import analytics3.PlaybackEventListener
import app.playback2.ForegroundState
import app.playback2.PlaybackState

class LogPlaylistIdNullBeforeWatchEvent(
    private val playbackRepository: PlaybackState,
    private val appStateRepository: ForegroundState,
    private val analytics: PlaybackEventListener,
) {
    fun execute() {
        val data = hashMapOf<String, String>().apply {
            put("End Context", playbackRepository.sessionId.orEmpty())
            put("App mode", appStateRepository.mode2)
        }
        analytics.trackEvent("playlistId null before videoWatch", data)
    }
}
