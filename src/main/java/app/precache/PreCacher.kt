/*
 * Precaches video streams ahead of playback and removes them from a shared media3 Cache, picking
 * an HLS or MP4 cacher from each stream's source type. setCachePolicy supplies the enable flags
 * and sizes. cacheStream then moves to the IO dispatcher, checks free disk space against a floor
 * and hands off to the matching cacher. Running short of space turns both formats off until a
 * later policy call turns them back on. After every policy change and precache attempt, the used
 * cache space and both flags are written into the shared PlaybackState.
 */
package app.precache

import android.content.Context
import android.net.Uri
import android.util.Log
import analytics.params.EventParam
import analytics3.AnalyticsTracker
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheKeyFactory
import app.media.getVideoSource
import app.playback2.PlaybackState
import com.telmerio.android.common.model.content.video.HSStream
import device.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Precacher implementation that supports Mp4 and Hls sources.
 */
class PreCacher : StreamCacheController {
    private val context: Context
        get() = AppContext.getAppContext()
    private val settings: PlaybackState
        get() = PlaybackState.getInstance()

    private val stats: CacheManager by lazy {
        CacheManager(context)
    }
    private val cache: Cache by lazy {
        CacheProvider.getCache(context)
    }
    private val analytics: AnalyticsTracker by lazy {
        AnalyticsTracker.getInstance()
    }

    private var chunkSize: Long = 1048576L
    private var maxCacheBytes: Long = 2097152L
    private var minFreeSpaceBytes: Long = 524288000L
    private var mp4Enabled = false
    private var hlsEnabled = false

    /**
     * chunkSize is read only when this is first used, so a later policy change to it does not
     * reach an Mp4PreCacher that already exists.
     */
    private val mp4Cacher: Mp4PreCacher by lazy {
        Mp4PreCacher(
            cacheDataSourceProvider = stats,
            priorityTaskManager = settings.priorityTaskManager,
            cacheLength = chunkSize,
        )
    }
    /**
     * maxCacheBytes is captured on first use in the same way, so later policy values do not reach
     * an existing HlsCacher.
     */
    private val hlsCacher: HlsCacher by lazy {
        HlsCacher(
            stats = stats,
            maxCacheBytes = maxCacheBytes,
        )
    }

    fun isHlsEnabled(): Boolean = hlsEnabled

    /**
     * Remove the specified HSStream from the cache
     */
    suspend fun remove(stream: HSStream) {
        withContext(Dispatchers.IO) {
            val videoUrl = getVideoSource(stream).url
            val dataSpec = DataSpec(Uri.parse(videoUrl))
            removeStream(dataSpec)
        }
    }

    private fun removeStream(dataSpec: DataSpec) {
        val beforeSize = cache.cacheSpace
        // The key comes from the default factory applied to the URI alone, so only entries stored
        // under that same derived key are removed.
        val key = CacheKeyFactory.DEFAULT.buildCacheKey(dataSpec)
        cache.removeResource(key)
        logDebug("Removed stream (${key}). Went from $beforeSize to ${cache.cacheSpace} bytes.")
    }

    private suspend fun precache(stream: HSStream) {
        // Stats are published before the early return, so a disabled policy is still reflected in
        // PlaybackState.
        updatePrecacherStats()
        if (!hlsEnabled && !mp4Enabled) {
            return
        }
        if (hasAvailableSpace()) {
            val videoSource = getVideoSource(stream)
            // Type strings must match exactly; for example, "M3U8" falls through to the
            // unsupported branch.
            when (videoSource.type) {
                "m3u8" -> {
                    if (hlsEnabled) {
                        hlsCacher.precacheSource(videoSource)
                    } else {
                        logMessage("Not caching since disabled for Hls")
                    }
                }

                "mp4" -> {
                    if (mp4Enabled) {
                        mp4Cacher.precacheSource(videoSource)
                    } else {
                        logMessage("Not caching since disabled for Mp4")
                    }
                }

                else -> {
                    logDebug("Unsupported video source type: ${videoSource.type}")
                }
            }
        } else {
            logDebug("Unavailable disk space to precache")
            // Both formats stay off after this, and each later call returns early until
            // setCachePolicy enables them again.
            resetAndUpdateStats()
            analytics.trackEvent(
                "insufficient disk space",
                mapOf(EventParam.PARAM1.label to CacheProvider.availableSpace(context).toString())
            )
        }
    }

    /**
     * Applies the cache policy, records the available disk space and updates the stats.
     */
    override suspend fun setCachePolicy(
        mp4Enabled: Boolean,
        hlsEnabled: Boolean,
        chunkSize: Long,
        maxCacheBytes: Long,
        minFreeSpaceBytes: Long?
    ) {
        this.mp4Enabled = mp4Enabled
        this.hlsEnabled = hlsEnabled
        this.chunkSize = chunkSize
        this.maxCacheBytes = maxCacheBytes
        // A null floor keeps the current minFreeSpaceBytes instead of resetting it.
        minFreeSpaceBytes?.run { this@PreCacher.minFreeSpaceBytes = this }
        analytics.setProperty(EventParam.DISK_SPACE.label, CacheProvider.availableSpace(context).toString())
        updatePrecacherStats()
    }

    /**
     * Disables precaching for both formats and updates the stats.
     */
    private suspend fun resetAndUpdateStats() {
        hlsEnabled = false
        mp4Enabled = false
        updatePrecacherStats()
    }

    /**
     * Publishes the cache space used and the enabled flags.
     */
    private suspend fun updatePrecacherStats() {
        val spaceUsed = CacheProvider.spaceUsed(context)
        // PlaybackState fields carry these values: positionMs holds the used cache bytes, ready
        // mirrors the HLS flag and adEnabled mirrors the MP4 flag.
        settings.positionMs = spaceUsed
        settings.ready = hlsEnabled
        settings.adEnabled = mp4Enabled
    }

    private fun logMessage(message: String) {
        logDebug(message)
    }
    private fun logDebug(message: String) {
        Log.d("PreCacher", message)
    }

    /**
     * Checks if there is enough space on disk for further precaching
     */
    suspend fun hasAvailableSpace(): Boolean {
        val availableSpace = CacheProvider.availableSpace(context)
        // The comparison is strict: with the default floor of 524288000 bytes, exactly 524288000
        // available returns false.
        return availableSpace > minFreeSpaceBytes
    }

    override suspend fun cacheStream(stream: HSStream) {
        withContext(Dispatchers.IO) {
            precache(stream)
        }
    }
    override fun cancelAll() {
        // Only enabled formats are cancelled, and the flag check also keeps a lazy cacher from
        // being created just to be cancelled.
        if (mp4Enabled) {
            mp4Cacher.cancel()
        }
        if (hlsEnabled) {
            hlsCacher.cancel()
        }
    }

    companion object {
        @Volatile
        private var instance: PreCacher? = null

        /**
         * Returns the singleton instance of PreCacher
         */
        fun getInstance(): PreCacher =
            instance ?: synchronized(this) {
                // The second null check inside the lock, together with @Volatile, ensures only one
                // instance is created when threads race here.
                instance ?: PreCacher().also { instance = it }
            }
    }
}
