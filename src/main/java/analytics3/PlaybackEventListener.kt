package analytics3

import analytics.params.EventParam
import analytics4.AnalyticsEvent
import com.telmerio.android.common.model.content.video.VideoStream

/**
 * Events may carry null keys and null values in onPlaybackProgress; implementations must handle
 * both.
 */
interface PlaybackEventListener {
    fun trackEvent(eventName: String, params: Map<String, String>)

    fun onVideoStarted(videoId: String)

    fun onError(exception: Exception)

    fun onPlaybackStarted(event: AnalyticsEvent)

    fun onPlaybackProgress(event: AnalyticsEvent, params: Map<EventParam?, String?>)

    fun onVideoLoaded(videoStream: VideoStream?, params: HashMap<String?, String?>)

    fun onVideoEnded(videoId: String)

    fun onBufferingStarted(videoId: String)
}
