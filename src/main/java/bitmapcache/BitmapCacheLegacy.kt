/*
 * Declares a Coil-keyed bitmap memory cache with lookup, insertion with extras, and a hook for
 * memory-trim levels.
 */
package bitmapcache

import android.graphics.Bitmap
import coil.memory.MemoryCache

interface BitmapCacheLegacy {
    fun get(key: MemoryCache.Key): MemoryCache.Value?
    fun onTrimMemory(level: Int)
    fun put(
        key: MemoryCache.Key,
        bitmap: Bitmap,
        extras: Map<String, Any>
    )
}
