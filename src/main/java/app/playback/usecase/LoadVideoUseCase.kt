/*
 * Checks that the stream at the current playback position can be played at the quality chosen by
 * HSStream.VideoQuality.getQuality(). It reports each failure through the log, the listener or
 * analytics, and it starts no playback itself.
 */
package app.playback.usecase

import android.util.Log
import analytics3.AnalyticsTracker
import app.playback2.PlaybackState
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoStream
import player4.PlayerEventListener

class LoadVideoUseCase(
    private val playbackRepository: PlaybackState,
) {
    private val currentStream: VideoStream?
        get() {
            return playbackRepository.getStreamAtCurrentPosition()
        }

    fun loadVideo(listener: PlayerEventListener?): Boolean {
        // The stream is read once into a local because the getter queries the repository on every
        // access.
        val videoStream = currentStream
        if (videoStream == null) {
            Log.e(TAG, "videoStream is null")
            listener?.onNullStream(
                playbackRepository.entryPoint,
            )
            return false
        }
        val videoSource = videoStream
            .getVideoSourceForQuality(HSStream.VideoQuality.getQuality())

        // A source that exists but has no URL fails the same way as a missing source.
        if (videoSource?.url == null) {
            AnalyticsTracker.getInstance().trackEvent("load video no videosrc")
            Log.e(TAG, "No video source is found in loadVideo")
            return false
        }

        return true
    }

    companion object {
        private const val TAG = "LoadVideoUseCase"
    }

}
