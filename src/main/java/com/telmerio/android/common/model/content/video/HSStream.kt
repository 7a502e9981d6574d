package com.telmerio.android.common.model.content.video

import com.google.gson.annotations.SerializedName

/**
 * Anything the player can open: a content video (VideoStream) or an ad (Ad). Subclasses hold the
 * data; the nested types are the parts both share in their JSON (media files, tracking events).
 */
abstract class HSStream {

    abstract var watchedTimeMs: Long
    abstract var defaultVolume: Int

    /** VOD or LIVE */
    abstract val streamType: Int

    /** CONTENT or AD */
    abstract val contentType: Int
    abstract val durationMs: Long
    abstract val playableTitle: String
    abstract val playableAuthor: String
    abstract val playableIconImage: String?
    abstract val defaultVideoSource: VideoSource?

    abstract fun getVideoSourceForQuality(quality: String): VideoSource?

    companion object {
        const val VOD = 0
        const val LIVE = 1

        const val CONTENT = 0
        const val AD = 1

        /** A position or time that is not known. */
        const val INVALID_TIME = -1L
    }

    /**
     * The quality chosen in the settings: one of the MediaFiles keys below, hd720 until changed.
     */
    object VideoQuality {
        const val HD720 = "hd720"

        @Volatile
        private var quality = HD720

        @JvmStatic
        fun getQuality(): String = quality

        @JvmStatic
        fun setQuality(quality: String) {
            this.quality = quality
        }
    }

    /** The renditions of one stream, each a URL and its type (mp4, m3u8 ...). */
    class MediaFiles {
        var adaptive: VideoSource? = null
        var hd1080: VideoSource? = null
        var hd720: VideoSource? = null
        var large: VideoSource? = null
        var medium: VideoSource? = null
        var small: VideoSource? = null
        var hlsAudio: VideoSource? = null

        /**
         * The source for [quality] when the stream has it; otherwise the nearest lower quality,
         * then the nearest higher one (adaptive counts as the highest). [audioOnly] asks for the
         * audio-only rendition, when there is one. Null when the stream has no source at all.
         */
        fun getVideoSource(quality: String, audioOnly: Boolean): VideoSource? {
            if (audioOnly && hlsAudio != null) return hlsAudio
            val byQuality = listOf(adaptive, hd1080, hd720, large, medium, small)
            val wanted = QUALITIES.indexOf(quality).takeIf { it >= 0 } ?: QUALITIES.indexOf(VideoQuality.HD720)
            return byQuality.drop(wanted).firstOrNull { it != null }
                ?: byQuality.take(wanted).lastOrNull { it != null }
        }

        private companion object {
            val QUALITIES = listOf("adaptive", "hd1080", "hd720", "large", "medium", "small")
        }
    }

    /**
     * Tracking URLs of a stream: lists fired on player events (by the event's JSON name), time
     * events fired once at a position, and heartbeats fired repeatedly.
     */
    class Events {
        var timeEvents: List<TimeEvent>? = emptyList()
        var heartbeats: List<Heartbeat>? = emptyList()
        var pause: List<String>? = null
        var start: List<String>? = null
        var complete: List<String>? = null
        var error: List<String>? = null
        var resume: List<String>? = null
        var fullscreen: List<String>? = null
        var exitFullscreen: List<String>? = null
        var switched: List<String>? = null

        @SerializedName("ClickTracking")
        var clickTracking: List<String>? = null

        /** The URLs for the event named as in the JSON ("start", "pause", ...); null for other names. */
        fun getEventUrls(name: String): List<String>? = when (name) {
            "pause" -> pause
            "start" -> start
            "complete" -> complete
            "error" -> error
            "resume" -> resume
            "fullscreen" -> fullscreen
            "exitFullscreen" -> exitFullscreen
            "switched" -> switched
            "ClickTracking" -> clickTracking
            else -> null
        }
    }

    /** URLs fired once when playback reaches [time] seconds. */
    class TimeEvent {
        var time: Float = 0f
        var callbackUrls: List<String>? = null

        val timeMs: Long
            get() = (time * 1000).toLong()
    }

    /** URLs fired every [loopTime] seconds while playing. */
    class Heartbeat {
        var loopTime: Long = 0
        var callbackUrls: List<String>? = null

        val loopTimeMs: Long
            get() = loopTime * 1000
    }
}
