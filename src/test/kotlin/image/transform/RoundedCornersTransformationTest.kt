package image.transform

import android.graphics.Bitmap
import coil.size.Dimension
import coil.size.Size
import coil.transform.Transformation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The source logo of the title overlay: the output size coil gets back and the cache key it reads. */
@RunWith(RobolectricTestRunner::class)
class RoundedCornersTransformationTest {
    private val input = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
    private val corners: Transformation = RoundedCornersTransformation(8f, 8f, 8f, 8f)

    private fun sizeFor(size: Size) = runBlocking { corners.transform(input, size) }.let { it.width to it.height }

    @Test fun sizesOutputByTarget() {
        assertEquals(200 to 100, sizeFor(Size.ORIGINAL))
        assertEquals(64 to 48, sizeFor(Size(64, 48)))
        // One side unknown: the input is scaled to fill the known side.
        assertEquals(50 to 25, sizeFor(Size(Dimension(50), Dimension.Undefined)))
    }

    @Test fun cacheKeyFollowsRadii() {
        assertEquals(corners.cacheKey, RoundedCornersTransformation(8f, 8f, 8f, 8f).cacheKey)
        assertEquals(false, corners.cacheKey == RoundedCornersTransformation(8f, 8f, 0f, 0f).cacheKey)
    }
}
