package com.telmerio.android.tv.widget

import android.graphics.drawable.GradientDrawable

/**
 * A solid background of one color with rounded corners of the given radius in pixels.
 */
class RoundedBackgroundDrawable(radius: Float, color: Int) : GradientDrawable() {
    init {
        cornerRadius = radius
        setColor(color)
    }
}
