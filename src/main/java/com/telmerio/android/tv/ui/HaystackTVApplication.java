package com.telmerio.android.tv.ui;

import device.DeviceInfo;

/**
 * The application named in the manifest. TvApplicationBase builds the component and injects
 * deviceInfo through ApplicationFieldSetter before AppContext's onCreate runs.
 */
public class HaystackTVApplication extends TvApplicationBase {
    DeviceInfo deviceInfo;
}
