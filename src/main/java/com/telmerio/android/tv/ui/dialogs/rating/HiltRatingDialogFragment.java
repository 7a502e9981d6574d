/*
 * Hooks the rating dialog into Hilt. On attach it wraps the host context with the fragment's
 * component, then injects the dialog once through RatingDialogFragmentInjector.
 * getComponentManager lazily builds one FragmentComponentManager, which both generatedComponent
 * and inject use. getContext and onGetLayoutInflater hand out the wrapped context, so lookups and
 * inflated views reach the fragment component. Injection requires that an onAttach has run and
 * that the concrete instance is a RatingDialogFragment.
 */
package com.telmerio.android.tv.ui.dialogs.rating;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dialoginjection.RatingDialogFragmentInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltRatingDialogFragment extends DialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Built on the first attach or context request and reused afterwards; onAttach(Activity)
     * checks it against each later activity.
     */
    private ContextWrapper componentContext;

    /**
     * Stays false until ensureComponentContext runs. Once it is true, getContext keeps returning
     * the wrapper even after the superclass context has gone null.
     */
    private boolean usesHiltContext;

    HiltRatingDialogFragment() {}

    /**
     * Does nothing after the first call, so the wrapper and the flag reflect the context present
     * at that first call.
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
     * Double-checked locking: the volatile read skips the lock once the field is set, and the
     * second null check inside the lock stops two racing threads from each creating a manager.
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
     * The flag turns repeat calls from either onAttach overload into no-ops. The cast throws
     * ClassCastException if the instance is not a RatingDialogFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((RatingDialogFragmentInjector) generatedComponent()).injectRatingDialogFragment((RatingDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach the flag is still false, so this returns null instead of wrapping a
        // missing context.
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
        // Cloning with the wrapped context lets views inflated by this dialog resolve the fragment
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment reattached to a new activity would keep a wrapper bound to the old
        // one, so this fails instead of continuing.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentContext();
        inject();
    }
}
