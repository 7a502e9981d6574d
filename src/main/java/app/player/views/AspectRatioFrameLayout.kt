/*
 * FrameLayout that measures normally and then shrinks one side so the width-to-height ratio
 * matches aspectRatio. It keeps the first measurement when that is already within 2%.
 */
package app.player.views

import android.content.Context
import android.widget.FrameLayout
import kotlin.math.abs

class AspectRatioFrameLayout constructor(context: Context) : FrameLayout(context) {

    companion object {
        private const val AMOUNT_FRAME_LAYOUT_SHOULD_NOT_CHANGE_AFTER_MEASURE = .02F
    }

    /**
     * A value of 0 turns the adjustment off. A new value triggers a layout pass.
     */
    var aspectRatio: Float = 0F
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (aspectRatio == 0F) {
            return
        }

        var width = measuredWidth
        var height = measuredHeight

        if (height == 0) {
            return
        }

        val viewAspectRatio = width.toFloat() / height
        // Keep the measured size if it is already close to the desired aspect ratio
        val aspectDeformation = aspectRatio / viewAspectRatio - 1

        if (abs(aspectDeformation) <= AMOUNT_FRAME_LAYOUT_SHOULD_NOT_CHANGE_AFTER_MEASURE) {
            return
        }

        // Example: with ratio 1.778 in 1000x1000 the deformation is 0.778, so height becomes 562.
        // In 1000x500 it is -0.111, so width becomes 888.
        if (aspectDeformation > 0) {
            height = (width / aspectRatio).toInt()
        } else {
            width = (height * aspectRatio).toInt()
        }

        // Measures again with exact specs so that the frame and its children take the adjusted
        // size.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}
