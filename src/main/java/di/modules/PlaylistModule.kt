/*
 * Binds PlaylistRepository to the supplied implementation and builds a PlaylistService around a
 * Retrofit-generated playlist API.
 */
package di.modules

import app.network.ApiClientFactory
import app.playlist.PlaylistService
import app.repository.PlaylistRepository
import playlist.PlaylistRepositoryImpl

object PlaylistModule {

    fun providePlaylistRepository(playlistRepository: PlaylistRepositoryImpl): PlaylistRepository {
        return playlistRepository
    }

    /**
     * Uses createRetrofit() rather than the without-cache variant, and creates a new proxy and
     * service on each call.
     */
    fun provideCachePlaylistApi(): PlaylistService {
        val serviceApi = ApiClientFactory.getOrCreateInstance()
            .createRetrofit()
            .create(PlaylistService.PlaylistApi::class.java)

        return PlaylistService(serviceApi)
    }
}
