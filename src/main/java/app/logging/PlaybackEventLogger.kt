package app.logging

class PlaybackEventLogger : w4.a_2() {

    override fun D0(msg: String) {
        // D0 messages go in at debug level under one fixed tag.
        AppLogger.debug("ExoPlayerAnalytics", msg)
    }

    override fun G0(msg: String) {
        // G0 messages go in at error level under the same tag.
        AppLogger.error("ExoPlayerAnalytics", msg)
    }

    companion object
}
