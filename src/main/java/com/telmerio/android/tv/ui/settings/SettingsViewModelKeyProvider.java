/*
 * Factory that returns the SettingsViewModel class name from SettingsViewModelNames;
 * checkNotNullFromProvides throws if the name is null.
 */
package com.telmerio.android.tv.ui.settings;

public final class SettingsViewModelKeyProvider implements dagger.internal.Factory<String> {
    /**
     * Returns the key for this view model.
     */
    public static String getViewModelKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(SettingsViewModelNames.getViewModelName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
