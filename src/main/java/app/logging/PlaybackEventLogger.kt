package app.logging

import androidx.media3.exoplayer.util.EventLogger

class PlaybackEventLogger : EventLogger() {

    override fun logd(msg: String) {
        // logd messages go in at debug level under one fixed tag.
        AppLogger.debug("ExoPlayerAnalytics", msg)
    }

    override fun loge(msg: String) {
        // loge messages go in at error level under the same tag.
        AppLogger.error("ExoPlayerAnalytics", msg)
    }

    companion object
}
