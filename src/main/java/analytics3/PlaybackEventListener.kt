package analytics3

import analytics.params.EventParam
import analytics4.AnalyticsEvent
import com.telmerio.android.common.model.content.video.VideoStream

/**
 * Events may carry null keys and null values in trackEvent's params; implementations must handle
 * both.
 */
interface PlaybackEventListener {
    fun trackEvent(eventName: String, params: Map<String, String>)

    fun setUserId(userId: String)

    fun onError(exception: Exception)

    fun trackEvent(event: AnalyticsEvent)

    fun trackEvent(event: AnalyticsEvent, params: Map<EventParam?, String?>)

    fun onVideoLoaded(videoStream: VideoStream?, params: HashMap<String?, String?>)

    fun trackEvent(eventName: String)

    fun setAbTestFlag(abTestFlag: String)
}
