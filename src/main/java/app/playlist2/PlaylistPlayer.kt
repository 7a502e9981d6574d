/*
 * Turns a stream and playlist into a channel and selects it. For main search, the current channel
 * is cleared and the existing search channel gets the new streams. Otherwise a fresh ephemeral
 * channel is built from the playlist. Only a channel whose type is ephemeral is then stored,
 * selected and, if its category is absent, inserted first in the channel list.
 */
package app.playlist2

import app.playback2.ChannelState
import app.search.SearchChannelId
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.PlaylistType
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject
import com.telmerio.android.common.model.content.video.VideoStream

class PlaylistPlayer(
    private val channelsRepository: ChannelState,
) {
    fun openPlaylist(isMainSearch: Boolean, stream: VideoStream?, playlist: PlaylistResponseObject?, alternateTitle: String) {
        var channel: Channel? = null
        if (isMainSearch) {
            channelsRepository.clearCurrentChannel()
            channel = channelsRepository.getChannelByCategory(SearchChannelId.MAIN_SEARCH_CHANNEL.id)
            channel?.apply {
                this.playlist = playlist?.streams
                currentPlayingVideo = stream
            }
        } else {
            channel = Channel(playlist).apply {
                this.playlist = playlist?.streams
                var streamToPlay = stream
                // With no stream given, playback starts at the playlist's first stream, or stays
                // null if the playlist or its streams are null or empty.
                if (streamToPlay == null) {
                    streamToPlay = playlist?.streams?.firstOrNull()
                }
                currentPlayingVideo = streamToPlay
                playlistType = PlaylistType.EPHEMERAL
                // A name of "Search" is replaced by the caller's alternate title, and a tag such
                // as "#news" becomes "News".
                shortName =
                    if (shortName == "Search") alternateTitle
                    else if (shortName.startsWith("#")) {
                        shortName.removePrefix("#").replaceFirstChar { it.titlecase() }
                    } else shortName
            }
        }

        if (channel != null && channel.playlistType == PlaylistType.EPHEMERAL) {
            channelsRepository.updateCurrentChannel()
            channelsRepository.setSelectedChannel(channel)
            val channelName = channel.serverCategory
            if (channelsRepository.getChannelByCategory(channelName) == null) {
                channelsRepository.insertChannel(0, channel)
            }
        }
    }
}
