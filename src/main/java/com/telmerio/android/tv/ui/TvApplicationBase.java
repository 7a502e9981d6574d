/*
 * Base application class that builds the app's Dagger component and injects HaystackTVApplication
 * during startup. The component manager is created with the object and given a supplier that
 * builds DaggerAppComponent around an ApplicationContextModule wrapping this application;
 * generatedComponent defers to that manager. onCreate calls injectIfNeeded before super.onCreate,
 * so the injected fields are already set when the superclass onCreate runs.
 */
package com.telmerio.android.tv.ui;

import device.AppContext;

abstract class TvApplicationBase extends AppContext implements dagger.hilt.internal.GeneratedComponentManager<Object> {

	private boolean injected = false;
	private final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager =
			new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
				@Override
				public Object get() {
					return DaggerAppComponent.builder().applicationModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(TvApplicationBase.this)).build();
				}
			});

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

	@Override
	public void onCreate() {
		injectIfNeeded();
		super.onCreate();
	}

	public final dagger.hilt.android.internal.managers.ApplicationComponentManager getComponentManager() {
		return componentManager;
	}

	protected void injectIfNeeded() {
		if (!injected) {
			// Set before injecting, so repeated calls do nothing.
			injected = true;

			TvApplicationInjector typedInjector = (TvApplicationInjector) generatedComponent();
			HaystackTVApplication typedApplication = (HaystackTVApplication) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
			typedInjector.inject(typedApplication);

		}
	}
}
