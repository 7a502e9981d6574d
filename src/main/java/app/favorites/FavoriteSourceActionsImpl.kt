package app.favorites

import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.content.Source

class FavoriteSourceActionsImpl(
    private val user: User,
) : FavoriteSourceActions {

    override fun removeFavorite(source: Source) {
        // Only addFavorite sets source.favorite; removal leaves the flag as it is.
        user.getFavoriteSources().remove(source)
    }

    override fun addFavorite(source: Source) {
        user.apply {
            // Duplicate adds are ignored, and the favorite flag is set only when the source is
            // newly added.
            if (!favoriteSources.contains(source)) {
                source.setFavorite(true)
                favoriteSources.add(source)
            }
        }
    }
}
