package player

import android.view.View
import com.telmerio.android.common.model.content.video.VideoStream

/**
 * The bridge to the overlay web view drawn over the player: the media controllers hand it their
 * keys, focus moves, progress and visibility, and ask it whether the controller may show. String
 * results come back through the callbacks ("true"/"false").
 */
interface AdPlayerControl {
    fun checkPreventMediaController(callback: (String) -> Unit)
    fun sendKeyDown(key: String)
    fun notifyVideoEnded()
    fun setVideos(video: VideoStream, nextVideo: VideoStream?)
    fun onSeek(position: Int)
    fun setMediaControllerVisible(visible: Boolean)
    fun hasFocus(): Boolean
    fun moveFocus(direction: String, focusedView: View?)
    fun setIsPlayingAd(isPlayingAd: Boolean)
    fun updateProgress(position: Long)
    fun requestState(callback: (String?) -> Unit)

    /**
     * Receives the keys the overlay hands back to the screen.
     */
    interface ControlsListener
}
