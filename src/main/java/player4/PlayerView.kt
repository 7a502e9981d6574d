/*
 * Declares the control surface of a video player view: playback commands, input handling, control
 * and fullscreen visibility, progress and size updates, and stream selection. User actions flow
 * back through a MediaActionListener that is registered with setMediaActionListener, where passing
 * null is allowed by the type. Implementers must supply every member except setChannel, which
 * defaults to doing nothing.
 */
package player4

import android.view.KeyEvent
import android.view.MotionEvent
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.Tag
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoStream

interface PlayerView {

    fun reset()

    fun pause()

    fun play()

    fun stop()

    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean

    fun onGenericMotionEvent(event: MotionEvent): Boolean

    /**
     * Implementations that ignore channels can leave this empty default in place.
     */
    fun setChannel(channel: Channel) {}

    fun setPlayerControlsAvailability(isEnabled: Boolean)

    fun showControls()

    fun hideControls()

    fun setFullscreen(isFullScreen: Boolean)

    fun onProgress(position: Long, bufferedPosition: Long, percentBuffered: Int)

    fun onVideoSizeChanged(width: Int, height: Int)

    /**
     * The stream may be null, so implementations must handle a call without a stream.
     */
    fun playStream(stream: HSStream?, showPlayerControls: Boolean, isAutoSelectedStream: Boolean)

    fun seekTo(positionMs: Long)

    fun setPlaybackState(state: Int)

    fun setBuffering(isBuffering: Boolean)

    fun isPlaying(): Boolean

    fun setVideoTitleAvailability(available: Boolean)

    fun release()

    fun setMediaActionListener(listener: MediaActionListener?)

    /**
     * Subclasses must implement quality, previous, next, fullscreen, stream change, seek and tag
     * callbacks; the pause, resume, play and closed-caption callbacks default to no-ops.
     */
    abstract class MediaActionListener {

        open fun onActionPause() {
            // intentionally left blank
        }

        open fun onActionResume() {
            // intentionally left blank
        }

        abstract fun onActionQuality()

        abstract fun onActionPrevious()

        abstract fun onActionNext()

        abstract fun onActionFullScreen(fullscreen: Boolean, captionsDetected: Boolean)

        open fun onActionPlay() {

        }

        // The default forwards the fullscreen flag and always passes false for captionsDetected.
        open fun setFullscreenState(isFullscreen: Boolean) {
            onActionFullScreen(isFullscreen, false)
        }

        // Receives a VideoStream, while playStream on the view takes an HSStream.
        abstract fun onStreamChanged(stream: VideoStream)

        abstract fun onSeekPosition(position: Long)

        abstract fun onTagSelected(tag: Tag)

        open fun onActionClosedCaptions(enabled: Boolean) {
            /* Do nothing */
        }
    }
}
