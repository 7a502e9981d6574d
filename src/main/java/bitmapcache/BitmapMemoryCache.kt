/*
 * Declares a Coil-keyed bitmap cache whose insertions carry a generation number, plus a hook that
 * takes memory-trim levels.
 */
package bitmapcache

import android.graphics.Bitmap
import coil.memory.MemoryCache

interface BitmapMemoryCache {
    fun get(key: MemoryCache.Key): MemoryCache.Value?
    fun put(
        key: MemoryCache.Key,
        bitmap: Bitmap,
        extras: Map<String, Any>,
        generation: Int
    )

    fun onTrimMemory(level: Int)
}
