package com.telmerio.android.tv.ui;

/**
 * An abstract type that only combines the listed interfaces and declares nothing itself.
 */
public abstract class AppServiceBase implements zh.b_2, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.b_2.d_2, gi.a_2 {
}
