package com.telmerio.android.tv.ui;

import com.telmerio.android.common.subscription.BillingClientLifecycle;

import device.DeviceInfo;

/**
 * The application named in the manifest. TvApplicationBase builds the component and injects
 * deviceInfo through ApplicationFieldSetter before AppContext's onCreate runs.
 */
public class HaystackTVApplication extends TvApplicationBase {
    DeviceInfo deviceInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // The store connection lives as long as the process; with no store it answers unpaid.
        BillingClientLifecycle.getInstance(this).create();
    }
}
