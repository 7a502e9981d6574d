/*
 * Static, argument-free access to the app module's ModelController; a null from the module raises
 * NullPointerException, so callers never receive null.
 */
package coremodule;

import com.telmerio.android.common.model.content.ModelController;
import dagger.internal.Preconditions;
import di.modules.AppModule;

/**
 * Provides ModelController through AppModule.INSTANCE.provideModelController.
 */
public final class ProvideModelControllerFactory {
    private ProvideModelControllerFactory() {
    }

    public static ModelController provideModelController() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideModelController());
    }
}
