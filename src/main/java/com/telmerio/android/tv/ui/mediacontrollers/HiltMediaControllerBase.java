/*
 * Connects FsAdsMediaController subclasses to Hilt. The first onAttach wraps the host context with
 * the fragment component and injects the instance once through MediaControllerComponentInjector.
 * The lazily created FragmentComponentManager is the single source for generatedComponent.
 * getContext and the inflater expose the wrapped context, and the view-model factory is Hilt's
 * fragment factory wrapping the default one. The concrete instance must be an
 * FsAdsMediaControllerFragment.
 */
package com.telmerio.android.tv.ui.mediacontrollers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltMediaControllerBase extends FsAdsMediaController
        implements GeneratedComponentManager<Object> {

    /**
     * Set on first use and kept; onAttach(Activity) compares its activity with each new one.
     */
    private ContextWrapper componentContext;

    /**
     * False before the wrapper exists. Once true, getContext keeps returning the wrapper even
     * after the superclass context is null.
     */
    private boolean usesHiltContext;

    /**
     * Later calls are no-ops, so the wrapper always reflects the context at the first call.
     */
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * The volatile field plus the second null check inside the lock ensure that at most one
     * manager is created under concurrent calls.
     */
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    private boolean injected = false;

    /**
     * The flag makes the call from the second onAttach overload a no-op. The cast throws
     * ClassCastException unless this is an FsAdsMediaControllerFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((MediaControllerComponentInjector) generatedComponent()).inject((FsAdsMediaControllerFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before the first attach the flag is false, so this yields null instead of a wrapper.
        if (super.getContext() == null && !usesHiltContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive the wrapped context and can resolve the fragment component.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects reattaching the same instance to a different activity, which would leave the
        // wrapper pointing at the old one.
        dagger.hilt.internal.Preconditions.checkState(
                componentContext == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentContext();
        inject();
    }
}
