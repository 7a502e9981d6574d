/*
 * Declares an empty FrameLayout subclass with one protected no-argument constructor.
 */
package com.telmerio.android.tv.widget

import android.widget.FrameLayout

class BaseFrameLayout protected constructor() : FrameLayout(null) {}
