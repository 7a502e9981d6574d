/*
 * Receives cache events from CacheDataSource: it logs the cache size and the bytes served from
 * cache at verbose level, and ignores cache-bypass events.
 */
package app.precache

import androidx.media3.datasource.cache.CacheDataSource
import app.logging.AppLogger

class CacheReadListener : CacheDataSource.EventListener {

    override fun onCachedBytesRead(cacheSizeBytes: Long, cachedBytesRead: Long) {
        AppLogger.verbose(
            TAG,
            "onCachedBytesRead: cacheSizeBytes=$cacheSizeBytes, cachedBytesRead=$cachedBytesRead"
        )
    }

    override fun onCacheIgnored(reason: Int) {
        // no-op
    }

    companion object {
        private const val TAG: String = "Cache"
    }
}
