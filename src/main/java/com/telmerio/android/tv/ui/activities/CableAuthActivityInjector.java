/*
 * Declares the injection hook that fills a CableAuthActivity's dependencies.
 */
package com.telmerio.android.tv.ui.activities;

public interface CableAuthActivityInjector {
    void inject(CableAuthActivity activity);
}
