package com.telmerio.android.tv.ui;

/**
 * An abstract type that only combines the listed interfaces and declares nothing itself.
 */
public abstract class AppDialogBase implements zh.d_2, di.d_2.b_2, gi.a_2 {
}
