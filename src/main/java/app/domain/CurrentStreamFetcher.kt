/*
 * Returns the stream at the playback state's current position, passing its nullable result through
 * without checks.
 */
package app.domain

import app.playback2.PlaybackState
import com.telmerio.android.common.model.content.video.VideoStream

class CurrentStreamFetcher(private val playbackRepository: PlaybackState) {
    fun getCurrentStream(): VideoStream? {
        return playbackRepository.getStreamAtCurrentPosition()
    }
}
