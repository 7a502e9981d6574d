package searchplaylist

import app.model.Result
import app.playlist.PlaylistService
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject

/**
 * GET v1/playlist?search= through the playlist service.
 */
class SearchPlaylistRepositoryImpl(private val playlistService: PlaylistService) : SearchPlaylistRepository {
    override suspend fun search(query: String): Result<PlaylistResponseObject> =
        playlistService.searchPlaylistByTerm(query)
}
