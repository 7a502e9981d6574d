/*
 * Static, argument-free access to the current User from the app module; a null result raises
 * NullPointerException instead of being returned.
 */
package coremodule;

import com.telmerio.android.common.model.account.User;
import dagger.internal.Preconditions;
import di.modules.AppModule;

/**
 * Provides User through AppModule.INSTANCE.provideUser.
 */
public final class ProvideUserFactory {
    private ProvideUserFactory() {
    }

    public static User provideUser() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUser());
    }
}
