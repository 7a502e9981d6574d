package metrics

import analytics3.AnalyticsTracker

/**
 * Media-controller button events (rewind, fast forward, play, pause) sent through AnalyticsTracker,
 * each with the controller it came from and, for seeks, how the key was pressed.
 */
class MediaControllerAnalytics(private val controller: String) {
    fun trackRewind(source: String) {
        track("Rewind", source)
    }

    fun trackFastForward(source: String) {
        track("Fast Forward", source)
    }

    fun trackPlay() {
        track("Play", null)
    }

    fun trackPause() {
        track("Pause", null)
    }

    private fun track(eventName: String, source: String?) {
        val params = HashMap<String, String>()
        params["controller"] = controller
        if (source != null) {
            params["source"] = source
        }
        AnalyticsTracker.getInstance().trackEvent(eventName, params)
    }
}
