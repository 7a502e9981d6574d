/*
 * Activity-scoped component type that collects the activity and fragment injector interfaces,
 * covering about settings, feedback setup, cable auth, feedback, main, newsnation main, search
 * setup and settings, alongside the Hilt activity component and the entry points for default
 * view-model factories and fragment component builders. One generated component implementing it
 * can inject any of these targets through the matching inject overload.
 */
package com.telmerio.android.tv.ui;

import com.telmerio.android.tv.ui.activities.MainActivityInjector;
import com.telmerio.android.tv.ui.activities.NewsnationMainActivityInjector;
import com.telmerio.android.tv.ui.activities.FragmentInjector;

public abstract class AppInjectionTargets implements com.telmerio.android.tv.settings.about.AboutSettingsInjector, com.telmerio.android.tv.settings.feedback.FeedbackSetupInjector, com.telmerio.android.tv.ui.activities.CableAuthActivityInjector, com.telmerio.android.tv.ui.activities.FeedbackActivityInjector, FragmentInjector, MainActivityInjector, NewsnationMainActivityInjector, com.telmerio.android.tv.ui.search.main.SearchSetupActivityInjector, com.telmerio.android.tv.ui.settings.SettingsActivityInjector, dagger.hilt.android.components.ActivityComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
