package app.precache

import android.net.Uri
import android.util.Log
import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheWriter
import com.telmerio.android.common.model.content.video.VideoSource
import device.AppContext
import app.logging.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles pre-caching of MP4 media.
 * Provides functionality to cache media files by downloading them to a cache data source.
 * Manages interruption handling and retries.
 *
 * @property cacheDataSourceProvider Provides the data source for media caching.
 * @property priorityTaskManager Manages task priority for media pre-caching operations.
 * @property cacheLength Maximum length of data to cache per file, in bytes.
 */
class Mp4PreCacher(
    private val cacheDataSourceProvider: CacheManager,
    private val priorityTaskManager: PriorityTaskManager,
    private val cacheLength: Long,
) : PrecacheTask {

    private val pendingCaches by lazy { ArrayList<CacheWriter>() }
    private val cacheDataSource by lazy { cacheDataSourceProvider.getCacheDataSource() }
    private var attemptCount = 0

    // No progress listener is attached to the cache writer.
    private fun createCacheListener(uri: String?): CacheWriter.ProgressListener? {
        return null
    }

    private fun logDebug(text: String) {
        Log.d("Mp4PreCacher", text)
    }

    private fun logIfEnabled(text: String) {
        if (AppContext.isDebug()) {
            logDebug(text)
        }
    }

    private suspend fun preCacheOnAnotherThread(cache: CacheWriter, uri: String) {
        var updateThreadAndRetryCache = false
        synchronized(pendingCaches) { if (cache !in pendingCaches) pendingCaches += cache }
        priorityTaskManager.add(PRIORITY_PRE_CACHE)
        withContext(Dispatchers.IO) {
            try {
                logIfEnabled("[${cache.hashCode()}] Proceed caching when convenient")
                // Blocks until no task with a higher priority than PRIORITY_PRE_CACHE is
                // registered, so pre-caching yields to other work.
                priorityTaskManager.proceed(PRIORITY_PRE_CACHE)
                logIfEnabled("[${cache.hashCode()}] Start caching")
                cache.cache()
                logIfEnabled("[${cache.hashCode()}] Cache download completed!")
            } catch (throwable: Throwable) {
                AppLogger.error("Mp4PreCacher", "Precaching $cache interrupted", throwable)
                when (throwable) {
                    is DataSourceException -> logDebug("Aborted: Ad already cached.")
                    is InterruptedException -> logDebug("Interrupted: The thread processing the download stopped.")
                    is PriorityTaskManager.PriorityTooLowException -> {
                        logDebug("Interrupted: Priority too low. Attempt #$attemptCount.")
                        updateThreadAndRetryCache = true
                    }

                    else -> logDebug(Log.getStackTraceString(throwable))
                }
            }
            // Every add must be matched by a remove, and this runs before any retry, so each
            // attempt registers the priority exactly once.
            priorityTaskManager.remove(PRIORITY_PRE_CACHE)
            when {
                // attemptCount starts at 0, so a source gets at most 3 retries, or 4 cache() calls
                // in all. Only PriorityTooLowException leads to a retry.
                updateThreadAndRetryCache && attemptCount < MAX_ATTEMPTS -> {
                    attemptCount++
                    preCacheOnAnotherThread(cache, uri)
                }

                else -> synchronized(pendingCaches) { pendingCaches.remove(cache) }
            }
        }
    }

    /**
     * Pre-caches a media source by downloading its content to the local cache.
     */
    override suspend fun precacheSource(source: VideoSource) {
        AppLogger.info("Mp4PreCacher", "Precaching ${source.url}")
        val uri = Uri.parse(source.url)
        // Only bytes 0 until cacheLength are cached, not the whole file.
        val dataSpec = DataSpec(uri, 0, cacheLength)
        val logScope = "[$uri]"
        val cache = CacheWriter(
            cacheDataSource,
            dataSpec,
            null,
            createCacheListener(logScope)
        )
        // Resets the retry budget for each new source.
        attemptCount = 0
        preCacheOnAnotherThread(cache = cache, uri = uri.toString())
    }

    /**
     * Cancels all pending cache operations.
     */
    override fun cancel() {
        // Stops every writer still tracked, then forgets them all.
        synchronized(pendingCaches) {
            pendingCaches.forEach(CacheWriter::cancel)
            pendingCaches.clear()
        }
    }

    companion object {
        /**
         * In PriorityTaskManager a higher value wins, so -1000 lets any task above it go first.
         */
        private const val PRIORITY_PRE_CACHE = -1000
        private const val MAX_ATTEMPTS = 3
    }
}
