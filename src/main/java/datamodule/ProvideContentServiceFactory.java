package datamodule;

import app.api.PlaylistService;

import app.network.ApiClientFactory;
import dagger.internal.Preconditions;

/**
 * Provides the playlist call on the caching Retrofit, as PlaylistModule does for its own playlist API.
 */
public final class ProvideContentServiceFactory {
    private ProvideContentServiceFactory() {
    }

    public static PlaylistService provideContentService() {
        return Preconditions.checkNotNullFromProvides(ApiClientFactory.Companion.getOrCreateInstance().createRetrofit().create(PlaylistService.class));
    }
}
