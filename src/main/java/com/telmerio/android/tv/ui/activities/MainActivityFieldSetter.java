/*
 * Static member-injection helpers that assign a DeviceInfo and a ContextListener to MainActivity's
 * deviceInfo and contextListener fields, one field per method.
 */
package com.telmerio.android.tv.ui.activities;

import app.keyboard.ContextListener;
import device.DeviceInfo;

public final class MainActivityFieldSetter {
    public static void setPrimaryService(MainActivity instance, DeviceInfo deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }

    public static void setSecondaryService(MainActivity instance, ContextListener keyboardService) {
        instance.contextListener = keyboardService;
    }
}
