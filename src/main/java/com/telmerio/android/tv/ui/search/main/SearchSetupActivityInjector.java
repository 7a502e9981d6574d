/*
 * Declares the method the activity component implements to inject a SearchSetupActivity;
 * HiltSearchActivity casts its component to this type.
 */
package com.telmerio.android.tv.ui.search.main;

public interface SearchSetupActivityInjector {
    void inject(SearchSetupActivity injectedClass);
}
