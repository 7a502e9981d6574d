/*
 * Passes a search query unchanged to the playlist repository and hands back whatever Result it
 * gives.
 */
package app.domain

import app.model.Result
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject
import searchplaylist.SearchPlaylistRepository

class SearchPlaylist(private val searchPlaylistRepository: SearchPlaylistRepository) {
    suspend fun search(query: String): Result<PlaylistResponseObject?> {
        // Nothing is mapped or cached here, and a successful Result may still hold a null
        // playlist.
        return searchPlaylistRepository.search(query)
    }
}
