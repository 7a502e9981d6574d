/*
 * Supplies, as a Dagger Factory, a fixed string key naming the cable-auth view model class; get
 * and the static method return the same value.
 */
package cableauth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CableAuthViewModelKeyProvider implements Factory<String> {
    /**
     * Returns the key for this view model.
     */
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides("com.telmerio.android.tv.ui.compose.screens.CableAuthViewModel");
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
