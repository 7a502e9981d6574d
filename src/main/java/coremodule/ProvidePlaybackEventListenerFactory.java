/*
 * Static, argument-free access to the PlaybackEventListener that the app module's analytics
 * provider returns; a null result raises NullPointerException instead of being returned.
 */
package coremodule;

import analytics3.PlaybackEventListener;
import dagger.internal.Preconditions;
import di.modules.AppModule;

/**
 * Provides PlaybackEventListener through AppModule.INSTANCE.provideAnalytics.
 */
public final class ProvidePlaybackEventListenerFactory {
    private ProvidePlaybackEventListenerFactory() {
    }

    public static PlaybackEventListener providePlaybackEventListener() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAnalytics());
    }
}
