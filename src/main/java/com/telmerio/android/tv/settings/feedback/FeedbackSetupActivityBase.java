/*
 * Base activity that wires Hilt dependency injection into FeedbackSetupActivity. The constructor
 * registers a context-available listener. When the context arrives, the listener calls
 * injectIfNeeded, which gets the activity component from a lazily built component manager, casts
 * it to FeedbackSetupInjector and injects this instance. The view-model factory is routed through
 * Hilt's activity factory.
 */
package com.telmerio.android.tv.settings.feedback;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class FeedbackSetupActivityBase extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
	/**
	 * Volatile, so a thread doing the unlocked first check in getComponentManager sees a fully
	 * built manager.
	 */
	private volatile dagger.hilt.android.internal.managers.ActivityComponentManager generatedComponentManager;

	private final Object componentLock = new Object();

	/**
	 * Set before the inject call, so any later or re-entrant call returns without injecting twice.
	 */
	private boolean injected = false;

	FeedbackSetupActivityBase() {
		registerInjectionListener();
	}

	private void registerInjectionListener() {
		addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				FeedbackSetupActivityBase.this.injectIfNeeded();
			}
		});
	}

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Wraps the superclass factory, so Hilt view models resolve and other view models fall
		// back to the default factory.
		return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
		// Double-checked locking: the second null check inside the lock stops two threads from
		// each creating a manager.
		if (generatedComponentManager == null) {
			synchronized (componentLock) {
				if (generatedComponentManager == null) {
					generatedComponentManager = createComponentManager();
				}
			}
		}
		return generatedComponentManager;
	}

	protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
		return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
	}

	protected void injectIfNeeded() {
		if (!injected) {
			injected = true;

			// The cast assumes the generated component implements FeedbackSetupInjector and that
			// this object is a FeedbackSetupActivity.
			FeedbackSetupInjector typedInjector = (FeedbackSetupInjector) generatedComponent();
			FeedbackSetupActivity typedActivity = (FeedbackSetupActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
			typedInjector.inject(typedActivity);

		}
	}
}
