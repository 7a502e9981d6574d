/*
 * Base activity for search that injects itself through SearchSetupActivityInjector. The
 * constructor registers a context-available listener. When ComponentActivity fires that listener
 * during onCreate, it calls inject once. getComponentManager lazily creates one
 * ActivityComponentManager that backs generatedComponent. The view-model factory wraps the default
 * one with Hilt's activity factory.
 */
package com.telmerio.android.tv.ui.search.main;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltSearchActivity extends AppCompatActivity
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
        // Double-checked locking on the volatile field means at most one manager is created even
        // if threads race.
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
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    protected void inject() {
        // Stops a second injection if this is called again. The cast requires the instance to be a
        // SearchSetupActivity.
        if (!injected) {
            injected = true;
            ((SearchSetupActivityInjector) generatedComponent()).inject((SearchSetupActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    HiltSearchActivity() {
        super();
        // Registering here, in the constructor, means the listener exists before onCreate signals
        // that the context is available.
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
