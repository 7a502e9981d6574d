package com.telmerio.android.tv.ui;

/**
 * Combines the view-level injector interfaces listed here and declares nothing itself.
 */
public abstract class AppViewBase implements injectors.ComponentEntryInjector, app.ui.UiComponentInjector, com.telmerio.android.tv.ui.mediacontrollers.MediaControllerComponentInjector, zh.c_2, di.a_2.b_2, gi.a_2 {
}
