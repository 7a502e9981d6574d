package com.telmerio.android.tv.ui;

import device.AppContext;

abstract class TvApplicationBase extends AppContext implements gi.c_2 {

	private boolean injected = false;
	/**
	 * The supplier builds the app component and passes this application to the context module.
	 */
	private final dagger.hilt.android.internal.managers.d_2 componentManager =
			new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {
				@Override
				public Object get() {
					return DaggerAppComponent.builder().applicationContextModule(new ei.a_2(TvApplicationBase.this)).build();
				}
			});

	@Override
	public final Object e() {
		return getComponentManager().e();
	}

	@Override
	public void onCreate() {
		// Injection runs before super.onCreate, so injected fields are already set when
		// AppContext's onCreate runs.
		injectIfNeeded();
		super.onCreate();
	}

	public final dagger.hilt.android.internal.managers.d_2 getComponentManager() {
		return componentManager;
	}

	/**
	 * Runs at most once. The flag is set first, so a failed inject is not retried.
	 */
	protected void injectIfNeeded() {
		if (!injected) {
			injected = true;

			TvApplicationInjector typedInjector = (TvApplicationInjector) e();
			HaystackTVApplication typedApplication = (HaystackTVApplication) gi.e_2.a(this);
			typedInjector.inject(typedApplication);

		}
	}
}
