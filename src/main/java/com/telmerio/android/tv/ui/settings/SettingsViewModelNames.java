/*
 * Returns the fully qualified SettingsViewModel class name as a fixed string.
 */
package com.telmerio.android.tv.ui.settings;

public final class SettingsViewModelNames {
    public static String getViewModelName() {
        return "com.telmerio.android.tv.ui.settings.SettingsViewModel";
    }
}
