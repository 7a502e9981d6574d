package image.transform

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/**
 * An interface to modify images.
 */
interface ImageTransformation : Transformation {

    /**
     * Return a unique key for this [ImageTransformation].
     */
    fun cacheKey(): String
    override val cacheKey: String get() = cacheKey()

    /**
     * Modify the input [Bitmap].
     *
     * @param input The [Bitmap] to modify.
     * @param size The expected output size of the [Bitmap]. This may be used as an optimization hint.
     * @return The modified [Bitmap].
     */
    override suspend fun transform(input: Bitmap, size: Size): Bitmap
}
