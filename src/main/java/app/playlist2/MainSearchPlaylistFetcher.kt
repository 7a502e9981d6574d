/*
 * Delegates entirely to the repository: the suspend call passes the main search channel's id and
 * returns whatever Result the repository produces, success or failure.
 */
package app.playlist2

import app.model.Result
import app.repository.PlaylistRepository
import app.search.SearchChannelId
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject

/**
 * Fetches the playlist of the main search channel.
 */
class MainSearchPlaylistFetcher(
    private val playlistRepository: PlaylistRepository,
) {
    suspend fun fetchMainSearchPlaylist(): Result<PlaylistResponseObject> {
        return playlistRepository.fetchPlaylist(SearchChannelId.MAIN_SEARCH_CHANNEL.id)
    }
}
