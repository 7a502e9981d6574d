package com.telmerio.android.tv.settings.about;

/**
 * An injector interface whose only job is injecting AboutSetupActivity.
 */
public interface AboutSettingsInjector {
    void inject(AboutSetupActivity activity);
}
