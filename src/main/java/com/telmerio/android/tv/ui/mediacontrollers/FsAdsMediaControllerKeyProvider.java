/*
 * Supplies the FsAdsMediaController view model's fully qualified class name, both statically and
 * through Dagger's Factory interface. A null name makes checkNotNullFromProvides throw.
 */
package com.telmerio.android.tv.ui.mediacontrollers;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class FsAdsMediaControllerKeyProvider implements Factory<String> {
    /**
     * Returns the key for this view model.
     */
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(
                FsAdsMediaControllerNames.getViewModelName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
