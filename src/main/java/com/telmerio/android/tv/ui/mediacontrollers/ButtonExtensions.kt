package com.telmerio.android.tv.ui.mediacontrollers

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.graphics.drawable.DrawableCompat
import androidx.appcompat.content.res.AppCompatResources

/**
 * Tints the button's background, or its drawable when it has no background, with the given color selector.
 */
fun AppCompatImageButton.setTintFromSelector(selectorResId: Int) {
    val colorStateList: ColorStateList = AppCompatResources.getColorStateList(context, selectorResId)

    // With a background present, only the background is tinted and the drawable keeps its colors.
    if (background == null) {
        DrawableCompat.setTintList(drawable, colorStateList)
        // SRC_IN keeps the drawable's alpha shape and fills it with the tint color.
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN)
    } else {
        DrawableCompat.setTintList(background, colorStateList)
        DrawableCompat.setTintMode(background, PorterDuff.Mode.SRC_IN)
    }
}
