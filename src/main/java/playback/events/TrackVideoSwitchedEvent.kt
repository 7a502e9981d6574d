/*
 * Reports a "switched" event for the content stream to the playback state's event listener, along
 * with a watch time. For live streams it uses the stream's playbackTime; otherwise the watch time
 * is clamped.
 */
package playback.events

import com.telmerio.android.common.model.content.video.VideoStream
import ads.tracking.StreamEventListener
import app.playback2.ForegroundState
import app.playback2.PlaybackState

class TrackVideoSwitchedEvent(
    private val playbackRepository: PlaybackState,
    private val appStateRepository: ForegroundState,
) {

    private val currentStream: VideoStream?
        get() = playbackRepository.getStreamAtCurrentPosition()

    private val analytics: StreamEventListener?
        get() = playbackRepository.eventListener

    /**
     * This is only non-null when sessionId is "exit" or "pl refrsh". In that case the repository's
     * currentStream replaces the stream at the player position.
     */
    private val switchedStream: VideoStream?
        get() {
            val isSwitchedStream = playbackRepository.sessionId == "exit" ||
                playbackRepository.sessionId == "pl refrsh"
            return if (isSwitchedStream) playbackRepository.currentStream else null
        }

    fun track() {
        val switchedStream = switchedStream
        // Without a switched stream the time comes from the player playhead; with one it comes
        // from the stored watchedTimeMs, or 0 if that is absent.
        val watchedTimeMs = when {
            switchedStream == null -> playbackRepository.getPlayerPlayheadMs()
            else -> playbackRepository.currentStream?.watchedTimeMs ?: 0L
        }
        val switchedStreamDurationMs = when {
            switchedStream != null -> switchedStream
            else -> currentStream
        }?.durationMs ?: 0L
        var playbackTime: Long
        // Live streams skip clamping, and onResume is called before the event is sent.
        if (playbackRepository.isLiveStream()) {
            playbackTime = currentStream?.playbackTime ?: 0
            analytics?.onResume()
        } else {
            // With a duration of 60000, a watched time of 61000 becomes 60000; if no stream
            // supplies a duration, any positive time becomes 0.
            when {
                watchedTimeMs > switchedStreamDurationMs -> playbackTime = switchedStreamDurationMs
                watchedTimeMs < 0 -> playbackTime = 0
                else -> playbackTime = watchedTimeMs
            }
        }
        val data = hashMapOf<String, String?>().apply {
            put("[E_CTX]", playbackRepository.sessionId)
            put("[MODE]", appStateRepository.mode2)
            put("[AD_MT]", playbackTime.toString())
        }
        analytics?.onTrack("switched", data)
    }

    companion object
}
