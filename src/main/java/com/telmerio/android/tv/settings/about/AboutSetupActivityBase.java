/*
 * Injects the about activity's dependencies and supplies its view-model factory. The first time a
 * context becomes available, the activity is injected through AboutSettingsInjector using the
 * component that generatedComponent returns. View models come from the Hilt factory, which wraps
 * the activity's default factory. Injection and any other caller of generatedComponent share one
 * lazily created component manager.
 */
package com.telmerio.android.tv.settings.about;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * The about screen's Hilt-style base, like FeedbackSetupActivityBase: injects through
 * AboutSettingsInjector once a context is available, and creates view models through the graph.
 */
public abstract class AboutSetupActivityBase extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
	/**
	 * volatile makes a manager written under the lock visible to the unlocked first check in
	 * generatedComponent.
	 */
	private volatile dagger.hilt.android.internal.managers.ActivityComponentManager generatedComponentManager;

	private final Object componentLock = new Object();

	private boolean injected = false;

	AboutSetupActivityBase() {
		addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				// The flag makes injection run at most once for each activity instance, even if
				// the listener fires again.
				if (!injected) {
					injected = true;
					((AboutSettingsInjector) generatedComponent()).inject((AboutSetupActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(AboutSetupActivityBase.this));
				}
			}
		});
	}

	@Override
	public final Object generatedComponent() {
		// Double-checked creation: the unlocked read skips the lock once the manager exists. The
		// second check inside the lock stops two threads from each creating a manager.
		if (generatedComponentManager == null) {
			synchronized (componentLock) {
				if (generatedComponentManager == null) {
					generatedComponentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
				}
			}
		}
		return generatedComponentManager.generatedComponent();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
