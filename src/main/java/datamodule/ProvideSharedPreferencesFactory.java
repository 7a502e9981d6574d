/*
 * Static entry point that returns the SharedPreferences PrefsProvider gives for a context; the
 * context is passed straight through, and a null result throws NullPointerException.
 */
package datamodule;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import prefs.PrefsProvider;

/**
 * Provides the app's default SharedPreferences through PrefsProvider.
 */
public final class ProvideSharedPreferencesFactory {
    private ProvideSharedPreferencesFactory() {
    }

    public static SharedPreferences provideSharedPreferences(Context context) {
        return Preconditions.checkNotNullFromProvides(PrefsProvider.INSTANCE.getSharedPreferences(context));
    }
}
