package datamodule;

import app.api.CableAuthService;

import app.network.ApiClientFactory;
import dagger.internal.Preconditions;

/**
 * Provides the cable-provider sign-in calls on the Retrofit created without cache.
 */
public final class ProvideActivationServiceFactory {
    private ProvideActivationServiceFactory() {
    }

    public static CableAuthService provideActivationService() {
        return Preconditions.checkNotNullFromProvides(new CableAuthService(ApiClientFactory.Companion.getOrCreateInstance().createRetrofitWithoutCache().create(CableAuthService.CableAuthApi.class)));
    }
}
