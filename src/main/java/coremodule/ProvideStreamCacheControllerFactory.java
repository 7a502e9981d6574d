/*
 * Static, argument-free access to the StreamCacheController that the program-guide module
 * supplies; a null from that module raises NullPointerException rather than being returned.
 */
package coremodule;

import app.precache.StreamCacheController;
import dagger.internal.Preconditions;
import di.modules.ProgramGuideModule;

/**
 * Provides StreamCacheController through ProgramGuideModule.INSTANCE.provideProgramGuide.
 */
public final class ProvideStreamCacheControllerFactory {
    private ProvideStreamCacheControllerFactory() {
    }

    public static StreamCacheController provideStreamCacheController() {
        return Preconditions.checkNotNullFromProvides(ProgramGuideModule.INSTANCE.provideProgramGuide());
    }
}
