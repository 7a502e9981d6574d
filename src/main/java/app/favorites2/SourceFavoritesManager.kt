/*
 * Adds or removes a Source as a favorite through the injected FavoriteSourceActions, depending on
 * a boolean flag.
 */
package app.favorites2

import app.favorites.FavoriteSourceActions
import com.telmerio.android.common.model.content.Source

/**
 * Source Favorites manager for interfacing with source favorites
 */
class SourceFavoritesManager(private val favoriteSourcesRepository: FavoriteSourceActions) {

    /**
     * True adds and false removes, with no check of the current favorite state.
     */
    fun setFavorite(source: Source, isFavorite: Boolean) {
        if (isFavorite) {
            favoriteSourcesRepository.addFavorite(source)
        } else {
            favoriteSourcesRepository.removeFavorite(source)
        }
    }
}
