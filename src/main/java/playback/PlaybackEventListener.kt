/*
 * Turns Media3 player callbacks into its own playback state, a periodic onTime tick, wake-lock
 * handling and calls on an optional VideoPlayer.AdsListener. onPlaybackStateChanged and
 * onIsPlayingChanged share playbackState, started and hasPrepared, and move between states through
 * play and pausePlayback, which start or stop the main-looper ticker and take or free the wake
 * lock. Buffering adds a fixed priority to the optional PriorityTaskManager, and idle, ready,
 * ended or error reports remove it. newPlayback must run before each new item.
 */
package playback

import analytics3.AnalyticsTracker
import analytics4.PlayerEvent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.PriorityTaskManager
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.subtitles.TextTrackDisabler
import player3.VideoPlayer

class PlaybackEventListener(
    private val intervalMillis: Long,
    private val onTime: () -> Unit,
    private val playWhenReady: () -> Boolean,
    private val trackSelector: DefaultTrackSelector,
    private val debugLog: (String, String) -> Unit,
    private val wakeLockManager: WakeLockManager,
    private val priorityTaskManager: PriorityTaskManager?
) : Player.Listener {

    /**
     * Null whenever the ticker is stopped; tickRunnable reads it on each run, so clearing it ends
     * any chain of reposts.
     */
    private var handler: Handler? = null
    private var playbackState = STATE_IDLE
    /**
     * Only newPlayback clears started and hasPrepared, so they persist across buffering and ready
     * cycles within one item.
     */
    private var started = false
    private var hasPrepared = false
    private var priorityAcquired = false
    private var stateName: String? = null

    private var listener: VideoPlayer.AdsListener? = null

    /**
     * With intervalMillis 1000, onTime runs about once a second, starting one second after play,
     * until stopTicker.
     */
    private val tickRunnable: Runnable = object : Runnable {
        override fun run() {
            onTime()
            val h = handler
            h?.postDelayed(this, intervalMillis)
        }
    }

    private fun acquirePriority() {
        // The flag keeps add and remove paired, so repeated buffering reports add the priority once.
        if (!priorityAcquired) {
            priorityTaskManager?.add(PRIORITY)
            priorityAcquired = true
        }
    }

    /**
     * Stops ticking and frees the wake lock before marking PAUSED; onAdsBufferingEnd is skipped
     * only when notify is false.
     */
    private fun pausePlayback(notify: Boolean = true) {
        updateState("paused")
        stopTicker()
        wakeLockManager.release()
        playbackState = STATE_PAUSED
        if (notify) {
            listener?.onAdsBufferingEnd()
        }
    }

    /**
     * The first play after newPlayback reports "started" and onAdsSkipped, later ones "resumed"
     * and onAdsCancelled; onAdsEnded follows either way.
     */
    private fun play() {
        startTicker()
        wakeLockManager.acquire()
        playbackState = STATE_PLAYING
        if (!started) {
            updateState("started")
            started = true
            listener?.onAdsSkipped()
        } else {
            updateState("resumed")
            listener?.onAdsCancelled()
        }
        listener?.onAdsEnded()
    }

    private fun releasePriority() {
        if (priorityAcquired) {
            priorityTaskManager?.remove(PRIORITY)
            priorityAcquired = false
        }
    }

    /**
     * The handler is bound to the main looper, so onTime always runs on the main thread.
     */
    private fun startTicker() {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.postDelayed(tickRunnable, intervalMillis)
    }

    private fun stopTicker() {
        handler?.removeCallbacks(tickRunnable)
        handler = null
    }

    private fun updateState(state: String) {
        stateName = state
        debugLog("onStateChanged: $state", "PlaybackEventListener")
    }

    fun getStateName(): String? = stateName

    override fun onPlaybackStateChanged(state: Int) {
        debugLog("onPlaybackStateChanged, state=$state", "PlaybackEventListener")
        when (state) {
            PLAYER_STATE_IDLE -> {
                releasePriority()
                updateState("idle")
                stopTicker()
                wakeLockManager.release()
                playbackState = STATE_IDLE
                listener?.onAdsCompleted()
            }
            // The first buffering since newPlayback counts as preparing; any later one counts as a
            // rebuffer.
            PLAYER_STATE_BUFFERING -> {
                acquirePriority()
                stopTicker()
                wakeLockManager.release()
                if (hasPrepared) {
                    updateState("buffering")
                    playbackState = STATE_BUFFERING_AFTER_PREPARE
                    listener?.onAdsResumed()
                } else {
                    updateState("preparing")
                    hasPrepared = true
                    playbackState = STATE_PREPARING
                    listener?.onAdsBufferingStart()
                }
            }
            // With the playWhenReady lambda false, a ready player lands in PAUSED instead of
            // PLAYING.
            PLAYER_STATE_READY -> {
                releasePriority()
                listener?.onAdsPaused()
                if (playWhenReady()) {
                    play()
                } else {
                    pausePlayback()
                }
            }
            PLAYER_STATE_ENDED -> {
                releasePriority()
                // When playWhenReady is false, only the priority is released; playbackState and
                // the ticker stay as they were.
                if (playWhenReady()) {
                    updateState("ended")
                    stopTicker()
                    wakeLockManager.release()
                    playbackState = STATE_ENDED
                    listener?.onAdsClicked()
                }
            }
            else -> updateState("unknown")
        }
        // Sent after every state report, including unrecognized codes.
        listener?.onAdsLoading()
    }

    fun getPlaybackState(): Int = playbackState

    /**
     * Without this, the next item's first buffering reports "buffering" instead of "preparing",
     * and its first play reports "resumed".
     */
    fun newPlayback() {
        Log.d("PlaybackEventListener", "newPlayback")
        started = false
        hasPrepared = false
    }

    /**
     * Leaves started, hasPrepared, the wake lock and any held priority untouched.
     */
    fun reset() {
        stopTicker()
        playbackState = STATE_IDLE
    }

    fun setListener(listener: VideoPlayer.AdsListener?) {
        this.listener = listener
    }

    /**
     * Resumes only from PAUSED; a false flag pauses from PLAYING or PREPARING, so false while
     * PREPARING sets PAUSED and tracks PLAYER_IS_NOT_PLAYING.
     */
    override fun onIsPlayingChanged(playWhenReady: Boolean) {
        if (playWhenReady && playbackState == STATE_PAUSED) {
            play()
            AnalyticsTracker.getInstance().trackEvent(PlayerEvent.PLAYER_IS_PLAYING)
        } else if (!playWhenReady && playbackState != STATE_ENDED
            && playbackState != STATE_BUFFERING_AFTER_PREPARE
            && playbackState != STATE_IDLE
        ) {
            pausePlayback()
            AnalyticsTracker.getInstance().trackEvent(PlayerEvent.PLAYER_IS_NOT_PLAYING)
        }
    }

    /**
     * Acts only on non-empty tracks when the selector has a text track, sending onAdsStarted
     * before selectTextTrack runs.
     */
    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        if (!tracks.isEmpty() && TextTrackDisabler.hasTextTrack(trackSelector)) {
            listener?.onAdsStarted()
            TextTrackDisabler(trackSelector).selectTextTrack()
        }
    }

    /**
     * playbackState is not changed here, so getPlaybackState still returns the state held before
     * the error.
     */
    override fun onPlayerError(playbackError: PlaybackException) {
        releasePriority()
        stopTicker()
        listener?.onAdsError(playbackError, playbackError.errorCode)
    }

    companion object {
        // Player states reported to the listener
        private const val PLAYER_STATE_IDLE = 1
        /**
         * Values 1 to 4 mirror the Media3 Player state codes that onPlaybackStateChanged receives.
         */
        private const val PLAYER_STATE_BUFFERING = 2
        private const val PLAYER_STATE_READY = 3
        private const val PLAYER_STATE_ENDED = 4

        // States tracked by this listener
        private const val STATE_IDLE = 0
        /**
         * STATE_PLAYING and PLAYER_STATE_IDLE are both 1, so getPlaybackState results must be
         * compared with these constants, not with Player codes.
         */
        private const val STATE_PLAYING = 1
        private const val STATE_PREPARING = 2
        private const val STATE_BUFFERING_AFTER_PREPARE = 3
        private const val STATE_PAUSED = 4
        private const val STATE_ENDED = 5

        /**
         * Passed to both add and remove, so the same priority is added and removed.
         */
        private const val PRIORITY = 0
    }
}
