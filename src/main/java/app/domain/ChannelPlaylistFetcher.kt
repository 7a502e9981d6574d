/*
 * Fetches a channel's playlist by passing the channel string straight to the repository and
 * returning its Result unchanged.
 */
package app.domain

import app.model.Result
import app.repository.PlaylistRepository
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject

class ChannelPlaylistFetcher(private val playlistRepository: PlaylistRepository) {
    suspend fun getChannelPlaylist(channel: String): Result<PlaylistResponseObject> {
        return playlistRepository.getChannelPlaylist(channel)
    }
}
