package playlist

import app.model.Result
import app.playlist.PlaylistService
import app.repository.PlaylistRepository
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject

/**
 * PlaylistRepository on the caching PlaylistService: a category or a channel is fetched by
 * category, anything else by its query parameters.
 */
class PlaylistRepositoryImpl(private val playlistService: PlaylistService) : PlaylistRepository {
    override suspend fun fetchPlaylist(category: String?): Result<PlaylistResponseObject> =
        playlistService.fetchPlaylistByCategory(category)

    override suspend fun getPlaylist(parameters: MutableMap<String, String>): Result<PlaylistResponseObject> =
        playlistService.fetchPlaylistByAction(parameters)

    override suspend fun getChannelPlaylist(channel: String): Result<PlaylistResponseObject> =
        playlistService.fetchPlaylistByCategory(channel)
}
