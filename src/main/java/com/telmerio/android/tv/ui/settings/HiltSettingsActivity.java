/*
 * Base activity for settings that injects itself through SettingsActivityInjector. The constructor
 * adds a context-available listener. When ComponentActivity fires it during onCreate, the listener
 * runs inject, which acts only once. One lazily created ActivityComponentManager supplies
 * generatedComponent. The view-model factory is Hilt's activity factory wrapping the default one.
 */
package com.telmerio.android.tv.ui.settings;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltSettingsActivity extends AppCompatActivity
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * Creates a new component manager.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Returns the component manager for this, initializing a new one if necessary.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // The volatile read skips locking once the field is set; the inner check prevents two
        // managers when threads race.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    private boolean injected = false;

    private void registerInjectCallback() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    protected void inject() {
        // Further calls are no-ops. The cast fails with ClassCastException unless the instance is
        // a SettingsSetupActivity.
        if (!injected) {
            injected = true;
            ((SettingsActivityInjector) generatedComponent()).inject((SettingsSetupActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    HiltSettingsActivity() {
        super();
        // Must run at construction so the listener is in place before onCreate dispatches context
        // availability.
        registerInjectCallback();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
