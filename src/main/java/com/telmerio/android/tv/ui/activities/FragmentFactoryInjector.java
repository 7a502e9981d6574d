package com.telmerio.android.tv.ui.activities;

import device.DeviceInfo;

// Sets the injected field on a LoadingBaseActivity.
public final class FragmentFactoryInjector {
    /**
     * Stores info in the activity's deviceTypeChecker field as given, including null.
     */
    public static void setFragmentFactory(LoadingBaseActivity context, DeviceInfo info) {
        context.deviceTypeChecker = info;
    }
}
