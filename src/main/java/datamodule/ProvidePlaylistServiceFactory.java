package datamodule;

import app.playlist.PlaylistService;
import dagger.internal.Preconditions;
import di.modules.PlaylistModule;

/**
 * Provides PlaylistService through PlaylistModule.INSTANCE.provideCachePlaylistApi.
 */
public final class ProvidePlaylistServiceFactory {
    private ProvidePlaylistServiceFactory() {
    }

    public static PlaylistService providePlaylistService() {
        return Preconditions.checkNotNullFromProvides(PlaylistModule.INSTANCE.provideCachePlaylistApi());
    }
}
