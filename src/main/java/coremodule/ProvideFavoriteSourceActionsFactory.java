/*
 * Static entry point that hands a concrete favorite-sources implementation to the user module and
 * returns it typed as the FavoriteSourceActions interface; a null module result throws
 * NullPointerException.
 */
package coremodule;

import app.favorites.FavoriteSourceActions;
import app.favorites.FavoriteSourceActionsImpl;
import dagger.internal.Preconditions;
import di.modules.UserModule;

/**
 * Provides FavoriteSourceActions through UserModule.INSTANCE.provideFavoriteSources.
 */
public final class ProvideFavoriteSourceActionsFactory {
    private ProvideFavoriteSourceActionsFactory() {
    }

    public static FavoriteSourceActions provideFavoriteSourceActions(FavoriteSourceActionsImpl favoriteSourcesRepository) {
        return Preconditions.checkNotNullFromProvides(UserModule.INSTANCE.provideFavoriteSources(favoriteSourcesRepository));
    }
}
