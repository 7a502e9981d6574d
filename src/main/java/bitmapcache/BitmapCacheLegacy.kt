package bitmapcache

import android.graphics.Bitmap

/**
 * Same shape as BitmapMemoryCache, but put carries no generation.
 */
interface BitmapCacheLegacy {
    fun get(key: BitmapCacheTypes.BitmapKey): BitmapCacheTypes.BitmapValue?
    fun onTrimMemory(level: Int)
    fun put(
        key: BitmapCacheTypes.BitmapKey,
        bitmap: Bitmap,
        extras: Map<String, Any>
    )
}
