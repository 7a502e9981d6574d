package com.telmerio.android.tv.ui.search.main;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Activity base whose member injection runs from a callback registered in the constructor.
 */
public abstract class HiltSearchActivity extends AppCompatActivity
        implements gi.c_2 {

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
        // Double-checked locking: the volatile read avoids the lock after setup, and the inner
        // check keeps it to one manager.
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
        // Registered from the constructor, so the callback is in place before any lifecycle method
        // runs.
        B(
                new d.b_2() {
                    @Override
                    public void a(Context context) {
                        inject();
                    }
                });
    }

    /**
     * Guards against a second injection if the callback fires again.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((SearchSetupActivityInjector) e()).inject((SearchSetupActivity) gi.e_2.a(this));
        }
    }

    HiltSearchActivity() {
        super();
        registerInjectCallback();
    }

    @Override
    public final Object e() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return di.a_2.a(
                this, super.getDefaultViewModelProviderFactory());
    }
}
