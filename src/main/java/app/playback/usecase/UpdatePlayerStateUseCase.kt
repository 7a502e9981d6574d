/*
 * Opens the active stream on the attached player and registers an optional first-frame callback.
 * The start time is the ad or content watch time, depending on the stream's content type. It
 * returns early if there is no player or no active stream.
 */
package app.playback.usecase

import com.telmerio.android.common.model.content.video.HSStream
import app.playback2.PlaybackState

class UpdatePlayerStateUseCase(
    private val playbackRepository: PlaybackState
) {
    operator fun invoke(autoPlay: Boolean, onFirstFrame: (() -> Unit)?) {
        val player = playbackRepository.attachedPlayer ?: return
        val stream = playbackRepository.getActiveStream() ?: return

        val startTimeMs =
            if(stream.contentType == HSStream.AD) playbackRepository.adWatchedTimeMs
            else playbackRepository.streamWatchedTimeMs

        player.open(stream, autoPlay, startTimeMs)
        onFirstFrame?.let { player.setOnFirstFrame(it) }
    }
}
