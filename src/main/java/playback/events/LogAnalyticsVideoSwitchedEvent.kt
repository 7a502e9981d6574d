/*
 * Reports a loaded-video analytics event. It collects entry point, session id, app mode,
 * visibility, readiness, ad flag and position into a map, then passes it with the stream at the
 * current position to onVideoLoaded.
 */
package playback.events

import analytics.params.EventParam
import analytics3.PlaybackEventListener
import app.playback2.ForegroundState
import app.playback2.PlaybackState

class LogAnalyticsVideoSwitchedEvent(
    private val playbackRepository: PlaybackState,
    private val appStateRepository: ForegroundState,
    private val analytics: PlaybackEventListener,
) {
    fun execute() {
        // Keys and values are nullable, so null session or entry values are passed through
        // unchanged; booleans and the position are turned into strings.
        val data = hashMapOf<String?, String?>().apply {
            put(EventParam.START_CONTEXT.label, playbackRepository.entryPoint)
            put("End Context", playbackRepository.sessionId)
            put("App mode", appStateRepository.mode2)
            put("fullscreen", appStateRepository.isVisible.toString())
            put(EventParam.PARAM1.label, playbackRepository.ready.toString())
            put(EventParam.PARAM2.label, playbackRepository.adEnabled.toString())
            put(EventParam.PARAM3.label, playbackRepository.positionMs.toString())
        }
        val stream = playbackRepository.getStreamAtCurrentPosition()
        analytics.onVideoLoaded(stream, data)
    }
}
