/*
 * Application-level component type combining TvApplicationInjector with entry points for the
 * fragment context fix and the activity-retained component builder.
 */
package com.telmerio.android.tv.ui;

public abstract class AppReceiverBase implements TvApplicationInjector, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
