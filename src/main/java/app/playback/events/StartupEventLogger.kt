/*
 * Sends a first-video-started analytics event with the current stream and a map of startup time,
 * entry point, readiness, ad flag and playback position.
 */
package app.playback.events

import analytics.params.EventParam.PARAM1
import analytics.params.EventParam.PARAM2
import analytics.params.EventParam.PARAM3
import analytics.params.EventParam.START_CONTEXT
import analytics3.AnalyticsTracker
import app.playback2.PlaybackState
import com.telmerio.android.common.model.content.video.VideoStream

class StartupEventLogger(
    private val playbackRepository: PlaybackState,
) {

    fun logStartupEvent() {
        // Each value passes through a string template, so a missing stream yields the text null
        // for startup time rather than leaving the key out.
        val mapParams = hashMapOf(
            "" to "${currentStream()?.startupTime}",
            START_CONTEXT.label to playbackRepository.entryPoint,
            PARAM1.label to "${playbackRepository.ready}",
            PARAM2.label to "${playbackRepository.adEnabled}",
            PARAM3.label to "${playbackRepository.positionMs}",
        )
        AnalyticsTracker.getInstance().logFirstVideoStarted(currentStream(), mapParams)
    }

    private fun currentStream(): VideoStream? = playbackRepository.getStreamAtCurrentPosition()
}
