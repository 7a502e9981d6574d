package datamodule;

import app.api.UserService;

import app.network.ApiClientFactory;
import dagger.internal.Preconditions;

/**
 * Provides the user/me and sign-up calls on the Retrofit created without cache.
 */
public final class ProvideStreamsServiceFactory {
    private ProvideStreamsServiceFactory() {
    }

    public static UserService provideStreamsService() {
        return Preconditions.checkNotNullFromProvides(ApiClientFactory.Companion.getOrCreateInstance().createRetrofitWithoutCache().create(UserService.class));
    }
}
