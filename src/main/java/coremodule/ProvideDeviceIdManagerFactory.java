/*
 * Static entry point that passes the given user to the app module's provider and returns the
 * manager it builds, throwing NullPointerException instead of returning null.
 */
package coremodule;

import com.telmerio.android.common.model.account.User;
import dagger.internal.Preconditions;
import device.signin.DeviceIdManager;
import di.modules.AppModule;

/**
 * Provides DeviceIdManager through AppModule.INSTANCE.provideAccountManager.
 */
public final class ProvideDeviceIdManagerFactory {
    private ProvideDeviceIdManagerFactory() {
    }

    public static DeviceIdManager provideDeviceIdManager(User user) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAccountManager(user));
    }
}
