/*
 * Static member-injection helper that assigns a provided DeviceInfo to the application's
 * deviceInfo field.
 */
package com.telmerio.android.tv.ui;

import device.DeviceInfo;

public final class ApplicationFieldSetter {
    public static void injectComponent(HaystackTVApplication instance, DeviceInfo deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }
}
