package app.image.svg

import android.graphics.Canvas
import androidx.core.graphics.createBitmap
import androidx.core.graphics.drawable.toDrawable
import coil.ImageLoader
import app.image.svg.DecodeResult
import coil.decode.DecodeUtils
import app.image.svg.Decoder
import app.image.svg.ImageSource
import coil.decode.isSvg
import coil.fetch.SourceResult
import coil.request.Options
import coil.request.css
import coil.size.Scale
import coil.size.isOriginal
import coil.util.toPx
import coil.util.toSoftware
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import kotlin.math.roundToInt
import kotlinx.coroutines.runInterruptible

/**
 * A [Decoder] that uses AndroidSVG to render SVGs.
 *
 * @param useViewBoundsAsIntrinsicSize If true, use the size specified by [SVG]'s view bounds
 *  as the image's intrinsic size. The view bounds are the values set by [SVG.setDocumentViewBox].
 */
class SvgDecoder(
    private val source: ImageSource,
    private val options: Options,
    val useViewBoundsAsIntrinsicSize: Boolean,
) : Decoder {

    /**
     * Parsing and rendering block the thread, so they run interruptibly and a cancelled request
     * can stop them.
     */
    override suspend fun decode(): DecodeResult = runInterruptible {
        // Parse the SVG.
        val svg = source.source().use { SVG.getFromInputStream(it.inputStream()) }

        // Extract the intrinsic size or view bounds from the SVG.
        val svgWidth: Float
        val svgHeight: Float
        val viewBox = svg.documentViewBox
        if (useViewBoundsAsIntrinsicSize && viewBox != null) {
            svgWidth = viewBox.width()
            svgHeight = viewBox.height()
        } else {
            svgWidth = svg.documentWidth
            svgHeight = svg.documentHeight
        }

        // Calculate the output size.
        val (dstWidth, dstHeight) = calculateSize(svgWidth, svgHeight, options.scale)

        // Calculate the output bitmap's size.
        val dstBitmapWidth: Int
        val dstBitmapHeight: Int
        // A zero or missing intrinsic size would make the multiplier divide by zero, so the target
        // size is used as is.
        if (svgWidth > 0 && svgHeight > 0) {
            val scale = DecodeUtils.computeSizeMultiplier(svgWidth, svgHeight, dstWidth, dstHeight, options.scale)
            // For example, a 100x50 SVG fit into 200x200 gets a multiplier of 2 and becomes
            // 200x100.
            dstBitmapWidth = (svgWidth * scale).toInt()
            dstBitmapHeight = (svgHeight * scale).toInt()
        } else {
            dstBitmapWidth = dstWidth.roundToInt()
            dstBitmapHeight = dstHeight.roundToInt()
        }

        // Fall back to the view dimensions if we don't have viewbounds.
        if (viewBox == null && svgWidth > 0 && svgHeight > 0) {
            // Without a view box the drawing would not scale once the size becomes 100%, so the
            // intrinsic size supplies one.
            svg.setDocumentViewBox(0f, 0f, svgWidth, svgHeight)
        }

        // This must come after svgWidth and svgHeight are read, because it replaces the document
        // size. Then the view box fills the whole canvas.
        svg.setDocumentWidth("100%")
        svg.setDocumentHeight("100%")

        // Create the output bitmap.
        val outputBitmap = createBitmap(dstBitmapWidth, dstBitmapHeight, options.config.toSoftware())

        // Render the SVG to the output bitmap.
        val cssQuery = options.parameters.css()
        svg.renderToCanvas(Canvas(outputBitmap), cssQuery?.let { RenderOptions().css(it) })

        // Create the output drawable.
        DecodeResult(outputBitmap.toDrawable(options.context.resources), true)
    }

    private fun calculateSize(svgWidth: Float, svgHeight: Float, scale: Scale): Pair<Float, Float> {
        // Each axis falls back on its own, so a 0x100 SVG renders at 512x100.
        if (options.size.isOriginal) {
            // Fall back to 512f if we don't have any size information.
            val defaultWidth = if (svgWidth > 0) svgWidth else 512f
            val defaultHeight = if (svgHeight > 0) svgHeight else 512f
            return defaultWidth to defaultHeight
        }

        val size = options.size
        val dstWidth = size.width.toPx(scale)
        val dstHeight = size.height.toPx(scale)
        return dstWidth to dstHeight
    }

    /**
     * A [Decoder.Factory] that creates [SvgDecoder] instances for SVG images.
     *
     * @param useViewBoundsAsIntrinsicSize If true, use the size specified by [SVG]'s view bounds
     *  as the image's intrinsic size. The view bounds are the values set by [SVG.setDocumentViewBox].
     */
    class Factory(private val useViewBoundsAsIntrinsicSize: Boolean = true) : Decoder.Factory {

        override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? {
            if (!isApplicable(result)) return null
            return SvgDecoder(result.source, options, useViewBoundsAsIntrinsicSize)
        }

        private fun isApplicable(result: SourceResult): Boolean {
            // A matching MIME type skips sniffing the content.
            return result.mimeType == MIME_TYPE_SVG || DecodeUtils.isSvg(result.source.source())
        }

        /**
         * Factories with the same flag compare equal, so they are treated as the same decoder
         * setup.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Factory && useViewBoundsAsIntrinsicSize == other.useViewBoundsAsIntrinsicSize
        }

        override fun hashCode(): Int = useViewBoundsAsIntrinsicSize.hashCode()
    }

    companion object {
        private const val MIME_TYPE_SVG = "image/svg+xml"
    }
}
