/*
 * Moves shared playback state to a new stream. It records the end context and routes the reason to
 * a watch event or an entry-point change. It makes the stream and channel current when both are
 * given, then stores the watched time and resets ad state.
 */
package app.playback.usecase

import android.util.Log
import analytics3.PlaybackEventListener
import app.media.formatTitle
import app.playback2.ChannelState
import app.playback2.PlaybackState
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.video.VideoStream
import device.AppContext
import playback.events.WatchEventLogger

class UpdatePlaybackUseCase(
    private val setVideoEndContextUseCase: SetVideoEndContextUseCase,
    private val logWatchEventUseCase: WatchEventLogger,
    private val setCurrentPlayingVideoAndChannelUseCase: SetCurrentPlayingVideoAndChannelUseCase,
    private val playbackRepository: PlaybackState,
    private val channelsRepository: ChannelState,
    private val analytics: PlaybackEventListener,
) {

    fun updatePlayback(stream: VideoStream?, watchedTimeMs: Long, reason: String?, channel: Channel?) {
        val streamName = stream?.let { formatTitle(it) }
        val url = stream?.streamUrl
        logDebug("Updating playback to: $streamName, $url")

        setVideoEndContextUseCase.setVideoEndContext(reason)

        // For example, "player error autoplay" sets entryPoint to "autoplay" here and is skipped
        // below, so that value is kept. "launch" logs nothing and becomes the entryPoint. null
        // logs a watch event and leaves an empty entryPoint.
        handleReason(reason)

        if (reason != "player error autoplay") {
            playbackRepository.entryPoint = reason.orEmpty()
        }

        // The context is cleared before clearAd runs, so an ad that is still present blocks this
        // clearing just as it blocked the earlier write.
        setVideoEndContextUseCase.setVideoEndContext("")

        if (channel?.playlistId == null) {
            analytics.trackEvent("playlistId null play video")
        }

        if (stream != null && channel != null) {
            setCurrentPlayingVideoAndChannelUseCase.update(stream, channel)
        }


        playbackRepository.streamWatchedTimeMs = watchedTimeMs
        playbackRepository.clearAd()
        playbackRepository.adWatchedTimeMs = 0L
    }

    private fun handleReason(reason: String?) {
        when (reason) {
            "player error autoplay" -> {
                playbackRepository.entryPoint = "autoplay"
            }

            "launch" -> {
                // no op
            }

            else -> {
                logWatchEventUseCase.onWatchEvent()
            }
        }
    }


    private fun logDebug(s: String) {
        if (AppContext.isDebug()) {
            Log.d(TAG, s)
        }
    }

    companion object {
        private const val TAG = "UpdatePlaybackUseCase"
    }

}
