/*
 * Defines the method the component implements to inject an FsAdsMediaControllerFragment;
 * HiltMediaControllerBase casts its component to this type.
 */
package com.telmerio.android.tv.ui.mediacontrollers;

public interface MediaControllerComponentInjector {
    void inject(FsAdsMediaControllerFragment injectedClass);
}
