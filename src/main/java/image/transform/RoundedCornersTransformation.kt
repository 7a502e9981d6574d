/*
 * Produces a new bitmap that center-crops the input to fill a target size and clips it to a
 * rounded rectangle with a separate radius for each corner. transform first works out the output
 * dimensions with computeSize. It then paints the input through a BitmapShader whose local matrix
 * scales and centers it, filling a rounded-rect path so only pixels inside that outline are drawn.
 * cacheKey, equals and hashCode all come from the four radii, so instances with equal radii are
 * treated as the same transformation.
 */
package image.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import app.memory.safeConfig
import coil.decode.DecodeUtils
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import coil.size.isOriginal
import kotlin.math.roundToInt

/**
 * A [ImageTransformation] that scales images to fill the target size and rounds their corners.
 *
 * @param topLeft The radius of the top left corner.
 * @param topRight The radius of the top right corner.
 * @param bottomLeft The radius of the bottom left corner.
 * @param bottomRight The radius of the bottom right corner.
 */
class RoundedCornersTransformation(
    private val topLeft: Float = 0f,
    private val topRight: Float = 0f,
    private val bottomLeft: Float = 0f,
    private val bottomRight: Float = 0f,
) : ImageTransformation {

    /**
     * A negative radius makes construction throw IllegalArgumentException.
     */
    init {
        require(topLeft >= 0 && topRight >= 0 && bottomLeft >= 0 && bottomRight >= 0) {
            "All radii must be >= 0."
        }
    }

    /**
     * Radii 8, 8, 0, 0 give the class name followed by "-8.0,8.0,0.0,0.0", so transformations with
     * different radii never share a cache key.
     */
    override fun cacheKey() = "${RoundedCornersTransformation::class.java.name}-$topLeft,$topRight,$bottomLeft,$bottomRight"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(
            Paint.ANTI_ALIAS_FLAG or
                Paint.FILTER_BITMAP_FLAG,
        )
        // Compute the dst bitmap size.
        val (width, height) = computeSize(input, size)
        val output = Bitmap.createBitmap(width, height, input.safeConfig)
        val canvas = Canvas(output)
        // Clearing to transparent leaves every pixel outside the rounded path fully transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // Scale and center crop to the dst.
        val matrix = Matrix()
        // FILL takes the larger of the two dimension ratios so the scaled input covers the whole
        // output; a 200x100 input into 100x100 gives max(0.5, 1.0) = 1.0.
        val scale = DecodeUtils.computeSizeMultiplier(
            srcWidth = input.width,
            srcHeight = input.height,
            dstWidth = width,
            dstHeight = height,
            scale = Scale.FILL,
        ).toFloat()
        // For that example the offset is ((100 - 200) / 2, 0) = (-50, 0), cropping 50px from each
        // side; preScale makes scaling happen before this shift.
        matrix.setTranslate(
            (width - input.width * scale) / 2f,
            (height - input.height * scale) / 2f,
        )
        matrix.preScale(scale, scale)
        // Because FILL covers the canvas, the CLAMP edges should not show inside the drawn area.
        paint.shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(matrix)
        }
        // Round the corners.
        val cornerRadii = floatArrayOf(
            topLeft, topLeft,
            topRight, topRight,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft,
        )
        // The radii array holds an x,y pair for each corner, going clockwise from top-left as
        // addRoundRect expects; the path spans the whole output bitmap.
        canvas.drawPath(
            Path().apply { addRoundRect(RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()), cornerRadii, Path.Direction.CW) },
            paint,
        )

        return output
    }

    private fun computeSize(bitmap: Bitmap, size: Size): Pair<Int, Int> {
        // An original size keeps the input's dimensions, and two pixel dimensions are used
        // exactly.
        return if (size.isOriginal) {
            bitmap.width to bitmap.height
        } else {
            val widthPx = size.width as? Dimension.Pixels
            val heightPx = size.height as? Dimension.Pixels
            if (widthPx != null && heightPx != null) {
                widthPx.px to heightPx.px
            } else {
                val maxWidth = bitmap.width
                val maxHeight = bitmap.height
                // An undefined side becomes Int.MIN_VALUE, which makes its ratio negative so FILL
                // uses the other side; a 400x200 bitmap with width 100 gives scale 0.25 and a
                // 100x50 output.
                val dstWidth = size.width.let { if (it is Dimension.Pixels) it.px else Int.MIN_VALUE }
                val dstHeight = size.height.let { if (it is Dimension.Pixels) it.px else Int.MIN_VALUE }
                val scale = DecodeUtils.computeSizeMultiplier(maxWidth, maxHeight, dstWidth, dstHeight, Scale.FILL)

                (bitmap.width * scale).roundToInt() to (bitmap.height * scale).roundToInt()
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is RoundedCornersTransformation &&
            topLeft == other.topLeft &&
            topRight == other.topRight &&
            bottomLeft == other.bottomLeft &&
            bottomRight == other.bottomRight
    }

    override fun hashCode(): Int {
        var result = topLeft.hashCode()
        result = 31 * result + topRight.hashCode()
        result = 31 * result + bottomLeft.hashCode()
        result = 31 * result + bottomRight.hashCode()
        return result
    }
}
