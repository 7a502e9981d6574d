/*
 * Fetches a playlist by handing the caller's query map to the repository unchanged and returning
 * the repository's Result as is.
 */
package app.domain

import app.model.Result
import app.repository.PlaylistRepository
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject

class PlaylistFetcher(private val playlistRepository: PlaylistRepository) {
    suspend fun getPlaylist(parameters: MutableMap<String, String>): Result<PlaylistResponseObject> {
        return playlistRepository.getPlaylist(parameters)
    }
}
