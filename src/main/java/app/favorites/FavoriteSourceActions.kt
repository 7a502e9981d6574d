/*
 * Contract for adding a source to, or removing it from, the favorites.
 */
package app.favorites

import com.telmerio.android.common.model.content.Source

interface FavoriteSourceActions {
    fun removeFavorite(source: Source)
    fun addFavorite(source: Source)
}
