/*
 * Fragment-scoped component type joining the fragment, rating dialog and media controller
 * injectors with the Hilt fragment component and fragment view-model factory entry point.
 */
package com.telmerio.android.tv.ui;

public abstract class AppViewBase implements fragmentinjection.FragmentInjector, dialoginjection.RatingDialogFragmentInjector, com.telmerio.android.tv.ui.mediacontrollers.MediaControllerComponentInjector, dagger.hilt.android.components.FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
