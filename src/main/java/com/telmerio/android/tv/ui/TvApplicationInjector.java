/*
 * Declares the hook a component uses to inject HaystackTVApplication fields.
 */
package com.telmerio.android.tv.ui;

public interface TvApplicationInjector {
    void inject(HaystackTVApplication application);
}
