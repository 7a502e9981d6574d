/*
 * Declares the playback contract HsVideoPlayer implements: opening a stream, transport control,
 * surface and subtitle wiring, and read-outs of position, buffer and view size. The nested
 * AdsListener receives playback, progress, size and surface callbacks.
 */
package player3

import android.view.SurfaceView
import androidx.media3.exoplayer.ExoPlayer
import com.telmerio.android.common.model.content.video.HSStream
import androidx.media3.ui.SubtitleView

interface VideoPlayer {
    fun release()
    fun setSurfaceView(surfaceView: SurfaceView)
    fun isSurfaceReady(): Boolean
    /**
     * startPositionMs is a millisecond offset; HsVideoPlayer seeks only when it is positive.
     */
    fun open(stream: HSStream, playWhenReady: Boolean, startPositionMs: Long)
    fun pause()
    fun getPlaybackState(): Int
    fun setVolume(volume: Float)
    fun play()
    fun getPosition(): Long
    fun getSessionId(): String?
    fun getExoPlayer(): ExoPlayer?
    fun seekTo(position: Long)
    fun getVideoHeight(): Int
    fun setSubtitleView(view: SubtitleView?)
    fun getVideoUrl(): String?
    fun getVideoWidth(): Int
    fun setVideoEnabled(enabled: Boolean)
    /**
     * The callback runs once, on the first rendered frame.
     */
    fun setOnFirstFrame(onFirstFrame: () -> Unit)
    fun getBufferedPercentage(): Int
    fun getBufferedPosition(): Long
    fun isAdPlaying(): Boolean

    /**
     * HsVideoPlayer calls onAdsProgress, onVideoSizeChanged, onSurfaceReady and onSurfaceLost
     * itself and passes the listener on to PlaybackEventListener.
     */
    interface AdsListener {
        fun onAdsStarted()
        fun onAdsPaused()
        fun onAdsResumed()
        fun onAdsCompleted()
        fun onAdsSkipped()
        fun onAdsError(error: Exception, code: Int)
        fun onAdsBufferingStart()
        fun onAdsBufferingEnd()
        fun onAdsProgress(position: Long, bufferedPosition: Long, bufferPercent: Int)
        fun onAdsClicked()
        fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        )

        fun onAdsLoading()
        fun onSurfaceReady()
        fun onAdsEnded()
        fun onSurfaceLost()
        fun onAdsCancelled()
    }
}
