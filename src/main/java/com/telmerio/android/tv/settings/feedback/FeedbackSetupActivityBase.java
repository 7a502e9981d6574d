package com.telmerio.android.tv.settings.feedback;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class FeedbackSetupActivityBase extends AppCompatActivity implements gi.c_2 {
	private volatile dagger.hilt.android.internal.managers.a_2 generatedComponentManager;

	private final Object componentLock = new Object();

	private boolean injected = false;

	/**
	 * Injection is not done here; it runs later, when the registered listener's callback receives
	 * a Context.
	 */
	FeedbackSetupActivityBase() {
		registerInjectionListener();
	}

	private void registerInjectionListener() {
		B(new d.b_2() {
			@Override
			public void a(Context context) {
				FeedbackSetupActivityBase.this.injectIfNeeded();
			}
		});
	}

	@Override
	public final Object e() {
		return getComponentManager().e();
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return di.a_2.a(this, super.getDefaultViewModelProviderFactory());
	}

	/**
	 * Double-checked locking: the field is volatile so another thread never sees a partly built
	 * manager, and at most one manager is created.
	 */
	public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
		if (generatedComponentManager == null) {
			synchronized (componentLock) {
				if (generatedComponentManager == null) {
					generatedComponentManager = createComponentManager();
				}
			}
		}
		return generatedComponentManager;
	}

	protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
		return new dagger.hilt.android.internal.managers.a_2(this);
	}

	/**
	 * Injects at most once. The flag is set before injecting, so a failing inject is not retried
	 * on a later call.
	 */
	protected void injectIfNeeded() {
		if (!injected) {
			injected = true;

			FeedbackSetupInjector typedInjector = (FeedbackSetupInjector) e();
			FeedbackSetupActivity typedActivity = (FeedbackSetupActivity) gi.e_2.a(this);
			typedInjector.inject(typedActivity);

		}
	}
}
