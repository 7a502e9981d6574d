/*
 * Static, argument-free access to the PlaybackState the app module returns;
 * checkNotNullFromProvides turns a null from that module method into a NullPointerException.
 */
package coremodule;

import app.playback2.PlaybackState;
import dagger.internal.Preconditions;
import di.modules.AppModule;

/**
 * Provides PlaybackState through AppModule.INSTANCE.provideSubscriptionRepository.
 */
public final class ProvidePlaybackStateFactory {
    private ProvidePlaybackStateFactory() {
    }

    public static PlaybackState providePlaybackState() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSubscriptionRepository());
    }
}
