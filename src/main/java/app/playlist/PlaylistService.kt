/*
 * Wraps the Retrofit PlaylistApi so that each of its three suspend calls returns a Result and does
 * not throw. A successful call yields Result.Success with the parsed PlaylistResponseObject, and
 * any Exception raised by the request becomes Result.Error.
 */
package app.playlist

import app.model.Result
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

class PlaylistService(private val serviceAPI: PlaylistApi) {

    /**
     * A null category is allowed, because Retrofit leaves null query values out of the URL. The
     * firstVideo, serverParams and S_CTX arguments keep their null defaults, so only category is
     * added to the fixed snapshotQuality=low query.
     */
    suspend fun fetchPlaylistByCategory(
        category: String?
    ): Result<PlaylistResponseObject> {
        try {
            return Result.Success(serviceAPI.fetch(category))
        } catch (e: Exception) {
            return Result.Error(e)
        }
    }

    suspend fun fetchPlaylistByAction(
        params: Map<String, String>
    ): Result<PlaylistResponseObject> {
        try {
            // Works on a copy, so the caller's map is left unchanged. A snapshotQuality key passed
            // in by the caller is replaced with low.
            val updatedParams = params.toMutableMap()
            updatedParams.put("snapshotQuality", "low")
            return Result.Success(serviceAPI.fetchByParams(updatedParams))
        } catch (e: Exception) {
            return Result.Error(e)
        }
    }


    /**
     * No snapshotQuality is sent here, because searchByTerm's path has no fixed query and the
     * parameters are not extended.
     */
    suspend fun searchPlaylistByTerm(
            query: String
    ): Result<PlaylistResponseObject> {
        try {
            return Result.Success(serviceAPI.searchByTerm(query))
        } catch (e: Exception) {
            return Result.Error(e)
        }
    }

    /**
     * Interface defining methods used to fetch data from the PlaylistService
     *
     */
    interface PlaylistApi {
        /**
         * Fetches playlist given category
         */
        @GET("v1/playlist?snapshotQuality=low")
        suspend fun fetch(@Query("category") category: String?,
                          @Query("firstVideo") firstVideo: String? = null,
                          @Query("serverParams") serverParams: String? = null,
                          @Query("S_CTX") context: String? = null): PlaylistResponseObject

        /**
         * Fetches playlist given query parameters
         */
        @GET("v1/playlist")
        suspend fun fetchByParams(@QueryMap params: Map<String, String>): PlaylistResponseObject

        /**
         * Fetches a playlist by a search term
         */
        @GET("v1/playlist")
        suspend fun searchByTerm(@Query("search") query: String) : PlaylistResponseObject
    }

}
