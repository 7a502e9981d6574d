/*
 * Component type joining the Hilt view-model component with its view-model factories entry point.
 */
package com.telmerio.android.tv.ui;

public abstract class AppDialogBase implements dagger.hilt.android.components.ViewModelComponent, dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
