/*
 * Ties the feedback-info fragment to Hilt. The first onAttach wraps the host context with this
 * fragment's component and injects the fragment once through
 * FragmentInjector.injectFeedbackInfoFragment. A single lazily created FragmentComponentManager
 * backs generatedComponent, and therefore injection. getContext, onGetLayoutInflater and the
 * view-model factory all route through the wrapped context or Hilt's fragment factory. The
 * concrete instance must be a FeedbackInfoFragment for the inject cast to succeed.
 */
package com.telmerio.android.tv.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import fragmentinjection.FragmentInjector;

public abstract class HiltFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Created once and never replaced, so every later getContext call returns the same wrapper.
     */
    private ContextWrapper componentContext;

    /**
     * False until the wrapper is built. When true, getContext returns the wrapper even if the
     * superclass context is null.
     */
    private boolean usesHiltContext;

    HiltFragment() {}

    /**
     * Both the wrapper and the flag come from the context at the first call; later calls leave
     * them unchanged.
     */
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * The lock object is only entered while the volatile field is null, and the inner check
     * guarantees a single manager per fragment.
     */
    public final FragmentComponentManager getComponentManager() {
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
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private boolean injected = false;

    /**
     * Both onAttach overloads call this; the flag limits injection to the first. The cast throws
     * ClassCastException unless the instance is a FeedbackInfoFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFeedbackInfoFragment((FeedbackInfoFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null before attach, because the flag only becomes true inside
        // ensureComponentContext.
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
        // Views inflated with the cloned inflater see the wrapped context, and so the fragment
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if the fragment was already wrapped for one activity and is now attached to a
        // different one.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentContext();
        inject();
    }
}
