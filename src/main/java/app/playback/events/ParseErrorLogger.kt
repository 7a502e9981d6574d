/*
 * Reports a stream parse failure as an error event posted to the backend, and for video streams
 * also as an analytics event. logParseError fills the event from its arguments, the selected
 * playlist and the watch progress of a stream, then branches on the stream type to set the action.
 * Anything that is neither a video stream nor an ad is logged to logcat and dropped without
 * posting.
 */
package app.playback.events

import analytics3.AnalyticsTracker
import android.util.Log
import app.api2.ApiClient
import app.playback2.ChannelState
import app.playback2.PlaybackState
import callback.BaseResultCallback
import com.telmerio.android.common.model.ads.Ad
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoStream

class ParseErrorLogger(
    private val channelsRepository: ChannelState = ChannelState.getInstance(),
    private val playbackRepository: PlaybackState = PlaybackState.getInstance(),
) {

    private fun logMessage(message: String) {
        // Intentionally a no-op.
    }

    fun logParseError(
        hsStream: HSStream?,
        videoUrl: String?,
        responseCode: Int,
        playlistId: String? = null,
    ) {
        val info = VideoStream().VideoInfo()
        info.eventType = "error"
        // An explicit playlistId wins; otherwise the currently selected playlist id is used.
        info.playlistId = playlistId ?: channelsRepository.getSelectedPlaylistId().value
        info.param1 = responseCode.toString()
        if (videoUrl != null) {
            info.param2 = videoUrl
        }
        // For an ad, watch time and stream URL come from the stream at the current playback
        // position, not from the ad itself; 90500 ms watched becomes 90.5 seconds.
        val stream = if (hsStream is VideoStream)
            hsStream else playbackRepository.getStreamAtCurrentPosition()
        stream?.let {
            info.secondsWatched = it.watchedTimeMs / 1000.0
            info.streamUrl = it.streamUrl
        }

        if (hsStream is VideoStream) {
            info.action = "PARSE_ERROR"
            logMessage(PE_MESSAGE)
            reportParseError(responseCode, hsStream.streamUrl)
        } else if (hsStream is Ad) {
            info.action = "AD_PARSE_ERROR"
            logMessage(AD_PE_MESSAGE)
            info.param4 =
                hsStream.mediaFiles?.getVideoSource(HSStream.VideoQuality.getQuality(), false)?.url
        } else {
            Log.e(
                "LogParseErrorEvent",
                "hsStream is not a valid VideoStream nor Ad: $hsStream"
            )
            return
        }
        // The post is enqueued asynchronously with a callback that overrides nothing, so this
        // method returns before the request completes.
        ApiClient.getInstance().getService().postEvent(info)
            .enqueue(object : BaseResultCallback<Void>() {})

    }

    private fun reportParseError(code: Int, url: String) {
        val eventParams: MutableMap<String, String> = HashMap()
        eventParams["Code"] = code.toString()
        eventParams["URL"] = url
        AnalyticsTracker.getInstance().trackEvent("Video Parse Error", eventParams)
    }

    companion object {
        const val PE_MESSAGE = "Reporting PARSE_ERROR"
        const val AD_PE_MESSAGE = "Reporting AD_PARSE_ERROR"
    }
}
