/*
 * Reports a "switched" event for the current ad to the event listener held by the playback state.
 * Nothing is sent when adStateFlow holds no ad or when that listener is null.
 */
package playback.events

import com.telmerio.android.common.model.ads.Ad
import ads.tracking.StreamEventListener
import app.playback2.ForegroundState
import app.playback2.PlaybackState

class TrackAdSwitchedEvent(
    private val playbackRepository: PlaybackState,
    private val appStateRepository: ForegroundState,
) {
    private val currentAd: Ad?
        get() = playbackRepository.adStateFlow.value

    private val analytics: StreamEventListener?
        get() = playbackRepository.eventListener

    /**
     * When sessionId is "exit", the stored lastPlayheadMs is used instead of asking the player.
     */
    private fun getAdPlaybackTime(): Long {
        return if (playbackRepository.sessionId == "exit") {
            playbackRepository.lastPlayheadMs
        } else playbackRepository.getPlayerPlayheadMs()
    }

    fun track() {
        val ad = currentAd ?: return
        var playbackTime = getAdPlaybackTime()
        // The playhead is clamped to the range 0 to the ad duration; with a duration of 30000,
        // 31500 becomes 30000 and -200 becomes 0.
        when {
            playbackTime > ad.durationMs -> playbackTime = ad.durationMs
            playbackTime < 0 -> playbackTime = 0
        }
        val data = mapOf(
            "[E_CTX]" to playbackRepository.sessionId,
            "[MODE]" to appStateRepository.mode2,
            "[AD_MT]" to playbackTime.toString(),
        )
        analytics?.onTrack("switched", data)
    }
}
