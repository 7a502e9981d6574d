/*
 * Makes a given stream and its channel current by passing the channel's index to ChannelState,
 * then handing the stream to SetCurrentPlayingVideoUseCase.
 */
package app.playback.usecase

import app.playback2.ChannelState
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.video.VideoStream

class SetCurrentPlayingVideoAndChannelUseCase(
    private val channelsRepository: ChannelState,
    private val setCurrentPlayingVideoUseCase: SetCurrentPlayingVideoUseCase,
) {
    // Messages are not written anywhere.
    private fun logMessage(message: String) {}

    fun update(videoStream: VideoStream, videoStreamChannel: Channel) {
        val videoStreamChannelIndex = channelsRepository.indexOfChannel(videoStreamChannel)
        channelsRepository.onPlaylistUpdated(videoStreamChannelIndex)

        logMessage("Updated channel position to $videoStreamChannelIndex")

        // This runs after the channel update because setCurrentVideo looks the stream up in
        // whichever channel ChannelState reports as current.
        setCurrentPlayingVideoUseCase.setCurrentVideo(videoStream)

        logMessage("Updated playing video to ${videoStream.playableTitle}")
    }

    companion object
}
