/*
 * Sets a media controller's deviceTypeChecker field to the given DeviceInfo, replacing any earlier
 * value.
 */
package com.telmerio.android.tv.ui.mediacontrollers;

import device.DeviceInfo;

public final class MediaControllerInjector {
    public static void setMediaController(
            FsAdsMediaController injectedClass, DeviceInfo deviceInfo
    ) {
        injectedClass.deviceTypeChecker = deviceInfo;
    }
}
