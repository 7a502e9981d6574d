/*
 * Wraps an ExoPlayer for one stream at a time, tying its life to a SurfaceView and reporting
 * progress, size and surface events to an optional AdsListener. Builder.build creates the
 * instance, copies its settings and builds the ExoPlayer with the shared track selector,
 * PlaybackEventListener, size listener and SubtitleRenderer attached. open stores the stream and
 * calls openStream, which can defer itself until the SurfaceHolder callback reports a created
 * surface. release detaches and frees the player and nulls it, so a later open builds a fresh one.
 * playWhenReady is shared with PlaybackEventListener through a lambda that reads its live value.
 */
package player3

import android.content.Context
import android.media.AudioManager
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.media3.common.Player
import androidx.media3.common.PriorityTaskManager
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.telmerio.android.common.model.content.video.HSStream
import androidx.media3.ui.SubtitleView
import device.AppContext
import app.logging.AppLogger
import app.device.OfflineMediaSources
import playback.PlaybackEventListener
import playback.ScreenListener
import app.subtitles.SubtitleRenderer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.playback.usecase.BuildExoPlayerUseCase

class HsVideoPlayer private constructor(private val appContext: Context) : VideoPlayer {
    private val analyticsHelper by lazy {
        DefaultTrackSelector(
            appContext
        )
    }
    private var adsListener: VideoPlayer.AdsListener? = null
    private var exoPlayer: ExoPlayer? = null
    private var ready = false
    private var fileDescription: HSStream? = null
    private var surfaceView: SurfaceView? = null
    private var surfaceReady = false
    private var playWhenReady = true
    private var openOnSurfaceCreated = false
    private var volume = 1f
    private var startPositionMs = HSStream.INVALID_TIME
    private var released = false

    /**
     * Lazy, so it is built on the first initExoPlayer call from Builder.build, after
     * priorityTaskManager has been assigned; building it earlier would capture null.
     */
    private val playbackHelper by lazy {
        PlaybackEventListener(
            intervalMillis(),
            ::onTime,
            { playWhenReady },
            analyticsHelper,
            ::debugLog,
            ScreenKeeper(),
            priorityTaskManager
        )
    }
    private val playerListener = object : Player.Listener {
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // Sizes with a zero width or height are not forwarded, so listeners only receive
            // usable dimensions.
            if ((videoSize.width != 0 && videoSize.height != 0)) {
                adsListener?.onVideoSizeChanged(
                    videoSize.width,
                    videoSize.height,
                    videoSize.unappliedRotationDegrees,
                    videoSize.pixelWidthHeightRatio
                )
            }
        }
    }

    private var videoEnabled = false
    /**
     * Does not set released; that flag is only changed through setReleased.
     */
    override fun release() {
        debugLog("release")
        exoPlayer?.let {
            it.removeListener(playbackHelper)
            it.removeListener(playerListener)
            it.removeListener(subtitles)
            it.release()
        }
        Log.d(TAG, "release: setting exoplayer null :: ${exoPlayer?.hashCode() ?: 0}")
        setExoPlayer(null)
        // Runs after the player is nulled, so onTime callbacks fired during the reset return
        // early.
        playbackHelper.reset()
        subtitles.clearCues()
        if (needsAudioFocus) {
            AppContext.audioManager.abandonAudioFocus(null)
        }
    }

    fun isVideoEnabled(): Boolean = videoEnabled

    override fun getPosition(): Long = exoPlayer?.currentPosition ?: HSStream.INVALID_TIME


    /**
     * Prefixes the first 23 characters of the title; with no stream the prefix reads "[null]".
     */
    private fun debugLog(message: String, tag: String = TAG) {
        AppLogger.debug(
            tag,
            "[${fileDescription?.playableTitle?.take(23)}] $message"
        )
    }


    fun setAdsListener(adsListener: VideoPlayer.AdsListener?) {
        // Re-setting the same listener is skipped, so PlaybackEventListener is not told again.
        if (this.adsListener == adsListener) {
            return
        }
        Log.d(
            TAG,
            "[${hashCode()}] setAdsVideoEventListener ${adsListener?.hashCode() ?: 0}"
        )
        this.adsListener = adsListener
        playbackHelper.setListener(adsListener)
    }

    fun setReleased(released: Boolean) {
        this.released = released
    }

    override fun isSurfaceReady(): Boolean = surfaceReady

    /**
     * Position and play flag are stored first because openStream may return early and be re-run
     * from surfaceCreated, which reads them back.
     */
    override fun open(stream: HSStream, playWhenReady: Boolean, startPositionMs: Long) {
        this.fileDescription = stream
        this.startPositionMs = startPositionMs
        this.playWhenReady = playWhenReady
        playbackHelper.newPlayback()
        ready = false
        openStream()
    }

    override fun pause() {
        debugLog("pause()")
        // Returns before touching playWhenReady, so with no player a later open keeps the value
        // passed to it.
        if (exoPlayer == null) {
            debugLog("exoPlayer is null")
            return
        }
        playWhenReady = false
        exoPlayer?.playWhenReady = false
    }

    private fun initExoPlayer(useCase: BuildExoPlayerUseCase = BuildExoPlayerUseCase()) {
        setExoPlayer(
            useCase(
                appContext,
                analyticsHelper,
                playbackHelper,
                playerListener,
                subtitles,
                isVideoEnabled()
            )
        )
        debugLog("initExoPlayer: $exoPlayer")
        attachSurface()
    }

    /**
     * Handed to PlaybackEventListener along with intervalMillis(); it reads position and buffer
     * straight from the current player.
     */
    private fun onTime() {
        if (exoPlayer == null) {
            return
        }
        adsListener?.onAdsProgress(
            getPosition(),
            getBufferedPosition(),
            getBufferedPercentage()
        )
    }

    private fun openStream() {
        val stream = fileDescription
        if (stream == null) {
            debugLog("No stream to play")
            return
        }
        // A reused player is stopped before the new source is set, so the previous stream does not
        // keep playing.
        if (exoPlayer == null) {
            initExoPlayer()
        } else {
            exoPlayer?.stop()
        }
        // Defers only when playback should start; with playWhenReady false or released true the
        // source is prepared without a surface.
        if (!isSurfaceReady() && !released && playWhenReady) {
            debugLog("Surface not ready, will play when ready")
            openOnSurfaceCreated = true
            return
        }
        if (needsAudioFocus) {
            requestAudioFocus()
        }
        prepareSource(stream)
        // Only a stored volume within 0 to 1 inclusive is reapplied, e.g. 0.5 is set but 1.5 is
        // skipped; setVolume itself forwards any value.
        if (0.0 <= volume && volume <= 1.0) {
            exoPlayer?.volume = volume
        }
        // A start of 0 performs no seek, leaving the player at its default position.
        if (startPositionMs != HSStream.INVALID_TIME && startPositionMs > 0) {
            exoPlayer?.seekTo(startPositionMs)
        }
        exoPlayer?.playWhenReady = playWhenReady
    }

    private fun prepareSource(stream: HSStream) {
        debugLog("prepare()")
        val mediaSource = OfflineMediaSources.createMediaSource2(appContext, stream)
        exoPlayer?.setMediaSource(mediaSource)
        exoPlayer?.prepare()
    }

    private fun requestAudioFocus() {
        AppContext.audioManager.requestAudioFocus(
            null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        )
    }

    override fun getPlaybackState(): Int = playbackHelper.getPlaybackState()

    /**
     * Also stored so openStream can reapply it to a player created later.
     */
    override fun setVolume(volume: Float) {
        this.volume = volume
        exoPlayer?.volume = volume
    }

    override fun play() {
        debugLog("play()")
        if (exoPlayer == null) {
            debugLog("exoPlayer is null")
            return
        }
        playWhenReady = true
        exoPlayer?.playWhenReady = true
    }

    /**
     * Returns the listener's state name, or an empty string when it has none.
     */
    override fun getSessionId(): String = playbackHelper.getStateName() ?: ""

    override fun getExoPlayer(): ExoPlayer? = exoPlayer

    fun setExoPlayer(exoPlayer: ExoPlayer?) {
        this.exoPlayer = exoPlayer
    }

    override fun seekTo(position: Long) {
        exoPlayer?.seekTo(position)
    }

    /**
     * Reports the SurfaceView's height, not the decoded video's, falling back to 1080 when no view
     * is set.
     */
    override fun getVideoHeight(): Int = surfaceView?.height ?: 1080

    override fun getVideoUrl(): String? = fileDescription?.defaultVideoSource?.url

    private val subtitles = SubtitleRenderer()

    override fun setSubtitleView(view: SubtitleView?) {
        subtitles.setSubtitleView(view)
    }

    override fun getVideoWidth(): Int = surfaceView?.width ?: 1920

    override fun getBufferedPosition(): Long = exoPlayer?.bufferedPosition ?: 0

    override fun isAdPlaying(): Boolean = false

    override fun getBufferedPercentage(): Int = exoPlayer?.bufferedPercentage ?: 0

    override fun setVideoEnabled(enabled: Boolean) {
        videoEnabled = enabled
    }

    /**
     * One-shot: the listener removes itself on the first rendered frame; with no player nothing is
     * registered and the callback never runs, and a player built later does not carry it.
     */
    override fun setOnFirstFrame(onFirstFrame: () -> Unit) {
        exoPlayer?.addListener(object : Player.Listener {
            override fun onRenderedFirstFrame() {
                exoPlayer?.removeListener(this)
                onFirstFrame()
            }
        })
    }

    /**
     * Prefers the SurfaceView and only falls back to the stored Surface when no view is set.
     */
    private fun attachSurface() {
        val view = surfaceView
        if (view != null) {
            exoPlayer?.setVideoSurfaceView(view)
        } else {
            val s = surface
            if (s != null) {
                exoPlayer?.setVideoSurface(s)
            }
        }
    }

    private var surface: Surface? = null
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(
            surfaceHolder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            debugLog("surfaceChanged, width=$width, height=$height")
        }

        // Sets surfaceReady before reopening so the deferred openStream call does not defer again;
        // the flag is cleared after it returns.
        override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
            debugLog("surfaceCreated, openVideoOnSurfaceCreated $openOnSurfaceCreated")
            surfaceReady = true
            if (openOnSurfaceCreated) {
                openStream()
                openOnSurfaceCreated = false
            }
            if (!released) {
                adsListener?.onSurfaceReady()
            }
        }

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
            debugLog("surfaceDestroyed")
            surfaceReady = false
            adsListener?.onSurfaceLost()
            // Releases only when built with setReleaseOnDestroy(true) and not marked released by
            // setReleased.
            if (releaseOnDestroy && !released) {
                release()
            }
        }
    }

    override fun setSurfaceView(surfaceView: SurfaceView) {
        // Same view returns early so the callback is not added twice to one holder.
        if (this.surfaceView == surfaceView) {
            return
        }
        debugLog("setSurfaceView, surfaceView ${surfaceView.hashCode()}")
        // Detaching from the old holder stops its surface events from changing this player's
        // state.
        this.surfaceView?.holder?.removeCallback(surfaceCallback)
        this.surfaceView = surfaceView
        surfaceView.holder.addCallback(surfaceCallback)
        exoPlayer?.setVideoSurfaceView(surfaceView)
    }

    private var needsAudioFocus = true
    override fun toString(): String {
        return "HSPlayer(" +
                "hashCode=${hashCode()}, " +
                "title=${fileDescription?.playableTitle})"
    }

    /**
     * Switches keepScreenOn on whatever SurfaceView is current; does nothing when none is set.
     */
    inner class ScreenKeeper : ScreenListener {
        override fun allowScreenOff() {
            surfaceView?.keepScreenOn = false
        }

        override fun keepScreenOn() {
            surfaceView?.keepScreenOn = true
        }
    }

    /**
     * Initial true is always overwritten by Builder.build, whose own default is false.
     */
    private var releaseOnDestroy = true
    private var priorityTaskManager: PriorityTaskManager? = null


    class Builder(private val context: Context) {
        /**
         * Settings are copied before initExoPlayer so the lazily built PlaybackEventListener sees
         * the priority task manager.
         */
        fun build(): HsVideoPlayer {
            return HsVideoPlayer(context).also {
                it.releaseOnDestroy = releaseOnDestroy
                it.priorityTaskManager = priorityTaskManager
                it.initExoPlayer()
            }
        }

        private var priorityTaskManager: PriorityTaskManager? = null
        fun setPriorityTaskManager(priorityTaskManager: PriorityTaskManager): Builder {
            this.priorityTaskManager = priorityTaskManager
            return this
        }

        private var releaseOnDestroy = false
        fun setReleaseOnDestroy(releaseOnDestroy: Boolean): Builder {
            this.releaseOnDestroy = releaseOnDestroy
            return this
        }


    }

    companion object {
        private const val TAG = "HSPlayer"
        /**
         * Read by intervalMillis() and passed to PlaybackEventListener as its interval.
         */
        private var delayMs = 500L
        fun intervalMillis(): Long {
            return delayMs
        }
    }

}
