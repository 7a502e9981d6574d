/*
 * Activity-retained component type that also exposes the activity component builder entry point
 * and the retained lifecycle entry point.
 */
package com.telmerio.android.tv.ui;

public abstract class AppServiceBase implements dagger.hilt.android.components.ActivityRetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
