/*
 * Returns the ChannelState that AppModule.INSTANCE.provideDownloadRepository gives, throwing an
 * exception if the module returns null.
 */
package coremodule;

import app.playback2.ChannelState;
import dagger.internal.Preconditions;
import di.modules.AppModule;

/**
 * Provides ChannelState through AppModule.INSTANCE.provideDownloadRepository.
 */
public final class ProvideChannelStateFactory {
    private ProvideChannelStateFactory() {
    }

    public static ChannelState provideChannelState() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDownloadRepository());
    }
}
