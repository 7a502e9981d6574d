/*
 * Binds the favorites and user repositories to the implementations passed in, and builds the user
 * API proxy that UserRepositoryImpl declares.
 */
package di.modules

import app.favorites.FavoriteSourceActions
import app.favorites.FavoriteSourceActionsImpl
import app.network.ApiClientFactory
import app.user.api.UserRepository
import app.user.api.UserRepositoryImpl

object UserModule {
    fun provideFavoriteSources(favoriteSourcesRepository: FavoriteSourceActionsImpl): FavoriteSourceActions {
        return favoriteSourcesRepository
    }

    fun provideUserRepository(userRepository: UserRepositoryImpl): UserRepository {
        return userRepository
    }

    /**
     * Built from the without-cache Retrofit, with a new proxy created on every call.
     */
    fun provideUserApi(): UserRepositoryImpl.UserService {
        return ApiClientFactory.getOrCreateInstance()
            .createRetrofitWithoutCache()
            .create(UserRepositoryImpl.UserService::class.java)
    }
}
