package com.telmerio.android.tv.ui.mediacontrollers;

import hi.b_2;

import ii.a_2;

public final class FsAdsMediaControllerKeyProvider implements a_2 {
    /**
     * Returns the key for this view model.
     */
    public static String getViewModelKey() {
        // The key is derived only from the fully qualified view model name.
        return b_2.c(
                FsAdsMediaControllerNames.getViewModelName());
    }
}
