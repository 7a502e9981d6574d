/*
 * Declares the injection hook that fills a MainActivity's dependencies.
 */
package com.telmerio.android.tv.ui.activities;

public interface MainActivityInjector {
    void inject(MainActivity activity);
}
