/*
 * Declares the Retrofit playlist request. snapshotQuality=low is fixed in the path, and the
 * nullable category and serverParams are left out of the query when they are null.
 */
package app.api

import com.telmerio.android.data.dto.playlist.PlaylistResponseDTO
import retrofit2.http.GET
import retrofit2.http.Query

interface PlaylistService {

    @GET("v1/playlist?snapshotQuality=low")
    suspend fun getPlaylist(
        @Query("category") category: String?,
        @Query("firstVideo") firstVideo: String,
        @Query("serverParams") serverParams: String?,
        @Query("S_CTX") sCtx: String,
    ): PlaylistResponseDTO

}
