/*
 * Empty final class with no members; it defines no behavior.
 */
package com.telmerio.android.tv.ui;

public final class EmptyUiToken {
}
