package com.telmerio.android.tv.widget

import android.graphics.drawable.GradientDrawable

/**
 * The editor tag's background: a rectangle of one colour with rounded corners.
 */
class TagBackgroundDrawable(cornerRadiusPx: Float, color: Int) : GradientDrawable() {
    init {
        shape = RECTANGLE
        cornerRadius = cornerRadiusPx
        setColor(color)
    }
}
