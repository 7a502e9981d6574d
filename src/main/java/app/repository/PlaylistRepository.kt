package app.repository

import app.model.Result
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject

/**
 * Playlists of the search and channel screens; failures come back inside Result.
 */
interface PlaylistRepository {
    suspend fun fetchPlaylist(category: String?): Result<PlaylistResponseObject>
    suspend fun getPlaylist(parameters: MutableMap<String, String>): Result<PlaylistResponseObject>
    suspend fun getChannelPlaylist(channel: String): Result<PlaylistResponseObject>
}
