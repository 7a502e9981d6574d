package image.transform

import android.graphics.Bitmap
import image.size.PlaybackItem

/**
 * An interface to modify images.
 */
interface ImageTransformation {

    /**
     * Return a unique key for this [ImageTransformation].
     */
    fun cacheKey(): String

    /**
     * Modify the input [Bitmap].
     *
     * @param input The [Bitmap] to modify.
     * @param size The expected output size of the [Bitmap]. This may be used as an optimization hint.
     * @return The modified [Bitmap].
     */
    suspend fun transform(input: Bitmap, size: PlaybackItem): Bitmap
}
