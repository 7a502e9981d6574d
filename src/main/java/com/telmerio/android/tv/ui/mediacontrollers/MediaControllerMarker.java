/*
 * Declares an empty final class with no members; only its type can be referenced.
 */
package com.telmerio.android.tv.ui.mediacontrollers;

public final class MediaControllerMarker {}
