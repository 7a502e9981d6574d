/*
 * Static, argument-free access to the PreCacher obtained from the program-provider module; if the
 * module yields null, a NullPointerException is thrown rather than returned.
 */
package coremodule;

import app.precache.PreCacher;
import dagger.internal.Preconditions;
import di.modules.ProgramProviderModule;

/**
 * Provides PreCacher through ProgramProviderModule.INSTANCE.provideProgramProvider.
 */
public final class ProvidePreCacherFactory {
    private ProvidePreCacherFactory() {
    }

    public static PreCacher providePreCacher() {
        return Preconditions.checkNotNullFromProvides(ProgramProviderModule.INSTANCE.provideProgramProvider());
    }
}
