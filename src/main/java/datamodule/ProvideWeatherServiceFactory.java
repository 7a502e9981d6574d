/*
 * Asks ApiClientFactory for its instance, builds a Retrofit with createRetrofit, and lets Retrofit
 * generate the WeatherService implementation; a null result throws NullPointerException.
 */
package datamodule;

import app.api.WeatherService;

import app.network.ApiClientFactory;
import dagger.internal.Preconditions;

/**
 * Provides the weather call on the caching Retrofit.
 */
public final class ProvideWeatherServiceFactory {
    private ProvideWeatherServiceFactory() {
    }

    public static WeatherService provideWeatherService() {
        return Preconditions.checkNotNullFromProvides(ApiClientFactory.Companion.getOrCreateInstance().createRetrofit().create(WeatherService.class));
    }
}
