/*
 * Keeps a user's favorite-source list and each source's own favorite flag in step.
 */
package app.favorites

import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.Source

class FavoriteSourceActionsImpl(
    private val user: User,
) : FavoriteSourceActions {

    override fun removeFavorite(source: Source) {
        // addFavorite sets source.favorite; removal clears the flag.
        user.getFavoriteSources().remove(source)
        source.setFavorite(false)
    }

    override fun addFavorite(source: Source) {
        user.apply {
            // The contains check keeps the list free of duplicates, so adding a source that is
            // already listed changes nothing, not even its flag.
            if (!favoriteSources.contains(source)) {
                source.setFavorite(true)
                favoriteSources.add(source)
            }
        }
    }
}
