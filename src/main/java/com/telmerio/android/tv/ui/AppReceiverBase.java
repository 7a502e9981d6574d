package com.telmerio.android.tv.ui;

/**
 * Includes TvApplicationInjector, the type that TvApplicationBase.injectIfNeeded casts its
 * component to.
 */
public abstract class AppReceiverBase implements TvApplicationInjector, ai.a_2.a_3, dagger.hilt.android.internal.managers.b_2.b_3, gi.a_2 {
}
