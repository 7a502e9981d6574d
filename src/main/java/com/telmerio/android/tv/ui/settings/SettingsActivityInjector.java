/*
 * Declares the method the activity component implements to inject a SettingsSetupActivity;
 * HiltSettingsActivity casts its component to this type.
 */
package com.telmerio.android.tv.ui.settings;

public interface SettingsActivityInjector {
    void inject(SettingsSetupActivity injectedClass);
}
