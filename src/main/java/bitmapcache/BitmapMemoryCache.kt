package bitmapcache

import android.graphics.Bitmap

/**
 * Cache contract where put carries a generation. onTrimMemory takes ComponentCallbacks2 levels.
 */
interface BitmapMemoryCache {
    fun get(key: BitmapCacheTypes.BitmapKey): BitmapCacheTypes.BitmapValue?
    fun put(
        key: BitmapCacheTypes.BitmapKey,
        bitmap: Bitmap,
        extras: Map<String, Any>,
        generation: Int
    )

    fun onTrimMemory(level: Int)
}
