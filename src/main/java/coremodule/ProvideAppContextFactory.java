/*
 * Passes the given context to AppModule.INSTANCE.provideContext and returns the result, throwing
 * if that result is null.
 */
package coremodule;

import android.content.Context;
import dagger.internal.Preconditions;
import di.modules.AppModule;

/**
 * Provides Context through AppModule.INSTANCE.provideContext.
 */
public final class ProvideAppContextFactory {
    private ProvideAppContextFactory() {
    }

    public static Context provideAppContext(Context context) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContext(context));
    }
}
