/*
 * Progress bar that tints its indeterminate drawable with a color. The color is read from an XML
 * attribute when the view is inflated, or set later by calling setProgressColor.
 */
package com.telmerio.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import res.StyleableIds;

public class ColorProgressBar extends ProgressBar {

    public ColorProgressBar(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        applyProgressColorAttribute(aContext, aAttrs);
    }

    /**
     * Only runs when attributes are present. A color value of 0 is treated as unset, so a fully
     * transparent color cannot be applied from XML.
     */
    private void applyProgressColorAttribute(Context aContext, AttributeSet aAttrs) {

        if (aAttrs != null) {
            TypedArray typedArray = aContext.obtainStyledAttributes(aAttrs, StyleableIds.ATTRS);
            if (typedArray.hasValue(StyleableIds.PROGRESS_COLOR)) {
                int colorInteger = typedArray.getInteger(StyleableIds.PROGRESS_COLOR, 0);
                if (colorInteger != 0) {
                    setProgressColor(colorInteger);
                }
            }
            // The TypedArray must be recycled after obtainStyledAttributes; this happens whether
            // or not a color was found.
            typedArray.recycle();
        }
    }

    public void setProgressColor(int aColor) {
        // MULTIPLY scales each drawable pixel by the color, so white areas take the full color and
        // dark areas stay dark.
        getIndeterminateDrawable().setColorFilter(aColor, PorterDuff.Mode.MULTIPLY);
    }
}
