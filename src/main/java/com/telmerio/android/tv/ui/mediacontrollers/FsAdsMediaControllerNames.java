/*
 * Returns the fully qualified FsAdsMediaControllerViewModel class name as a fixed string.
 */
package com.telmerio.android.tv.ui.mediacontrollers;

public final class FsAdsMediaControllerNames {
    public static String getViewModelName() {
        return "com.telmerio.android.tv.ui.mediacontrollers.FsAdsMediaControllerViewModel";
    }
}
