/*
 * Models one advertisement as a playable stream, so the player can handle it like other content.
 * It reports itself as a VOD stream of the AD content type with a fixed "Advertisement" title and
 * author and no icon. Durations are kept in seconds and converted to milliseconds for the player.
 * The video source comes from mediaFiles for the current quality, or is null when no media files
 * are set.
 */
package com.telmerio.android.common.model.ads

import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoSource

class Ad : HSStream() {

    var id: String? = null
    /**
     * Duration is in seconds: each millisecond value is derived by multiplying it by 1000.
     */
    var duration = 0.0
    var clickUrl: String? = null
    var mediaFiles: MediaFiles? = null
    var skipTimer: Int? = null
    var events: Events? = null

    // Clamped to the range [0, duration in ms]
    override var watchedTimeMs: Long = 0
        set(watchedTimeMs) {
            field = watchedTimeMs
            if (field < 0) {
                field = 0
            }

            // For example, with a duration of 15.0 the cap is 15000, so setting 20000 stores 15000
            // and setting -5 stores 0.
            if (field >= duration * 1000) {
                field = (duration * 1000).toLong()
            }
        }
    override var defaultVolume = 0

    override val streamType: Int
        get() = HSStream.VOD

    override val contentType: Int
        get() = HSStream.AD

    override val durationMs: Long
        get() = (duration * 1000).toLong()

    override val playableTitle: String
        get() = "Advertisement"

    override val playableAuthor: String
        get() = "Advertisement"

    override val playableIconImage: String?
        get() = null

    override val defaultVideoSource: VideoSource?
        get() = getVideoSourceForQuality(HSStream.VideoQuality.getQuality())

    override fun getVideoSourceForQuality(quality: String): VideoSource? {
        return if (mediaFiles != null) {
            mediaFiles!!.getVideoSource(quality, false)
        } else null
    }
}
