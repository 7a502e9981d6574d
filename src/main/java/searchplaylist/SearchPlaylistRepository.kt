package searchplaylist

import app.model.Result
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject

/**
 * The playlist of a search term; failures come back inside Result.
 */
interface SearchPlaylistRepository {
    suspend fun search(query: String): Result<PlaylistResponseObject>
}
