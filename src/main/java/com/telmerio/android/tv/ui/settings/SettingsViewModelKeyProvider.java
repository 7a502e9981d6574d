package com.telmerio.android.tv.ui.settings;

public final class SettingsViewModelKeyProvider implements ii.a_2 {
    /**
     * Returns the key for this view model.
     */
    public static String getViewModelKey() {
        // The key is derived only from the fully qualified view model name.
        return hi.b_2.c(SettingsViewModelNames.getViewModelName());
    }
}
