/*
 * Finds a stream inside the current channel. When it is found, the stream is recorded as played
 * and its index is stored both on the channel and in PlaybackState.
 */
package app.playback.usecase

import android.util.Log
import app.media.formatTitle
import app.playback2.ChannelState
import app.playback2.PlaybackState
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.video.VideoStream

class SetCurrentPlayingVideoUseCase(
    private val playbackRepository: PlaybackState,
    private val channelsRepository: ChannelState,
) {
    private val currentChannel: Channel?
        get() = channelsRepository.getCurrentChannel()



    fun setCurrentVideo(videoStream: VideoStream) {
        // With no current channel the call does nothing, not even logging.
        val channel = currentChannel ?: return
        val videoPosition = channel.getVideoIndexByStreamUrl(videoStream.streamUrl)

        // A result of -1 means the stream URL is absent from the channel, so nothing is marked
        // played or moved.
        if (videoPosition == -1) {
            Log.wtf(
                TAG,
                "Video ${formatTitle(videoStream)} not found in current channel ${channel.serverCategory}"
            )
            return
        }

        VideoStream.addPlayedStreamId(videoStream)

        // The channel and the playback state receive the same index so they stay in step.
        channel.currentPlayingPosition = videoPosition
        playbackRepository.setPositionIndex(videoPosition)

        Log.d(TAG, "Video index updated to $videoPosition")
    }

    companion object {
        private const val TAG = "SetCurrentPlayingVideo"
    }

}
