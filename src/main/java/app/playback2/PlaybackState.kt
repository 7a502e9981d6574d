/*
 * Holds process-wide playback state in a lazily created singleton: the attached VideoPlayer, the
 * current position and ad as flows, watched-time counters and session fields. Streams are looked
 * up through ChannelState's current channel by the position index. Whenever an ad is set, it takes
 * precedence as the active stream. setPositionIndex updates both the state flow that lookups read
 * and a replaying shared flow of position events.
 */
package app.playback2

import androidx.media3.common.PriorityTaskManager
import ads.tracking.StreamEventListener
import com.telmerio.android.common.media.player.HSPlayerService
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.ads.Ad
import com.telmerio.android.common.model.ads.AdQueue
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.common.model.content.video.VideoStream
import device.AppContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import player3.VideoPlayer

class PlaybackState private constructor() {
    companion object {
        @Volatile private var instance: PlaybackState? = null
        fun getInstance(): PlaybackState {
            return instance ?: synchronized(this) {
                instance ?: PlaybackState().also { instance = it }
            }
        }
    }
    private fun getPlayerSession(): ChannelState = ChannelState.getInstance()
    /**
     * Returns null when ChannelState has no current channel.
     */
    private fun getVideoAtPosition(position: Int): VideoStream? =
        getPlayerSession().getCurrentChannel()?.getVideoAtPosition(position)

    val priorityTaskManager: PriorityTaskManager by lazy { PriorityTaskManager() }

    /**
     * Stays -1 until a position is set, and getStreamAtCurrentPosition passes it to the channel
     * unchanged.
     */
    private val positionIndex = MutableStateFlow(-1)
    /**
     * Replays the latest index to a new collector. Because of DROP_OLDEST, tryEmit always
     * succeeds, and a slow collector misses older indexes instead of blocking the setter.
     */
    private val positionEvents = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val adState = MutableStateFlow<Ad?>(null)

    var streamIndex = -1
        private set

    fun incrementStreamIndex() {
        streamIndex++
    }

    var activeCount: Int = 0
        private set

    fun incrementActiveCount() {
        activeCount++
    }

    private var player: VideoPlayer? = null

    val attachedPlayer get() = player

    val adStateFlow get() = adState.asStateFlow()
    val positionIndexFlow get() = positionIndex.asStateFlow()

    var positionMs: Long = 0L
    var ready = false
    var adEnabled = false

    var eventListener: StreamEventListener? = null

    var currentStream: VideoStream? = null
    var adWatchedTimeMs: Long = 0
    var streamWatchedTimeMs: Long = 0
    var sessionId: String? = null

    var pendingUrl: String? = null
        private set
    var lastPlayheadMs: Long = 0L
        private set
    var entryPoint: String = "launch"

    /**
     * Ad-free needs an active premium user on a device that is not a TV, so TV devices are never
     * ad-free.
     */
    fun isAdFree(): Boolean = User.getInstance().isPremiumActive && !AppContext.isTv()

    fun isLiveStream(): Boolean = getStreamAtCurrentPosition()?.streamType == HSStream.LIVE

    fun hasAd(): Boolean = adStateFlow.value != null
    fun hasAdsQueued(): Boolean = !AdQueue.getInstance().isEmpty()

    /**
     * The ExoPlayer is handed to HSPlayerService only in the ad-free case; otherwise only the
     * local reference changes.
     */
    fun attachPlayer(hsPlayer: VideoPlayer) {
        player = hsPlayer
        if (isAdFree()) {
            HSPlayerService.setPlayer(hsPlayer.getExoPlayer())
        }
    }

    fun setAd(ad: Ad?) {
        adState.value = ad
    }

    fun clearAd() {
        setAd(null)
    }

    /**
     * While an ad is set, it is returned cast to HSStream in place of the stream at the current
     * position.
     */
    fun getActiveStream(): HSStream? = if (hasAd()) adStateFlow.value as HSStream? else getStreamAtCurrentPosition()

    fun getStreamAtCurrentPosition(): VideoStream? = getVideoAtPosition(positionIndexFlow.value)

    fun setPositionIndex(index: Int) {
        positionIndex.value = index
        // The state flow ignores an equal value, but the shared flow emits on every call, so
        // setting the same index twice still produces an event.
        positionEvents.tryEmit(index)
    }

    fun decrementActiveCount() {
        activeCount--
    }

    /**
     * Returns HSStream.INVALID_TIME when no player is attached.
     */
    fun getPlayerPlayheadMs() = player?.getPosition() ?: HSStream.INVALID_TIME

    fun updateLastPlayhead() {
        lastPlayheadMs = getPlayerPlayheadMs()
    }

    /**
     * Copies the watched time of whichever is active: the ad's into adWatchedTimeMs while an ad is
     * set, otherwise the current stream's into streamWatchedTimeMs, with 0 when the value is
     * missing.
     */
    fun updateWatchedTimeMs() {
        if (hasAd()) {
            adWatchedTimeMs = adStateFlow.value?.watchedTimeMs ?: 0L
        } else {
            streamWatchedTimeMs = getStreamAtCurrentPosition()?.watchedTimeMs ?: 0L
        }
    }

    /**
     * Writes into the Ad object itself, so it does nothing when no ad is set.
     */
    fun setCurrentAdWatchedTimeMs(timeMs: Long) {
        adStateFlow.value?.watchedTimeMs = timeMs
    }
}
